/*
 * Holds the body of the home recommendation response, as returned by
 * GetRecommend.Response.getData. The top level carries four sections (on the way, together,
 * activity and card), plus paging state in pageNo and hasMore, a tips text, a refresh flag and a
 * feature map. Each section VO has a title, a subtitle and a list of entry items defined below,
 * and the cell models in this package each wrap one section VO.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NetRecommendModel implements Serializable {
    public DiscoverHomeOnWayVO onWay;
    public DiscoverHomeTogetherVO together;
    public DiscoverHomeActivityVO activity;
    public DiscoverHomeCardVO card;
    /**
     * Boxed, so it can be null, unlike the int pageNo of GetRecommend.Request.
     */
    public Integer pageNo;
    public boolean hasMore;
    public String tips;
    public boolean refresh;
    public Map<String, String> feature;


    public static class DiscoverHomeCardVO{
        public String cardTitle;
        public String cardSubTitle;
        public List<DiscoverHomeCard> cardList;
    }

    public static class DiscoverHomeActivityVO{
        public String activityTitle;
        public String activitySubTitle;
        public List<DiscoverHomeActivity> activityList;
    }

    public static class DiscoverHomeOnWayVO{
        public String onWayTitle;
        public String onWaySubTitle;
        public List<DiscoverHomeOnWay> onWayList;
    }

    public static class DiscoverHomeTogetherVO{
        public List<DiscoverHomeTogether> togetherList;
        public String togetherTitle;
        public String togetherSubTitle;
        /**
         * Section-level jump target, separate from the jumpInfo that each DiscoverHomeTogether
         * entry carries.
         */
        public TripJumpInfo jumpInfo;
    }

    public static class DiscoverHomeTogether{
        public String userIcon;
        public String depDate;
        public String travelRoute;
        public TripJumpInfo jumpInfo;
        public Map<String, String> feature;

    }

    public static class DiscoverHomeOnWay{
        public String image;
        public String footTitle;
        public String footIcon;
        public String tag;
        public String userIcon;
        public TripJumpInfo jumpInfo;
        public Map<String, String> feature;
    }

    public static class DiscoverHomeActivity{
        public String title;
        public String image;
        public String footTitle;
        public TripJumpInfo jumpInfo;
        public Map<String, String> feature;
    }

    public static class DiscoverHomeCard{
        public String spmTag;
        public String id;
        public String type;
        public String image;
        /**
         * Primitive, so it reads 0 when not set, while imgWidth and imgHeight are boxed and stay
         * null.
         */
        public double imgRatio;
        public Double imgWidth;
        public Double imgHeight;
        public String title;
        public String subTitle;
        public String userName;
        public String userIcon;
        public String userIconFlag;
        public String displayType;
        public String cardFlag;
        public String footTitle;
        public String poiDisplayName;
        public String poiIcon;
        public boolean hasVideo;
        public int likeCount;
        public boolean isLike;
        public String likeBiztype;
        public TripJumpInfo jumpInfo;
        public Object trackArgs;
        public Map<String, String> feature;
        /**
         * Nests a together entry inside a card, reusing the DiscoverHomeTogether shape.
         */
        public DiscoverHomeTogether together;
    }
}
