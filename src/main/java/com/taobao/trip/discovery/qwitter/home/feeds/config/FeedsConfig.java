package com.taobao.trip.discovery.qwitter.home.feeds.config;

/**
 * feeds 的重要配置
 */

public class FeedsConfig {
    //定位的经度
    public static String longitude;
    //定位的纬度
    public static String latitude;
    //页面名称，用于tracker
    public static String pageName;
    //tab 图片的圆角半径(dp)
    public static int tabCornerRadius;
    //直播卡片蒙层的高度(dp)
    public static int liveMaskHeight=75;
    //feed流列数
    public static int columnCount=3;
}
