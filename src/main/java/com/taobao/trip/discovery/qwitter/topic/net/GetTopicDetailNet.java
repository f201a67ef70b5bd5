/*
 * Describes the mtop.trip.community.getTopicDetail call. The caller fills a Request with a topic
 * and a start post and sends it. The Response's GetTopicDetailData returns the topic's detail, its
 * top posts, one page of posts and a hasMore flag. getDbKey names the page being asked for, so an
 * answer can be stored and found again under that key.
 */
package com.taobao.trip.discovery.qwitter.topic.net;

import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.Validate;
import com.taobao.trip.discovery.qwitter.topic.model.TopicDetail;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTopicDetailNet {

    /**
     * A topic's detail and one page of its posts; startId (the last post shown) asks for the next
     * page.
     */
    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.community.getTopicDetail";
        public String VERSION = "1.0";
        /**
         * Neither ecode nor session is set, unlike the publish and attention calls.
         */
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;

        private String topicId;
        private String topicName;
        private String startTime;
        /**
         * startTime and startId are Strings, and both stay null unless set.
         */
        private String startId;

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStartId(String startId) {
            this.startId = startId;
        }

        /**
         * The cache key of the page this request asks for: topic and start post.
         */
        public String getDbKey() {
            // Joins the API name, topicId, topicName and startId with underscores, and null parts
            // appear as the text "null". For example, topicId "12" with no name or start gives
            // "mtop.trip.community.getTopicDetail_12_null_null". startTime is not part of the key,
            // so two requests that differ only in startTime share one key.
            return API_NAME + "_" + topicId + "_" + topicName + "_" + startId;
        }
    }

    /**
     * Has no setter for data, so getData returns null unless the field was filled some other way.
     */
    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private GetTopicDetailData data;

        @Override
        public GetTopicDetailData getData() {
            return data;
        }
    }

    public static class GetTopicDetailData implements Serializable {
        private static final long serialVersionUID = -8170935528372451437L;

        private TopicDetail topicDetail;
        private String replyPostTime;
        /**
         * topDataList and postList are kept as separate lists of QwitterBean, and each is null
         * when the answer omits it.
         */
        private List<QwitterBean> topDataList;
        private List<QwitterBean> postList;
        private Validate validate;
        /**
         * hasMore is false when the answer omits it, which a pager reads as having reached the
         * last page.
         */
        private boolean hasMore;

        public TopicDetail getTopicDetail() {
            return topicDetail;
        }

        public String getReplyPostTime() {
            return replyPostTime;
        }

        public List<QwitterBean> getTopDataList() {
            return topDataList;
        }

        public List<QwitterBean> getPostList() {
            return postList;
        }

        public Validate getValidate() {
            return validate;
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }
}
