/*
 * Holds the server's reply to publishing a post: the new post id, the stored post content, the
 * author and operation fields. The toast text and jump info are public fields with no accessors.
 */
package com.taobao.trip.discovery.qwitter.publish.net;

import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterStatusBean;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;

import java.util.HashMap;

public class SquarePublishResponseData {

	/**
	 * A primitive long, so it reads 0 when the reply carries no id.
	 */
	private long postId;
	/**
	 * 发帖后的帖子内容
	 */
	private QwitterStatusBean postInfo;

	private UserInfo userInfo;

    private String oplist;

    /**
     * The getter returns this same map instance, so changes made through it alter this object.
     */
    private HashMap<String,String> operateInfo;

    public String toast;

    public TripNearbyJumpInfo jumpInfo;

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public long getPostId() {
		return postId;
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

	public String getOplist() {
		return oplist;
	}

	public void setOplist(String oplist) {
		this.oplist = oplist;
	}

	public HashMap<String, String> getOperateInfo() {
		return operateInfo;
	}

	public void setOperateInfo(HashMap<String, String> operateInfo) {
		this.operateInfo = operateInfo;
	}
}
