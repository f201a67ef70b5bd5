/*
 * Request and response types for an MTOP call that checks post text. The request carries the
 * content with the API name and version. The response wraps a ContentCheckResponse holding a
 * boolean verdict and an error message.
 */
package com.taobao.trip.discovery.qwitter.publish.net;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class PublishContentCheckMtop implements Serializable {

    public static class ContentCheckResponse implements Serializable{
        public boolean result;
        public String errMsg;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject{

        /**
         * Returned by getData, the accessor BaseOutDo uses for the response payload.
         */
        private ContentCheckResponse result;

        @Override
        public ContentCheckResponse getData() {
            return result;
        }

        public void setData(ContentCheckResponse result) {
            this.result = result;
        }
    }

    public static class Request implements IMTOPDataObject{
        public String content;
        public String API_NAME = "mtop.trip.community.content.check";
        public String VERSION = "1.0";
    }

}
