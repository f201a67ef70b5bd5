/*
 * Carries an MTOP error code, message and description copied from a FusionMessage when one is
 * given. The no-argument form leaves the type 0 and both texts null; it is used for responses
 * whose ret does not report success.
 */
package com.taobao.trip.discovery.biz.mtop;

import com.taobao.trip.common.api.FusionMessage;

/**
 * mtop请求结果转换异常
 */
public class MtopFailedException extends Exception{
	private static final long serialVersionUID = 829212230841065220L;
	/**
	 * 系统错误
	 */
	public static final int TYPE_SYSTEM_ERROR = 200;
	/**
	 * 网络不可用
	 */
	public static final int TYPE_UNAVAILABLE_NETWORK = 2;
	/**
	 * 会话过期
	 */
	public static final int TYPE_SESSION_EXPIRED = 9;	
	
    private int mErrorType = 0;
    private String mErrorMsg;
    private String mErrorDesc;	

	public MtopFailedException(){

	}
	public MtopFailedException(FusionMessage message) {
		if(message!=null){
	        this.mErrorType = message.getErrorCode();
	        this.mErrorMsg = message.getErrorMsg();
	        this.mErrorDesc = message.getErrorDesp();			
		}
	}

	public int getErrorType() {
		return mErrorType;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public String getErrorDesc() {
		return mErrorDesc;
	}
}
