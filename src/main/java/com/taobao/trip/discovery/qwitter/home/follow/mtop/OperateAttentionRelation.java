/*
 * Request and response types for changing a follow relation. Request carries the API name,
 * version, flags, the nickname to act on and the operate code. Response exposes the
 * AttentionRelationDataModel whose relation code AttentionOperateUtils reads after a successful
 * call.
 */
package com.taobao.trip.discovery.qwitter.home.follow.mtop;

import com.taobao.trip.discovery.qwitter.home.follow.model.AttentionRelationDataModel;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class OperateAttentionRelation {
    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private AttentionRelationDataModel data;

        /**
         * Typed override of BaseOutDo's getData; the model may be null when the server sends no
         * data block.
         */
        @Override
        public AttentionRelationDataModel getData() {
            return data;
        }

        public void setData(AttentionRelationDataModel data) {
            this.data = data;
        }
    }


    public static class Request implements Serializable,IMTOPDataObject {
        public String API_NAME = "mtop.trip.community.operateAttentionRelation";
        public boolean NEED_ECODE = false;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        public String operateNick;
        /**
         * operate 操作类型 1 关注 2 取消关注
         */
        public int operate;
    }

}
