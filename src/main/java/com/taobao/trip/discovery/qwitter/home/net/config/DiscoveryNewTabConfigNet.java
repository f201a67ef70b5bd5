/*
 * Pairs a request type and a response type for one remote call. The request object carries the API
 * name and version plus two flags. The response extends BaseOutDo and hands back its payload as a
 * DiscoveryNewTabConfigModel through the getData override, which setData fills.
 */
package com.taobao.trip.discovery.qwitter.home.net.config;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryNewTabConfigNet {

    public static class DiscoveryNewTabConfigNetRequest implements Serializable,IMTOPDataObject{
        private static final long serialVersionUID = 3530884276227235777L;

        public String API_NAME = "mtop.alitrip.content.discover.homeuser";
        public String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = true;

    }

    public static class DiscoveryNewTabConfigNetResponse extends BaseOutDo implements Serializable {
        private static final long serialVersionUID = 4207685605835393003L;
        DiscoveryNewTabConfigModel data;

        /**
         * Narrows the return type so callers get the model without casting; it returns null until
         * setData has run.
         */
        @Override
        public DiscoveryNewTabConfigModel getData() {
            return data;
        }

        public void setData(DiscoveryNewTabConfigModel data) {
            this.data = data;
        }
    }
}
