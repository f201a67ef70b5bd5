/*
 * MTOP request and response pair for the content recommend query. The request sends a content id
 * and holds the API name, version and session and ecode flags as public fields. The response
 * yields a DiscoveryDetailRecommandNetBean as its data.
 */
package com.taobao.trip.discovery.qwitter.detail.net;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryDetailRecommandNet {
    public static class Request implements IMTOPDataObject{

        public String contentId;

        public String API_NAME = "mtop.alitrip.content.module.recommend.query";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;
    }
    public static class Response extends BaseOutDo {
        DiscoveryDetailRecommandNetBean data;

        @Override
        public DiscoveryDetailRecommandNetBean getData() {
            return data;
        }

        public void setData(DiscoveryDetailRecommandNetBean data) {
            this.data = data;
        }
    }
}
