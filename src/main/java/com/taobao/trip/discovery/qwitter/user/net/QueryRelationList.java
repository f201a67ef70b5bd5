/*
 * Defines the request and response objects for the queryRelationList MTOP call, which returns one
 * page of users. Request carries operateNick, a relation value and a page number, which stay null
 * or 0 until set. Response.getData yields MtopTripCommunityQueryRelationListResponse, which
 * despite its name is the data payload holding the user list, the page number and hasMore. The
 * page number is a long in the request but a String in the payload, so a caller that feeds one
 * page's answer into the next request has to parse it.
 */
package com.taobao.trip.discovery.qwitter.user.net;

import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryRelationList {
	/**
	 * Payload type stored in Response.data; it implements IMTOPDataObject and is not itself a
	 * BaseOutDo.
	 */
	public static class MtopTripCommunityQueryRelationListResponse implements IMTOPDataObject {
 
        private List<UserInfo> userInfos;
        private String pageNo;
        /**
         * Boxed Boolean, so it can be null when never set, and unboxing it directly in a condition
         * would then throw NullPointerException.
         */
        private Boolean hasMore;
		public List<UserInfo> getUserInfos() {
			return userInfos;
		}
		public void setUserInfos(List<UserInfo> userInfos) {
			this.userInfos = userInfos;
		}
		public String getPageNo() {
			return pageNo;
		}
		public void setPageNo(String pageNo) {
			this.pageNo = pageNo;
		}
		public Boolean getHasMore() {
			return hasMore;
		}
		public void setHasMore(Boolean hasMore) {
			this.hasMore = hasMore;
		}
    	
    }

	public static class Request implements IMTOPDataObject {

		private String API_NAME = "mtop.trip.community.queryRelationList";

		private String VERSION = "1.0";

		private boolean NEED_ECODE = true;

		private boolean NEED_SESSION = true;

		private String operateNick = null;

		/**
		 * Relation value sent with the query; holds 0 until setRelation is called.
		 */
		private long relation = 0;

		/**
		 * Starts at 0 before any setPageNo call.
		 */
		private long pageNo = 0;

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

		public String getOperateNick() {
			return operateNick;
		}

		public void setOperateNick(String operateNick) {
			this.operateNick = operateNick;
		}

		public long getRelation() {
			return relation;
		}

		public void setRelation(long relation) {
			this.relation = relation;
		}

		public long getPageNo() {
			return pageNo;
		}

		public void setPageNo(long pageNo) {
			this.pageNo = pageNo;
		}

	}

    public static class Response extends BaseOutDo {
        private MtopTripCommunityQueryRelationListResponse data;

		@Override
		public MtopTripCommunityQueryRelationListResponse getData() {
			return data;
		}

		public void setData(MtopTripCommunityQueryRelationListResponse data) {
			this.data = data;
		}
        
    }
    
}
