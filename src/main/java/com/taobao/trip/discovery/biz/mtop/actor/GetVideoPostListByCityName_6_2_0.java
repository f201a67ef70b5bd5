/*
 * Pairs the request and response shapes for one call: a caller fills a Request with a city name,
 * and the reply's payload is read from Response as a CityVideoResponseData. The API name, version
 * and two flags are ordinary per-instance fields with getters and setters. Each Request therefore
 * starts from the defaults below, and any of them can be changed on that instance before it is
 * used.
 */
package com.taobao.trip.discovery.biz.mtop.actor;

import com.taobao.trip.discovery.biz.mtop.model.CityVideoResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetVideoPostListByCityName_6_2_0 {
    public static class Response extends BaseOutDo {
        private CityVideoResponseData data;

        /**
         * Overrides getData with the narrower return type CityVideoResponseData, so callers read
         * the typed payload without a cast.
         */
        @Override
        public CityVideoResponseData getData() {
            return data;
        }

        public void setData(CityVideoResponseData data) {
            this.data = data;
        }
    }

    public static class Request implements IMTOPDataObject {
        private String API_NAME = "mtop.trip.community.getVideoPostListByCityName";
        private String VERSION = "1.0";
        /**
         * Both flags start as false here, and only the setters below change them, one instance at
         * a time.
         */
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;

        private String cityName;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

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
    }

}
