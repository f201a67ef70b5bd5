package com.taobao.trip.discovery.qwitter.home.follow.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Publish page config (mtop.trip.community.getPostParamInfo): limits, hints, tips, hot topics.
 */
public class DiscoveryPublishConfigBean implements Serializable {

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
    public void setMinImageCount(String minImageCount) { this.minImageCount = minImageCount; }
    public String getMinWordCount() { return minWordCount; }
    public void setMinWordCount(String minWordCount) { this.minWordCount = minWordCount; }
    public String getCheckKeyWord() { return checkKeyWord; }
    public void setCheckKeyWord(String checkKeyWord) { this.checkKeyWord = checkKeyWord; }
    public String getHideVideo() { return hideVideo; }
    public void setHideVideo(String hideVideo) { this.hideVideo = hideVideo; }
    public String getWordCount() { return wordCount; }
    public void setWordCount(String wordCount) { this.wordCount = wordCount; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitleBigHint() { return titleBigHint; }
    public void setTitleBigHint(String titleBigHint) { this.titleBigHint = titleBigHint; }
    public String getTitleHint() { return titleHint; }
    public void setTitleHint(String titleHint) { this.titleHint = titleHint; }
    public String getHintText() { return hintText; }
    public void setHintText(String hintText) { this.hintText = hintText; }
    public List<TipsBean> getTips() { return tips; }
    public void setTips(List<TipsBean> tips) { this.tips = tips; }
    public List<HotTopicListBean> getHotTopicList() { return hotTopicList; }
    public void setHotTopicList(List<HotTopicListBean> hotTopicList) { this.hotTopicList = hotTopicList; }
    public TripJumpInfo getTopicJumpInfo() { return topicJumpInfo; }
    public void setTopicJumpInfo(TripJumpInfo topicJumpInfo) { this.topicJumpInfo = topicJumpInfo; }

    /**
     * Hint under the image picker; offset/length mark the part shown in color.
     */
    public static class ImageTextBean implements Serializable {
        public String content;
        public String offset;
        public String length;
        public String color;
    }

    public static class TipsBean implements Serializable {
        private String id;
        private String title;
        private String hint;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getHint() { return hint; }
        public void setHint(String hint) { this.hint = hint; }
    }

    /**
     * A label chip; one with jumpInfo opens the topic chooser instead of inserting its name.
     */
    public static class HotTopicListBean implements Serializable {
        private String name;
        private String imgUrl;
        public boolean showArrow;
        public TripJumpInfo jumpInfo;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImgUrl() { return imgUrl; }
        public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    }
}
