/*
 * Serializable wrapper pairing one post's status bean with a UserInfo, plus an oplist string, a
 * supported flag and an app biz type.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import java.io.Serializable;

public class QwitterBean implements Serializable{
	private static final long serialVersionUID = 5783378738080986438L;
	private String oplist;
	private QwitterStatusBean postInfo;
	private UserInfo userInfo;
	private boolean supported;
	/**
	 * Boxed Integer, so unlike the boolean flag it can stay null when absent; unboxing it without
	 * a null check would throw.
	 */
	private Integer appBizType;
	public String getOplist() {
		return oplist;
	}
	public void setOplist(String oplist) {
		this.oplist = oplist;
	}
	public QwitterStatusBean getPostInfo() {
		return postInfo;
	}
	public void setPostInfo(QwitterStatusBean postInfo) {
		this.postInfo = postInfo;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public boolean isSupported() {
		return supported;
	}
	public void setSupported(boolean supported) {
		this.supported = supported;
	}
	
	public Integer getAppBizType() {
		return appBizType;
	}
	public void setAppBizType(Integer appBizType) {
		this.appBizType = appBizType;
	}
	
}
