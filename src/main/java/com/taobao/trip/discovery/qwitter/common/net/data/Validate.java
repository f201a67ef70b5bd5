/*
 * Serializable set of validation limits: a minimum word count, a minimum image count and a type.
 * All three are held as strings, so the counts need parsing before any numeric comparison.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import java.io.Serializable;

public class Validate implements Serializable{

	private static final long serialVersionUID = 731622325814759759L;
	
	private String minWordCount;
	private String minImageCount;
	private String type;

	public String getMinImageCount() {
		return minImageCount;
	}

	public void setMinImageCount(String minImageCount) {
		this.minImageCount = minImageCount;
	}

	public String getMinWordCount() {
		return minWordCount;
	}

	public void setMinWordCount(String minWordCount) {
		this.minWordCount = minWordCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
