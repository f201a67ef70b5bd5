/*
 * Pairs a request and response for one call: Request carries the fixed call settings plus item and
 * paging parameters, and Response exposes the payload as DanmuQueryResponseData. The API name in
 * Request is the item rate list one. Unlike the city video request, it defaults NEED_SESSION to
 * true. Every field has a plain getter and setter with no checks, so a caller sets only the
 * parameters it needs and the rest keep their Java defaults.
 */
package com.taobao.trip.discovery.biz.mtop.actor;

import com.taobao.trip.discovery.biz.mtop.model.DanmuQueryResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryDanmu_5_8_3 {
    public static class Response extends BaseOutDo {

        private DanmuQueryResponseData data;

        /**
         * Narrows getData's return type to DanmuQueryResponseData so the payload is typed for
         * callers without a cast.
         */
        @Override
        public DanmuQueryResponseData getData() {
            return data;
        }

        public void setData(DanmuQueryResponseData data) {
            this.data = data;
        }

    }

    public static class Request implements IMTOPDataObject {
        private String API_NAME = "mtop.trip.rate.getItemRateList";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        /**
         * Defaults to true here, but a caller can still switch it off per instance through
         * setNEED_SESSION.
         */
        private boolean NEED_SESSION = true;

        private String itemId;
        /**
         * Set to null explicitly, which is the value a String field would get anyway, so an unset
         * type id stays null.
         */
        private String typeId = null;
        private String bizType;
        /**
         * The int parameters from here down default to 0 when no setter is called, and the setters
         * accept any value, including zero or negatives, without range checks.
         */
        private int loadAttitude;
        private int loadReply;
        /**
         * pageNo, pageSize and limit are independent fields; nothing here ties limit to pageSize
         * or checks which base pageNo counts from.
         */
        private int pageNo;
        private int pageSize;
        private int limit;
        private int tabId;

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

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getLoadAttitude() {
            return loadAttitude;
        }

        public void setLoadAttitude(int loadAttitude) {
            this.loadAttitude = loadAttitude;
        }

        public int getLoadReply() {
            return loadReply;
        }

        public void setLoadReply(int loadReply) {
            this.loadReply = loadReply;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getTabId() {
            return tabId;
        }

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }
    }
}
