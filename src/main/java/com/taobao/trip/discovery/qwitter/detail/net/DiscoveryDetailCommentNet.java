/*
 * MTOP request and response pair for the content comment query. The request sends a content id
 * with its API name, version and session and ecode flags held as public fields. The response
 * returns a DiscoveryDetailCommentNetBean as its data.
 */
package com.taobao.trip.discovery.qwitter.detail.net;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryDetailCommentNet {

    public  static class Request implements IMTOPDataObject{
        public String contentId;
        public String API_NAME = "mtop.alitrip.content.module.comment.query";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;

    }
    public static class Response extends BaseOutDo {
        DiscoveryDetailCommentNetBean data;

        @Override
        public DiscoveryDetailCommentNetBean getData() {
            return data;
        }

        public void setData(DiscoveryDetailCommentNetBean data) {
            this.data = data;
        }
    }
}
