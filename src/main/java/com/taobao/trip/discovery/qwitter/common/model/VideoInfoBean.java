/*
 * Serializable video record holding a public video URL plus an id, an object key and a cover
 * image, the last three package-private and exposed through getters and setters.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

public class VideoInfoBean implements Serializable{

	private static final long serialVersionUID = -7729779326535119822L;
	public String vedioUrl;
	String vid;
	String objectKey;
	String coverImg;
	public String getObjectKey() {
		return objectKey;
	}
	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}
	public String getCoverImg() {
		return coverImg;
	}
	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	
}
