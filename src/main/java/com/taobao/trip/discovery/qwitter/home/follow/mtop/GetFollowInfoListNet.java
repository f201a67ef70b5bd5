/*
 * Request and response pair for the attention query API. The Request holds the API name, version,
 * encoding and session flags, plus a queryContext string. The Response returns its payload as a
 * FollowListDataModel.
 */
package com.taobao.trip.discovery.qwitter.home.follow.mtop;

import com.taobao.trip.discovery.qwitter.home.follow.model.FollowListDataModel;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetFollowInfoListNet {
    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private FollowListDataModel data;

        /**
         * Overrides BaseOutDo's getData so callers get the typed model without a cast.
         */
        @Override
        public FollowListDataModel getData() {
            return data;
        }

        public void setData(FollowListDataModel data) {
            this.data = data;
        }
    }


    public static class Request implements Serializable,IMTOPDataObject {
        public String API_NAME = "mtop.alitrip.content.discover.queryattention";
        public boolean NEED_ECODE = false;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        public String queryContext;
    }

}
