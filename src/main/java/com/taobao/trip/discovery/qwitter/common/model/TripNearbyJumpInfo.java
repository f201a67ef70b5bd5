/*
 * Extends TripJumpInfo with the data needed to build one jump target string, choosing between a
 * native page and an H5 link. getJumpInfoUrl reads jumpNative first, then uses the page name and
 * params, the custom native URL or the H5 URL. Setters for the jump fields return this so they can
 * be chained.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Map;

public class TripNearbyJumpInfo extends TripJumpInfo implements Serializable{
	private static final long serialVersionUID = -1444020270098510356L;

	/***
	 * 是否跳转Native
	 */
	private boolean jumpNative;

    public boolean isJumpNative() {
        return jumpNative;
    }

    public TripNearbyJumpInfo setJumpNative(boolean jumpNative) {
        this.jumpNative = jumpNative;
        return this;
    }

	private String jumpH5Url;

	public String getJumpH5Url() {
		if (!TextUtils.isEmpty(jumpH5Url) && !jumpH5Url.startsWith("http")) {
			jumpH5Url = "https://" + jumpH5Url;
		}
		return jumpH5Url;
	}

    public TripNearbyJumpInfo setJumpH5Url(String jumpH5Url) {
        this.jumpH5Url = jumpH5Url;
        return this;
    }

	/**
	 * 直接在这里填写一个跳转链接来实现跳转(taobao://www.xxx.com)
	 */
	private String jumpNativeUrl;
	private String pageName;
	private Map<String,Object> params;

	public String getJumpNativeUrl() {
		return jumpNativeUrl;
	}

	public TripNearbyJumpInfo setJumpNativeUrl(String jumpNativeUrl) {
		this.jumpNativeUrl = jumpNativeUrl;
		return this;
	}

	private String nativeVersion;

	public String getNativeVersion() {
		return nativeVersion;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public TripNearbyJumpInfo setNativeVersion(String nativeVersion) {
		this.nativeVersion = nativeVersion;
		return this;
	}

	public String getJumpInfoUrl() {
		// Starts empty and is replaced only by a non-empty value, so the method returns an empty
		// string rather than null when nothing applies.
		String result = "";
		if (this.isJumpNative()) {
            //满足以下条件时:
			//1.跳转native
			//2.pageName不为空
			//3.参数为null
			if (!TextUtils.isEmpty(getPageName()) && getParams() == null) {
				//只传PageName
				result = "page://" + getPageName();
			}else if (this.isJumpNative() && !TextUtils.isEmpty(getPageName()) && getParams() != null) {
				result = "page://" + getPageName() + "?params=" +  JSON.toJSONString(getParams());
			}else if (!TextUtils.isEmpty(getJumpNativeUrl())) {
		        //使用自定义的nativeUrl
				result = getJumpNativeUrl();
			}
		}else {
			if (!TextUtils.isEmpty(this.getJumpH5Url())) {
				result = this.getJumpH5Url();
			}
		}
		return result;
	}
}
