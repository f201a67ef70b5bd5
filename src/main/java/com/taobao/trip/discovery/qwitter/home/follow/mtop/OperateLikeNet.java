/*
 * Request and response types for liking or unliking content. LikeOperateUtils fills bizType,
 * likeType and contentId on the Request and sends it. It then reads the nested success flag and
 * message from the Response's LikeDataModel.
 */
package com.taobao.trip.discovery.qwitter.home.follow.mtop;

import com.taobao.trip.discovery.qwitter.home.follow.model.LikeDataModel;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class OperateLikeNet {
    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private LikeDataModel data;

        /**
         * Typed override of BaseOutDo's getData, read by LikeOperateUtils.isLikeSuccess.
         */
        @Override
        public LikeDataModel getData() {
            return data;
        }

        public void setData(LikeDataModel data) {
            this.data = data;
        }
    }


    public static class Request implements Serializable,IMTOPDataObject {
        public String API_NAME = "mtop.taobao.ca.content.like";
        public boolean NEED_ECODE = false;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        public String asac="YOUR_ASAC_CODE";
        public String issec="1";
        /**
         * Sent as a string; toggleLikeByBizType converts its int argument with String.valueOf, so
         * 3 becomes "3".
         */
        public String bizType;
        /**
         * likeType 1 点赞 2 取消赞
         */
        public String likeType;
        public String contentId;
    }

}
