/*
 * Request and response types for the mtop.taobao.ca.collect call. A Request carries the API name,
 * version, a set type and a business id. The reply is unwrapped through nested layers: Response to
 * CollectionResponseWrapper to CollectionResponse, which holds a success code and a toast string.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ContentCollectNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.taobao.ca.collect";
        public String VERSION = "1.1";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;

        /**
         * 收藏时为1, 否则为2
         */
        public int setType;
        public String bizId = null;

        /**
         * Maps the boolean onto the numeric set type, so true gives 1 and false gives 2, and
         * callers need not remember the codes.
         */
        public void setIsCollect(boolean isCollect) {
            this.setType = isCollect ? 1 : 2;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
          public CollectionResponseWrapper getData() {
            return data;
        }

        public void setData(CollectionResponseWrapper data) {
            this.data = data;
        }

        private CollectionResponseWrapper data;
    }

    public static class CollectionResponseWrapper implements Serializable {
        public CollectionResponse data;
    }

    public static class CollectionResponse implements Serializable {
        public int success;
        public String toast;
    }
}
