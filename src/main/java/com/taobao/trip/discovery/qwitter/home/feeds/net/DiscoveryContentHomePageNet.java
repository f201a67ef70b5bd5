/*
 * Defines the request and response data objects for the home-page feed query, built on mtopsdk's
 * IMTOPDataObject and BaseOutDo types. The request carries the API name, version, location and tab
 * and page fields, and the response holds a DiscoverResponse payload.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.net;

import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryContentHomePageNet {

    /**
     * //构建入参和出参对象
     */
    public static class DiscoveryContentHomePageNetRequest implements Serializable,
            IMTOPDataObject{

        public String API_NAME = "mtop.taobao.traveldiscoverservice.queryhomepage";
        public String VERSION = "6.1";
        private boolean NEED_ECODE =false;
        private boolean NEED_SESSION = false;
        public String latitude;
        public String longitude;
        public String tabId;
        /**
         * A primitive int, so an unset page number is 0.
         */
        public int pageNo;
    }

    public static class DiscoveryContentHomePageNetResponse extends BaseOutDo implements Serializable {

        DiscoverResponse data;

        /**
         * The override declares DiscoverResponse as its return type, so callers get the typed
         * payload without a cast.
         */
        @Override
        public DiscoverResponse getData() {
            return data;
        }

        public void setData(DiscoverResponse data) {
            this.data = data;
        }
    }
}
