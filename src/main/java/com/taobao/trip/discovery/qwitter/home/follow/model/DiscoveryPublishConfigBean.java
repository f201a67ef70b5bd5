/*
 * Serializable config for the publish page. Most fields are private and read through getters,
 * while keyWord, needVideo and imageText are public and read directly. Counts and flags arrive as
 * strings, so readers must parse them and handle null or non-numeric values. Lists and jump infos
 * are null when the response leaves them out.
 */
package com.taobao.trip.discovery.qwitter.home.follow.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Publish page config (mtop.trip.community.getPostParamInfo): limits, hints, tips, hot topics.
 */
public class DiscoveryPublishConfigBean implements Serializable {

    /**
     * The minimum counts are strings such as "3" and must be parsed before comparing.
     * Integer.parseInt throws NumberFormatException on null or empty input.
     */
    private String minImageCount;
    private String minWordCount;
    public String keyWord;
    private String checkKeyWord;
    public String needVideo;
    private String hideVideo;
    private String wordCount;
    private String type;
    private String titleBigHint;
    private String titleHint;
    private String hintText;
    private List<TipsBean> tips;
    public ImageTextBean imageText;
    private List<HotTopicListBean> hotTopicList;
    private TripJumpInfo topicJumpInfo;

    public String getMinImageCount() { return minImageCount; }
    public String getMinWordCount() { return minWordCount; }
    public String getCheckKeyWord() { return checkKeyWord; }
    public String getHideVideo() { return hideVideo; }
    public String getWordCount() { return wordCount; }
    public String getType() { return type; }
    public String getTitleBigHint() { return titleBigHint; }
    public String getTitleHint() { return titleHint; }
    public String getHintText() { return hintText; }
    public List<TipsBean> getTips() { return tips; }
    public List<HotTopicListBean> getHotTopicList() { return hotTopicList; }
    public TripJumpInfo getTopicJumpInfo() { return topicJumpInfo; }

    /**
     * Hint under the image picker; offset/length mark the part shown in color.
     */
    public static class ImageTextBean implements Serializable {
        public String content;
        /**
         * offset and length are strings as well. Example: with content "abcdef", offset "2" and
         * length "3", the colored part is "cde".
         */
        public String offset;
        public String length;
        public String color;
    }

    /**
     * One writing tip made of an id, a title and a hint; there are no setters, so it is read-only
     * here.
     */
    public static class TipsBean implements Serializable {
        private String id;
        private String title;
        private String hint;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getHint() { return hint; }
    }

    /**
     * A label chip; one with jumpInfo opens the topic chooser instead of inserting its name.
     */
    public static class HotTopicListBean implements Serializable {
        private String name;
        private String imgUrl;
        /**
         * Public flag read directly; false unless the response sets it.
         */
        public boolean showArrow;
        public TripJumpInfo jumpInfo;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImgUrl() { return imgUrl; }
    }
}
