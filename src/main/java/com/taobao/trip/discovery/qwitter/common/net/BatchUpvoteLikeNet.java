/*
 * Request and response types for the batch like call. Unless changed, Request uses the upvote API
 * name and sends anonymous 0, attitude 1, biz type 1400 and parent id 0. Response carries a
 * LikeDataModel as its data.
 */
package com.taobao.trip.discovery.qwitter.common.net;

import com.taobao.trip.discovery.qwitter.home.follow.model.LikeDataModel;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchUpvoteLikeNet {

    public static class Request implements IMTOPDataObject {
        /**
         * Both API names are static but not final, so reassigning one changes the default API_NAME
         * of every Request built afterwards.
         */
        public static String UPVOTE = "mtop.trip.rate.batchUpvoteLikeLogin";
        /**
         * Alternate API name for cancelling; a caller switches by assigning it to API_NAME, which
         * otherwise keeps the upvote name.
         */
        public static String UPVOTE_CANCLE = "mtop.trip.rate.batchCancelLikeLogin";

        public String API_NAME =UPVOTE;
        public boolean NEED_ECODE = false;
        public String asac = "YOUR_ASAC_CODE";
        public String issec = "1";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        private int anonymous = 0;
        private int attitude = 1;
        private int bizType = 1400;
        /**
         * Held as a single string and left null until setChildIds is called.
         */
        private String childIds;
        private String topicId;
        private long parentId = 0;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public int getAttitude() {
            return attitude;
        }

        public void setAttitude(int attitude) {
            this.attitude = attitude;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public String getChildIds() {
            return childIds;
        }

        public void setChildIds(String childIds) {
            this.childIds = childIds;
        }

        public long getParentId() {
            return parentId;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private LikeDataModel data;

        public LikeDataModel getData() {
            return data;
        }

        public void setData(LikeDataModel data) {
            this.data = data;
        }
    }
}
