/*
 * MTOP request and response pair for the content action query. The request carries the content id
 * plus the API name, version and session and ecode flags as public fields. The response exposes a
 * DiscoveryDetailActionNetBean as its data.
 */
package com.taobao.trip.discovery.qwitter.detail.net;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryDetailActionNet {
    public static class Request implements IMTOPDataObject{

        public String contentId;

        public String API_NAME = "mtop.alitrip.content.module.action.query";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;
    }
    public static class Response extends BaseOutDo {
        DiscoveryDetailActionNetBean data;

        @Override
        public DiscoveryDetailActionNetBean getData() {
            return data;
        }

        public void setData(DiscoveryDetailActionNetBean data) {
            this.data = data;
        }
    }
}
