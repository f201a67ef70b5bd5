/*
 * Plain, non-serializable holder pairing banner beans with a position and image width and height.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import java.util.List;

public class RecommanBannerBindData {

    public int position;
    public int mImageHeight;
    public int mImageWidth;
    public List<DiscoveryBannerBean> mHeaderDataList;
}
