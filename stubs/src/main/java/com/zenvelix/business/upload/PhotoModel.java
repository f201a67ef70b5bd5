// Stand-in for the host's picked photo model: the upload photo model of commonbusiness, made from a path.
package com.zenvelix.business.upload;

public class PhotoModel extends com.taobao.trip.commonbusiness.upload.PhotoModel {

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        setOriginalPath(originalPath);
    }
}
