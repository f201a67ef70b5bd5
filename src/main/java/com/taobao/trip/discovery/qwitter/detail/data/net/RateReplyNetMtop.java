/*
 * Request and response types for replying to an existing rate through
 * mtop.trip.rate.replyItemRate, version 1.0. Unlike the add-comment request, the API name, the
 * version and the ecode and session flags here are private and go through getters and setters, and
 * the item id is a String instead of a long. The request carries itemRateId and parentId beside
 * the reply text. The response's RateReplyData returns the new reply's id and a success message.
 */
package com.taobao.trip.discovery.qwitter.detail.data.net;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class RateReplyNetMtop {

    public static class Request implements IMTOPDataObject {

        /**
         * Private, so they are reachable only through the accessors below; setAPI_NAME and
         * setVERSION let a caller point the request at another API name or version.
         */
        private String API_NAME = "mtop.trip.rate.replyItemRate";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = true;
        private boolean NEED_SESSION = true;

        /**
         * Package-private with null defaults, so content, itemId, itemRateId and parentId stay
         * null unless their setters are called.
         */
        String content;
        String itemId;
        String itemRateId;
        String parentId;

        public String issec = "1";
        public String asac = "YOUR_ASAC";

        /**
         * Defaults to 1400, the same value the add-comment request uses.
         */
        int bizType = 1400;

        public String getAPI_NAME() {
            return API_NAME;
        }

        public void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }

        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemRateId() {
            return itemRateId;
        }

        public void setItemRateId(String itemRateId) {
            this.itemRateId = itemRateId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {

        RateReplyData data;

        /**
         * Overrides BaseOutDo.getData with the typed RateReplyData; it returns null when no data
         * was set.
         */
        @Override
        public RateReplyData getData() {
            return data;
        }

        public void setData(RateReplyData data) {
            this.data = data;
        }
    }

    public static class RateReplyData implements Serializable {
        private static final long serialVersionUID = -7606166695673794220L;

        String replyId;
        public String successMsg;

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

    }

}
