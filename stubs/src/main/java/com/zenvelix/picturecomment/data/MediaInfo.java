// Stand-in for the host's picked-media item (photo picker results and publish images): its URL or
// local path.
package com.zenvelix.picturecomment.data;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
