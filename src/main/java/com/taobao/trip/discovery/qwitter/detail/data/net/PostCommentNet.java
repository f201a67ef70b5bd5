/*
 * Request and response types for adding a rate comment through the mtop.trip.rate.addItemRate API,
 * version 1.0. Request carries the item id, the text, an anonymous flag and a business type, along
 * with flags asking for a session and ecode. Response extends BaseOutDo and returns a CommentData
 * holding the new rate's id and a success message.
 */
package com.taobao.trip.discovery.qwitter.detail.data.net;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class PostCommentNet {
    public static class Request implements IMTOPDataObject {
        /**
         * Public capitalised fields name the API and its version and state whether ecode and a
         * session are required for the call.
         */
        public String API_NAME = "mtop.trip.rate.addItemRate";
        public boolean NEED_ECODE = true;
        public String VERSION = "1.0";


        public boolean NEED_SESSION = true;


        /**
         * Defaults: anonymous 0 and bizType 1400, while itemId stays 0 and content stays null
         * until their setters run.
         */
        private int anonymous = 0;

        private int bizType = 1400;

        private long itemId;

        private String content;
        public String sId;

        public int getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Accessor names follow the field name sId, hence getsId and setsId.
         */
        public String getsId() {
            return sId;
        }

        public void setsId(String sId) {
            this.sId = sId;
        }

        public String issec = "1";
        public String asac = "YOUR_ASAC";
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private CommentData data;

        /**
         * Overrides BaseOutDo.getData with the narrower CommentData type; it returns null when the
         * response carried no data.
         */
        @Override
        public CommentData getData() {
            return data;
        }

        public void setData(CommentData data) {
            this.data = data;
        }
    }

    public static class CommentData implements Serializable {
        private static final long serialVersionUID = 4574292916330785302L;

        /**
         * Package-private and reached through its accessors, while successMsg below is public.
         */
        String itemRateId;

        public String successMsg;

        public String getItemRateId() {
            return itemRateId;
        }

        public void setItemRateId(String itemRateId) {
            this.itemRateId = itemRateId;
        }


    }
}
