/*
 * Read-only from code: both fields have getters and no setters, so they are only filled through
 * the fields, for example by deserialization. banners is null rather than empty when it is absent.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of a post list and the url of its live comment (danmu) feed.
 */
public class BannerInfo implements Serializable {
    private static final long serialVersionUID = -2086712513370351470L;

    private List<Banner> banners;
    private String danmuUrl;

    public List<Banner> getBanners() {
        return banners;
    }

    public String getDanmuUrl() {
        return danmuUrl;
    }
}
