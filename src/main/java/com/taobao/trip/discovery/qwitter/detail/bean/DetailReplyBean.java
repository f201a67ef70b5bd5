/*
 * A reply: every comment field plus the replied-to user's info.
 */
package com.taobao.trip.discovery.qwitter.detail.bean;

public class DetailReplyBean extends DetailCommentBean {

    public UserInfoBean targetUserInfo;
}
