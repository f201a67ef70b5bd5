/*
 * Request and answer pair for one mtop call. A caller fills a Reqeust with the user, the session
 * id, the post id, the target context and the operation code, then sends it and reads the
 * Response. The request type carries no result state, and the answer type carries nothing but its
 * data string.
 */
package com.taobao.trip.discovery.qwitter.common.net;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Applies an operation (opType from the operate dictionary; "5" deletes a comment, "6" a reply)
 * to a post, comment or reply. A non-empty answer data means success.
 */
public class OperPostNet {

    public static class Reqeust implements IMTOPDataObject {
        /**
         * The API name, the version and the two flags are public instance fields, so each request
         * object carries them next to its parameters.
         */
        public String API_NAME = "mtop.trip.community.operatePost";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = true;

        /**
         * The parameters have setters only, and every one starts as null until it is set.
         */
        private String userId;
        private String userNick;
        private String sid;
        /** The comment or reply id, or the topic id for a pin. */
        private String context;
        private String opType;
        private String postId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setOpType(String opType) {
            this.opType = opType;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }
    }

    public static class Response extends BaseOutDo {
        /**
         * A plain string rather than a structured object, so the answer carries no detail beyond
         * its text.
         */
        private String data;

        @Override
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
