// Stand-in for the POI search SDK's place photo.
package com.amap.api.services.poisearch;

public class Photo {

    private final String url;

    public Photo(String url) {
        this.url = url;
    }

    /** The picture URL. */
    public String a() {
        return url;
    }
}
