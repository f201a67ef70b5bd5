/*
 * Bean with string-only fields and plain accessors. Coordinates and pixel sizes are strings too,
 * so readers must parse them, for example width "1080" into an int.
 */
package com.taobao.trip.discovery.qwitter.publish.model;

import java.io.Serializable;

/**
 * One picture of a post: the local path it was uploaded from (the key that matches its upload
 * task), the url the upload answered, the EXIF position and the pixel size. Sent as JSON in the
 * publish request's imageList.
 */
public class PublishImageBean implements Serializable {
    /**
     * Matched against upload tasks, so it must stay exactly the path the upload started with.
     */
    private String path;
    /**
     * Null until it is set from the upload's answer.
     */
    private String url;
    private String lat;
    private String lon;
    private String width;
    private String height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
