/*
 * Pairs the request and response types for the home recommendation query. Request names the API
 * and version and turns the session and ecode flags off, while Response exposes the body as a
 * NetRecommendModel.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.mtop;

import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetRecommend {
    public static class Request implements Serializable, IMTOPDataObject {
        public String userUniqueId;
        public int pageNo;

        public String API_NAME = "mtop.alitrip.content.discover.queryhome";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        public boolean NEED_ECODE = false;
        public int requestType;


        public Request() {
            // Every new request starts with requestType 1; callers set userUniqueId and pageNo
            // themselves.
            requestType = 1;
        }
    }

    public static class Response extends BaseOutDo implements Serializable {


        NetRecommendModel data;

        /**
         * Narrows the return type of BaseOutDo's getData so that callers get a NetRecommendModel
         * without a cast.
         */
        @Override
        public NetRecommendModel getData() {
            return data;
        }

        public void setData(NetRecommendModel data) {
            this.data = data;
        }
    }


}
