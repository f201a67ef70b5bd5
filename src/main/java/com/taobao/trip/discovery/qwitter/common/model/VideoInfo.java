/*
 * Plain Serializable data: the three file fields are public and set directly, while object and
 * coverImg use accessors. StatusContent.getVideoInfo creates an empty one on demand, so any field
 * may be null.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

/**
 * A post's video on the client: the uploaded file's ids and url, the object to play and the cover.
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 5117094368207362231L;

    public String fileId;
    public String mediaCloudFileId;
    public String fileUrl;
    private String object;
    private String coverImg;

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
