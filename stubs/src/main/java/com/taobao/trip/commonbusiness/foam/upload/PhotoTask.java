// Stand-in for the host's photo upload task: one local photo; its key is the photo's path.
package com.taobao.trip.commonbusiness.foam.upload;

public class PhotoTask {

    private final String key;

    PhotoTask(String path) {
        this.key = path;
    }

    public String getKey() {
        return key;
    }
}
