/*
 * Describes the mtop.trip.community.attentionTopicOption call. The caller sets the user, the topic
 * and an int attention flag on Request. The answer, read through Response.getData, is an
 * AttentionTopicOptionData whose boolean attention carries the server's result.
 */
package com.taobao.trip.discovery.qwitter.topic.net;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request, Response and the answer payload are grouped as nested classes of one holder.
 */
public class AttentionTopicOptionNet {

    /**
     * Subscribes (attention 1) or unsubscribes (attention 0) the signed-in user to a topic.
     */
    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.community.attentionTopicOption";
        /**
         * Unlike the publish and topic detail calls, this one asks for ecode, and it also requires
         * a session.
         */
        public boolean NEED_ECODE = true;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;

        private String sId;
        private String userId;
        private String userNick;
        /**
         * An int on the request, where 1 subscribes and 0 unsubscribes. Because the default is 0,
         * a request whose attention is never set asks to unsubscribe.
         */
        private int attention;
        private String topicId;

        public void setsId(String sId) {
            this.sId = sId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }
    }

    /**
     * getData narrows the payload to AttentionTopicOptionData and returns null until setData has
     * stored one.
     */
    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private AttentionTopicOptionData data;

        @Override
        public AttentionTopicOptionData getData() {
            return data;
        }

        public void setData(AttentionTopicOptionData data) {
            this.data = data;
        }
    }

    public static class AttentionTopicOptionData implements Serializable {
        private static final long serialVersionUID = 2617357062049136416L;

        /**
         * A boolean in the answer, unlike the request's int, and false when the answer omits it.
         */
        private boolean attention;

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }
    }
}
