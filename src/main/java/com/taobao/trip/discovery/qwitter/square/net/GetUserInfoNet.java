/*
 * Request and response pair for the getUserInfo mtop API. Request carries only the API name,
 * version and session flags with no parameters, and Response holds the GetUserInfoData that
 * getData returns.
 */
package com.taobao.trip.discovery.qwitter.square.net;

import com.taobao.trip.discovery.qwitter.square.net.data.GetUserInfoData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetUserInfoNet {

	public static class Request implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.community.getUserInfo";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = false;
	}

	public static class Response extends BaseOutDo {
		GetUserInfoData data;

		@Override
		public GetUserInfoData getData() {
			return data;
		}

		public void setData(GetUserInfoData data) {
			this.data = data;
		}

	}
}
