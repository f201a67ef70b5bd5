/*
 * Serializable carrier of one post as it is received, with getters and setters and no logic. Its
 * nested ImageBean and LocationBean hold the pictures and the location. The other nested parts
 * (attributes, post card, video, journey card and together info) are shared types from other
 * packages. The three public fields are read and written directly.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import com.taobao.trip.discovery.qwitter.common.model.Attrs;
import com.taobao.trip.discovery.qwitter.common.model.JourneyCard;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.model.VideoInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * A post as the server sends it (the postInfo of a QwitterBean). ctime and rtime are
 * "yyyy-MM-dd HH:mm:ss" strings.
 */
public class QwitterStatusBean implements Serializable {
    private static final long serialVersionUID = -1753503424017414380L;

    public String postType;
    public String photoTime;
    public TripJumpInfo reportJumpInfo;

    private String postId;
    private String content;
    private String source;
    private String sourceId;
    private String headlineId;
    /**
     * A primitive int can't be null, so a count that was never set reads as 0, the same as a post
     * with no replies.
     */
    private int replycount;
    /**
     * The same holds for support: an unset value and a real 0 look alike.
     */
    private int support;
    private String ctime;
    private String rtime;
    private String jumpUrl;
    /**
     * Not initialized, so it is null until it is set, and callers must check before they iterate.
     */
    private List<ImageBean> imageList;
    private LocationBean location;
    private Attrs attrs;
    private PostCardInfo postCardInfo;
    /**
     * Holds the video in its received form; StatusContent uses the separate VideoInfo type
     * instead.
     */
    private VideoInfoBean videoInfo;
    private JourneyCard journeyCard;
    private TogetherInfo togetherInfo;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getHeadlineId() {
        return headlineId;
    }

    public void setHeadlineId(String headlineId) {
        this.headlineId = headlineId;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    /**
     * ctime has a getter and no setter, so it is only set when the field itself is filled, for
     * example by deserialization. rtime has both.
     */
    public String getCtime() {
        return ctime;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public Attrs getAttrs() {
        return attrs;
    }

    public void setAttrs(Attrs attrs) {
        this.attrs = attrs;
    }

    public PostCardInfo getPostCardInfo() {
        return postCardInfo;
    }

    public void setPostCardInfo(PostCardInfo postCardInfo) {
        this.postCardInfo = postCardInfo;
    }

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public JourneyCard getJourneyCard() {
        return journeyCard;
    }

    public void setJourneyCard(JourneyCard journeyCard) {
        this.journeyCard = journeyCard;
    }

    public TogetherInfo getTogetherInfo() {
        return togetherInfo;
    }

    public void setTogetherInfo(TogetherInfo togetherInfo) {
        this.togetherInfo = togetherInfo;
    }

    /** One picture of the post; width and height are strings as sent. */
    public static class ImageBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;
        /**
         * Width and height are strings, so callers must parse them and handle empty or non-numeric
         * values. For example, width "640" and height "480" parse to 640 and 480, a 4:3 picture.
         */
        private String width;
        private String height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

    /** Where the post was made. */
    public static class LocationBean implements Serializable {
        /**
         * Only public fields and no accessors. It has the same public fields as Geo, and the city,
         * address and jump urls that Geo keeps private are public here.
         */
        private static final long serialVersionUID = 1L;

        public String city;
        public String address;
        public String poiName;
        public String poiCityName;
        public String destJumpUrl;
        public String poiJumpUrl;
        public String displayName;
        public String countryJumpUrl;
        public String country;
    }
}
