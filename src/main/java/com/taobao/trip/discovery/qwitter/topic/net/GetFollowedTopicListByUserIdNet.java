/*
 * Request and response types for the followed-topic list call. Unlike the other topic requests,
 * this one sets both the session and encode flags to true. Its payload extends
 * GetTopicListByCategoryData but holds two lists, one of followed topics and one of category
 * topics. hasAttTopic decides which list getTopicInfo and setTopicInfo use, so code written for
 * the category payload can read either list through the same accessors.
 */
package com.taobao.trip.discovery.qwitter.topic.net;

import com.taobao.trip.discovery.qwitter.topic.model.TopicInfo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetFollowedTopicListByUserIdNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.community.getAttentionTopicList";
        public boolean NEED_ECODE = true;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;

        private String startId;
        private String sId;
        private String userId;
        private String userNick;

        public String getStartId() {
            return startId;
        }

        public void setStartId(String startId) {
            this.startId = startId;
        }

        public String getsId() {
            return sId;
        }

        public void setsId(String sId) {
            this.sId = sId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private FollowedTopicListData data;

        @Override
        public FollowedTopicListData getData() {
            return data;
        }

        public void setData(FollowedTopicListData data) {
            this.data = data;
        }
    }

    /**
     * Redeclares hasMore and overrides its accessors along with those of topicInfo. The
     * superclass's own hasMore and topicInfo fields are therefore never touched through this type.
     */
    public static class FollowedTopicListData extends GetTopicListByCategoryNet.GetTopicListByCategoryData {
        private boolean hasMore;

        private boolean hasAttTopic;

        private List<TopicInfo> attentionTopicDoList;

        private List<TopicInfo> catTopicDoList;

        private static final long serialVersionUID = 7136826111595285960L;

        @Override
        public boolean isHasMore() {
            return hasMore;
        }

        @Override
        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public boolean isHasAttTopic() {
            return hasAttTopic;
        }

        public void setHasAttTopic(boolean hasAttTopic) {
            this.hasAttTopic = hasAttTopic;
        }

        public List<TopicInfo> getAttentionTopicDoList() {
            return attentionTopicDoList;
        }

        public void setAttentionTopicDoList(List<TopicInfo> attentionTopicDoList) {
            this.attentionTopicDoList = attentionTopicDoList;
        }

        public List<TopicInfo> getCatTopicDoList() {
            return catTopicDoList;
        }

        public void setCatTopicDoList(List<TopicInfo> catTopicDoList) {
            this.catTopicDoList = catTopicDoList;
        }

        @Override
        public List<TopicInfo> getTopicInfo() {
            // With hasAttTopic true this returns attentionTopicDoList; with false it returns
            // catTopicDoList. If the selected list was never set, the result is null even when the
            // other list is filled.
            return hasAttTopic ? attentionTopicDoList : catTopicDoList;
        }

        @Override
        public void setTopicInfo(List<TopicInfo> attentionTopicDoList) {
            if (hasAttTopic) {
                this.attentionTopicDoList = attentionTopicDoList;
            } else {
                this.catTopicDoList = attentionTopicDoList;
            }
        }
    }
}
