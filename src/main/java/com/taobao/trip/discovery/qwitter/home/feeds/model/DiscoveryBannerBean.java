/*
 * One banner or live card; the live-view adapter reads its title, subTitle, type, viewCnt,
 * imageInfo, likeInfo and jumpInfo.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryTagBean;

import java.io.Serializable;
import java.util.List;

public class DiscoveryBannerBean implements Serializable {

    public TagBean tag;
    public UserInfo userInfo;
    public String title;
    public String subTitle;
    /**
     * The adapter maps "0" to the white badge style and "1" to the yellow one, and other non-empty
     * values clear the badge background.
     */
    public String type;
    public String viewCnt;
    public List<DiscoveryTagBean> tags;
    public TripJumpInfo jumpInfo;
    public ImageInfo imageInfo;
    public DiscoveryBannerLikeInfo likeInfo;

    public static class TagBean implements Serializable {

        public String bgColor;
        public String bgImg;
        public String title;
    }

    public static class DiscoveryBannerLikeInfo implements Serializable {

        /**
         * A string shown as-is by the adapter, unlike the long count in
         * DiscoverResponse.ContentLikeInfo.
         */
        public String count;
    }
}
