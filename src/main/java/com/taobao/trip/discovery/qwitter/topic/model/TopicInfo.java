/*
 * Describes one topic row of the topic lists. The server-filled fields have getters only, while
 * the public type and desc let a list make hint and section rows from a bare TopicInfo.
 */
package com.taobao.trip.discovery.qwitter.topic.model;

import java.io.Serializable;

/**
 * One topic as the topic lists carry it. type tells the list row kind: 0 a topic, 1 the empty
 * hint, 2 the recommendation section; desc is the line shown under the name.
 */
public class TopicInfo implements Serializable {

    private static final long serialVersionUID = -3040128573362712866L;

    private String topicId;
    private String topicName;
    private String displayName;
    private String topicImg;
    private String indexUrl;
    private String topicContent;
    /**
     * pv and replyCount are ints, so counts missing from the answer read as 0.
     */
    private int pv;
    private int replyCount;

    /**
     * type defaults to 0, so a TopicInfo with type left unset is treated as an ordinary topic row.
     */
    public int type;
    public String desc;

    /**
     * The empty constructor lets a list create a row and then set only type and desc on it.
     */
    public TopicInfo() {
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public int getPv() {
        return pv;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
