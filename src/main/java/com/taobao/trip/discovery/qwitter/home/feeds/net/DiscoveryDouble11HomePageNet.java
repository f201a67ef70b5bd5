/*
 * Defines the request and response data objects for the Double 11 active-tab query, built on
 * mtopsdk's IMTOPDataObject and BaseOutDo types. The request sends only the API name, version and
 * a location, and the response holds a DiscoveryActiveTabBean.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.net;

import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryActiveTabBean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 双十一会场tab接口
 */
public class DiscoveryDouble11HomePageNet {

    /**
     * //构建入参和出参对象
     */
    public static class DiscoveryDouble11HomePageNetRequest implements Serializable,
            IMTOPDataObject{

        public String API_NAME = "mtop.trip.discover.activeTab";
        public String VERSION = "1.0";
        private boolean NEED_ECODE =false;
        private boolean NEED_SESSION = false;
        /**
         * Latitude and longitude are strings, so any formatting of the coordinates happens before
         * they are set here.
         */
        public String latitude;
        public String longitude;

    }

    public static class DiscoveryDouble11HomePageNetResponse extends BaseOutDo implements Serializable {

        DiscoveryActiveTabBean data;

        /**
         * The return type is narrowed to DiscoveryActiveTabBean, so callers need no cast.
         */
        @Override
        public DiscoveryActiveTabBean getData() {
            return data;
        }

        public void setData(DiscoveryActiveTabBean data) {
            this.data = data;
        }
    }
}
