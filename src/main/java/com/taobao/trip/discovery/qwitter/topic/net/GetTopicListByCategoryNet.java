/*
 * Request and response types for fetching topics by category id. Request holds the category id,
 * start id, sId, user id, user nick and a city name, with both flags false. Response wraps
 * GetTopicListByCategoryData, a hasMore flag plus a TopicInfo list. That payload class is also the
 * base of the followed-topic payload, which overrides all four of its accessors, so changing those
 * accessor signatures affects both calls.
 */
package com.taobao.trip.discovery.qwitter.topic.net;

import com.taobao.trip.discovery.qwitter.topic.model.TopicInfo;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTopicListByCategoryNet {


    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.community.getTopicByCategoryId";
        public boolean NEED_ECODE = false;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;

        private String categoryId;
        private String startId;
        private String sId;
        private String userId;
        private String userNick;

        /**
         * Holds "unknown" until setCityName is called, so it is null only if set to null
         * explicitly.
         */
        private String cityName="unknown";

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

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

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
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
        private GetTopicListByCategoryData data;

        @Override
        public GetTopicListByCategoryData getData() {
            return data;
        }

        public void setData(GetTopicListByCategoryData data) {
            this.data = data;
        }
    }

    public static class GetTopicListByCategoryData implements Serializable {
        /**
         * If never set, hasMore is false and topicInfo is null, so callers should check the list
         * for null before iterating.
         */
        private boolean hasMore;
        private List<TopicInfo> topicInfo;
        private static final long serialVersionUID = 4005135607664343519L;

        public List<TopicInfo> getTopicInfo() {
            return topicInfo;
        }

        public void setTopicInfo(List<TopicInfo> topicInfo) {
            this.topicInfo = topicInfo;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }
}
