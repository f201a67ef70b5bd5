/*
 * Serializable group of topics under one subcategory. It carries the subcategory id and name, a
 * more-data indicator, the topic list and a display mode chosen from the TYPE_ constants below.
 */
package com.taobao.trip.discovery.qwitter.topic.model;

import java.io.Serializable;
import java.util.List;

public class SubTopicList implements Serializable {
    private static final long serialVersionUID = 5393056312587994736L;
    /**
     * 标记显示类型
     */
    public final static int TYPE_ALL = 0;
    /**
     * 只显示所有图片
     */
    public final static int TYPE_PIC = 1;
    /**
     * 显示名字
     */
    public final static int TYPE_NAME = 2;
    /**
     * 显示内容
     */
    public final static int TYPE_CONTENT = 3;
    /**
     * 显示方式，是显示全部，全部图片，名字，名字加内容
     */
    private int showContextType;
    /**
     * Held as an int rather than as a boolean like the hasMore of GetTopicListByCategoryData.
     */
    private int hasMore;
    private String subCategoryId;
    private String subCategoryName;
    /**
     * Stays null until setTopicInfo is called; no empty list is created by default.
     */
    private List<TopicInfo> topicInfo;

    public int getShowContextType() {
        return showContextType;
    }

    /**
     * Accepts any int; nothing here limits it to TYPE_ALL through TYPE_CONTENT (0 to 3).
     */
    public void setShowContextType(int showContextType) {
        this.showContextType = showContextType;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public List<TopicInfo> getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(List<TopicInfo> topicInfo) {
        this.topicInfo = topicInfo;
    }
}
