/*
 * Defines the request and response objects for the operateAttentionRelation MTOP call. Request
 * keeps its API name, version, session and ecode flags in private fields with accessors, alongside
 * the operate value and the target nick. Response.getData returns a Data that holds the resulting
 * relation as a string.
 */
package com.taobao.trip.discovery.qwitter.user.net;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class OperateAttentionRelation {

	public static class Request implements IMTOPDataObject {

		private String API_NAME = "mtop.trip.community.operateAttentionRelation";

		private String VERSION = "1.0";

		/**
		 * Unlike GetPrivatePostListNet.Request, this call asks for ecode as well as a session.
		 */
		private boolean NEED_ECODE = true;

		private boolean NEED_SESSION = true;

		/**
		 * Holds 0 and operateNick holds null until their setters are called.
		 */
		private long operate = 0;

		private String operateNick = null;

		public String getAPI_NAME() {
			return API_NAME;
		}

		public void setAPI_NAME(String aPI_NAME) {
			API_NAME = aPI_NAME;
		}

		public String getVERSION() {
			return VERSION;
		}

		public void setVERSION(String vERSION) {
			VERSION = vERSION;
		}

		public boolean isNEED_ECODE() {
			return NEED_ECODE;
		}

		public void setNEED_ECODE(boolean nEED_ECODE) {
			NEED_ECODE = nEED_ECODE;
		}

		public boolean isNEED_SESSION() {
			return NEED_SESSION;
		}

		public void setNEED_SESSION(boolean nEED_SESSION) {
			NEED_SESSION = nEED_SESSION;
		}

		public long getOperate() {
			return operate;
		}

		public void setOperate(long operate) {
			this.operate = operate;
		}

		public String getOperateNick() {
			return operateNick;
		}

		public void setOperateNick(String operateNick) {
			this.operateNick = operateNick;
		}

	}


    public static class Data implements IMTOPDataObject {
    	String relation;
    	public String getRelation() {
			return relation;
		}

		public void setRelation(String relation) {
			this.relation = relation;
		}
    
    }

    public static class Response extends BaseOutDo {

        /**
         * getData narrows BaseOutDo's return type to Data, so callers read relation without a
         * cast.
         */
        private Data data;

        @Override
        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }
}
