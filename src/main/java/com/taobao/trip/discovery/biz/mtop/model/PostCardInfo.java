/*
 * Serializable holder for a post card's title, abstract, link, image link and a csstype display
 * code, with a getter and setter for each.
 */
package com.taobao.trip.discovery.biz.mtop.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public class PostCardInfo implements Serializable {
	
	/**
	 * Named values for csstype; the field itself defaults to 0, which matches neither constant,
	 * and setCsstype accepts any int.
	 */
	public static final int CSSTYPE_SMALL = 1;
	public static final int CSSTYPE_BIG = 2;
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 5164881414340170705L;
	String postCardTitle;
	String postCardAbstract;
	String postCardURL;
	String postCardImgUrl;
	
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
	
	
}
