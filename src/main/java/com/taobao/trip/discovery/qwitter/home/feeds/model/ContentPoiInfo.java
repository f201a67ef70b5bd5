package com.taobao.trip.discovery.qwitter.home.feeds.model;

import java.io.Serializable;

/**
 * POI 信息
 */
public class ContentPoiInfo implements Serializable {
    //用户展示的title
    public String displayName;
    //用户展示的icon地址
    public String icon;
}
