/*
 * Serializable photo model for upload that also carries a media item in a public field, which the
 * constructor leaves unset.
 */
package com.taobao.trip.discovery.qwitter.publish.module;

import com.zenvelix.business.upload.PhotoModel;
import com.zenvelix.picturecomment.data.MediaInfo;

import java.io.Serializable;

public class PhotoModelExt extends PhotoModel implements Serializable{
    public PhotoModelExt(String originalPath) {
        super(originalPath);
    }
    public MediaInfo mediaItemInfo;
}
