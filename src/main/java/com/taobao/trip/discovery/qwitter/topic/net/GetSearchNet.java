/*
 * Request and response types for the discover search call. Request has no query fields, only the
 * API name, version and flags, and its API_NAME is a static constant rather than the instance
 * field the topic requests use. The payload is nested twice: Response.getData returns
 * ResponseData, whose getData returns SearchContentData. That last object holds the jump info,
 * search picture, default text and two background colours, so callers reach them through
 * getData().getData().
 */
package com.taobao.trip.discovery.qwitter.topic.net;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetSearchNet {

    public static class Request implements IMTOPDataObject {
        public static final String API_NAME = "mtop.trip.ca.discoversearch";
        public boolean NEED_ECODE = false;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
    }

    public static class Response extends BaseOutDo {
        /**
         * Package-private and null until setData runs. The inner data field of ResponseData is
         * likewise null until it is set, so both levels need null checks.
         */
        ResponseData data;

        @Override
        public ResponseData getData() {
            return data;
        }

        public void setData(ResponseData data) {
            this.data = data;
        }
    }

    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 3375160056703866725L;
        SearchContentData data;

        public SearchContentData getData() {
            return data;
        }

        public void setData(SearchContentData data) {
            this.data = data;
        }
    }

    public static class SearchContentData implements Serializable {
        private static final long serialVersionUID = -2962031760617356265L;
        private TripJumpInfo jumpInfo;
        private String searchPic;
        private String defaultText;
        /**
         * Colours are kept as plain strings, and nothing here checks their format.
         */
        private String searchBgColor;
        private String bannerBgColor;

        public TripJumpInfo getJumpInfo() {
            return jumpInfo;
        }

        public void setJumpInfo(TripJumpInfo jumpInfo) {
            this.jumpInfo = jumpInfo;
        }
        public String getSearchPic() {
            return searchPic;
        }

        public void setSearchPic(String searchPic) {
            this.searchPic = searchPic;
        }

        public String getDefaultText() {
            return defaultText;
        }

        public void setDefaultText(String defaultText) {
            this.defaultText = defaultText;
        }

        public String getSearchBgColor() {
            return searchBgColor;
        }

        public void setSearchBgColor(String searchBgColor) {
            this.searchBgColor = searchBgColor;
        }

        public String getBannerBgColor() {
            return bannerBgColor;
        }

        public void setBannerBgColor(String bannerBgColor) {
            this.bannerBgColor = bannerBgColor;
        }
    }
}
