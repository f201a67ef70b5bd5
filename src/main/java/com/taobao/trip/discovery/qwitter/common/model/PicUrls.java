/*
 * Serializable picture record with a full URL, a thumbnail URL, and a width and height kept as
 * strings; the fields are public, so the getters and setters are optional.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

public class PicUrls implements Serializable{

	private static final long serialVersionUID = 7663278553633485057L;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String picUrl;
	public String thumbnail_pic;
	public String width;
	public String height;

}
