package com.taobao.trip.discovery.qwitter.home.feeds.config;

/**
 * feeds 的重要配置
 */

public class FeedsConfig {
    //默认的TAG
    public static String defaultTag;
    //兜底的TAG
    public static String fallbackTag;
    //页面名称，用于tracker
    public static String pageName;
    //当前tab
    public static int currentTab;
    //图片质量
    public static int imageQuality=75;
    //feed流列数
    public static int columnCount=3;
}
