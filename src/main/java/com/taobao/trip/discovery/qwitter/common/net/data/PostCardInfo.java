/*
 * Serializable post card with a title, abstract, image URL, link URL and a csstype that picks the
 * small or big card.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import java.io.Serializable;

public class PostCardInfo implements Serializable{
	private static final long serialVersionUID = 5164881414340170705L;
	public static final int CSSTYPE_SMALL = 1;//1小卡
	public static final int CSSTYPE_BIG = 2;//2大卡
	
	/**
	 * Meant to hold CSSTYPE_SMALL or CSSTYPE_BIG, but the setter accepts any int, and the default
	 * of 0 matches neither constant.
	 */
	int csstype;
	public int getCsstype() {
		return csstype;
	}
	public void setCsstype(int csstype) {
		this.csstype = csstype;
	}
	public String getPostCardAbstract() {
		return postCardAbstract;
	}
	public void setPostCardAbstract(String postCardAbstract) {
		this.postCardAbstract = postCardAbstract;
	}
	public String getPostCardImgUrl() {
		return postCardImgUrl;
	}
	public void setPostCardImgUrl(String postCardImgUrl) {
		this.postCardImgUrl = postCardImgUrl;
	}
	public String getPostCardTitle() {
		return postCardTitle;
	}
	public void setPostCardTitle(String postCardTitle) {
		this.postCardTitle = postCardTitle;
	}
	public String getPostCardURL() {
		return postCardURL;
	}
	public void setPostCardURL(String postCardURL) {
		this.postCardURL = postCardURL;
	}
	/**
	 * All four start null, and the getters return them unchanged.
	 */
	String postCardAbstract;
	String postCardImgUrl;
	String postCardTitle;
	String postCardURL;
}
