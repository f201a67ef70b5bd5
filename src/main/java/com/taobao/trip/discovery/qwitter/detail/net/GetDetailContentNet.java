/*
 * MTOP request and response pair for the main content detail query. The request sends a content id
 * with its API name, version and session and ecode flags as public fields. The response's data is
 * the DiscoveryDetailAllContentModel for the content.
 */
package com.taobao.trip.discovery.qwitter.detail.net;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailAllContentModel;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDetailContentNet {


    public static class Request implements IMTOPDataObject{

        public String contentId;

        public String API_NAME = "mtop.alitrip.content.module.detail.query";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;
    }
    /**
     * Unlike the other responses in these files, this one also implements IMTOPDataObject and
     * keeps its data field private.
     */
    public static class Response extends BaseOutDo implements IMTOPDataObject{

        private DiscoveryDetailAllContentModel data;

        @Override
        public DiscoveryDetailAllContentModel getData() {
            return data;
        }

        public void setData(DiscoveryDetailAllContentModel data) {
            this.data = data;
        }

    }
}
