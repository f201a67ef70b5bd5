/*
 * Serializable detail view of a topic. It inherits every TopicInfo field and adds an activity name
 * and URL, a user nick, an attention flag, a category name, an image count, an attention count, a
 * description and share data.
 */
package com.taobao.trip.discovery.qwitter.topic.model;

import com.taobao.trip.discovery.qwitter.detail.data.local.DetailStatusBean;

public class TopicDetail extends TopicInfo {

    private static final long serialVersionUID = 999372725528693578L;
    private String activeName;
    private String activeUrl;
    private String userNick;
    private boolean attention;
    private String categoryName;
    private int imgCount;
    /**
     * Held as text rather than as a number, unlike imgCount, so it must be parsed before any
     * arithmetic.
     */
    private String attentionNum;
    /**
     * desc and shareInfo are public fields that are read and written directly, with no accessors.
     * shareInfo reuses the ShareInfo type nested in DetailStatusBean.
     */
    public String desc;
    public DetailStatusBean.ShareInfo shareInfo;

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }
}
