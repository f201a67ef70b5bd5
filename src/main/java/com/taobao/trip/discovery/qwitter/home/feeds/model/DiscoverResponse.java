/*
 * Holds the result of a feed-stream request as public fields: pull-to-refresh toast with its
 * experiment info, an optional banner, the tab list, the feed list, a load-more tip and a refresh
 * flag. Nested classes describe each part, and Feed can nest further Feeds through its list field.
 * TabStyle and FeedType pair each wire string with a Chinese description, and in both every type
 * string equals its constant name.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryTagBean;
import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;

import java.io.Serializable;
import java.util.List;

/**
 * 封装请求Feed流的返回结果
 */
public class DiscoverResponse implements Serializable {
    /*
        APP端下拉刷新提示语
    */
    public String toast;
    /**
     * Experiment data typed as ExpInfo, carried alongside the toast text.
     */
    public ExpInfo toastInfo;

    /**
     * A type string plus the same DiscoveryBannerBean items the live-card adapter renders.
     */
    public DiscoveryBanner banner;

    /**
     * The styleType values listed on Tab match the TabStyle type strings.
     */
    public List<Tab> tabList;
    /*
        完整的Feed列表
    */
    public List<Feed> feedList;
    // 上拉提示
    public String tips;
    /*
        刷新标记，为1则刷新
    */
    public String refresh;
    /**
     * 实验key
     */
    public static class ExpInfo implements Serializable {
        private String value;
        private String desc;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class DiscoveryBanner implements Serializable {
        public String type;
        public List<DiscoveryBannerBean> list;
    }

    /**
     * One class serves every FeedType kind; list holds nested entries of the same Feed shape.
     */
    public static class Feed implements Serializable{
        public String type;
        //内容本身的唯一标示
        public String contentId;
        //和type等价的兜底字段
        public String contentType;
        public UserInfo userInfo;
        public ContentPoiInfo poiInfo;
        public ImageInfo imageInfo;
        public int hasVideo;
        public String videoUrl;
        public List<ImageInfo> images;
        public String icon;
        public List<String> icons;
        //内容标题
        public String title;
        public String subTitle;
        public String footTitle;
        //简介摘要
        public String summary;
        //展示的喜欢数量
        public String likeCnt;
        /**
         * Structured like data whose count is a long, while likeCnt is a display string.
         */
        public ContentLikeInfo likeInfo;
        //跳转信息
        public TripJumpInfo jumpInfo;
        // 埋点prams
        public String spmTag;
        public String cardFlag;
        /**
         * Untyped, so its shape is known only from the response content.
         */
        public Object trackArgs;
        public List<DiscoveryTagBean> tags;
        //观看人数
        public String viewCnt;
        public NetRecommendModel.DiscoverHomeTogether together;
        //是否被当前用户点赞过 0表示未点赞，1表示已点赞
        public Integer liked;

        /**
         * An Integer here, whereas ContentLikeInfo.bizType is a String.
         */
        public Integer bizType;

        public List<Feed> list;
    }

    /**
     * Primitive fields default to 0 when the response omits them.
     */
    public static class ContentLikeInfo implements Serializable{
        public long count;
        public String bizType;
        public int liked;
    }

    public static class Tab implements Serializable{
        public String tabId;
        public String title;
        /**
         * 用于区分tab热点key
         */
        public String redDotKey;

        /**
         * 表示样式类型
         * "ATTENTION_TYPE"  // 默认展示关注列表
         * "FEEDS_TYPE"  // 默认展示 feed流
         * "MASONRY_TYPE"  // 默认展示 瀑布流
         */
        public String styleType;
    }
    /**
     * Because each type string equals the constant name, valueOf and a getType comparison find the
     * same constant.
     */
    public enum TabStyle{
        ATTENTION_TYPE("ATTENTION_TYPE", "关注列表"),
        FEEDS_TYPE("FEEDS_TYPE", "feed流"),
        MASONRY_TYPE("MASONRY_TYPE", "瀑布流")
        ;
        private  String type;
        private String desc;

        private TabStyle (String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }


    /**
     * Names cover three groups, modules, cards and cells, each matched against Feed.type by
     * string.
     */
    public enum FeedType {
        BANNER_MODULE("BANNER_MODULE", "banner模块"),
        COMMON_1_IMAGE_MODULE("COMMON_1_IMAGE_MODULE", "一图内容模块"),
        COMMON_3_IMAGE_MODULE("COMMON_3_IMAGE_MODULE", "三图内容模块"),
        VIDEO_1_MODULE("VIDEO_1_MODULE", "1视频模块"),
        VIDEO_2_MODULE("VIDEO_2_MODULE", "2视频模块"),
        TOPIC_MODULE("TOPIC_MODULE", "主题模块"),
        GROUP_CHAT_MODULE("GROUP_CHAT_MODULE", "群聊模块"),
        TOGETHER_MODULE("TOGETHER_MODULE", "结伴模块"),
        BANNER_LIVE_CARD("BANNER_LIVE_CARD", "banner直播卡片"),
        BANNER_COMMON_CARD("BANNER_COMMON_CARD", "banner普通卡片"),
        VIDEO_CARD("VIDEO_CARD", "视频卡片"),
        TOPIC_CARD("TOPIC_CARD", "主题卡片"),
        GROUP_CHAT_CARD("GROUP_CHAT_CARD", "群聊卡片"),
        TOGETHER_CARD("TOGETHER_CARD", "结伴卡片"),
        MASONRY_CARD("MASONRY_CARD", "瀑布流卡片"),
        RATE_CELL("RATE_CELL", "评论cell"),
        LIKE_CELL("LIKE_CELL", "点赞cell")
        ;
        private  String type;
        private String desc;

        private FeedType(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
