/*
 * Serializable record for a single reply. It holds the ids of the replier and target, the reply
 * text, creation time and nick names, and the parent and replied-side nicks. It also holds two
 * TripNearbyJumpInfo targets, one for the reply and one for the replied item, plus a report jump
 * info. Plain getters and setters move the values, and the class does no computation itself.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;

import java.io.Serializable;

public class RateReply implements Serializable {
    private static final long serialVersionUID = 5878338386010048854L;

    /**
     * Public and without accessors, so callers read and write these ids directly.
     */
    public String userId;
    public String targetUserId;

    public TripNearbyJumpInfo getRepliedJumpInfo() {
        return repliedJumpInfo;
    }

    public void setRepliedJumpInfo(TripNearbyJumpInfo repliedJumpInfo) {
        this.repliedJumpInfo = repliedJumpInfo;
    }

    /**
     * Both jump fields use the subclass, so getJumpInfoUrl can be called on them without a cast.
     */
    private TripNearbyJumpInfo repliedJumpInfo;


    public TripNearbyJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(TripNearbyJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    private TripNearbyJumpInfo jumpInfo;


    /**
     * Starts at -1, so an unset position can be told apart from a real index of 0 or more.
     */
    private int position = -1;
    private String replyId;
    /**
     * Typed as the base TripJumpInfo and public, unlike the other two jump fields, which are
     * private TripNearbyJumpInfo with accessors.
     */
    public TripJumpInfo reportJumpInfo;
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRepliedTbUserNick() {
        return repliedTbUserNick;
    }

    public void setRepliedTbUserNick(String repliedTbUserNick) {
        this.repliedTbUserNick = repliedTbUserNick;
    }

    public String getRepliedUserNick() {
        return repliedUserNick;
    }

    public void setRepliedUserNick(String repliedUserNick) {
        this.repliedUserNick = repliedUserNick;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    private String tbNick;
    private String content;
    private String gmtCreate;
    private String userNick;
    private String parentId;
    /**
     * Two replied-side nick fields declared in one statement; both start null.
     */
    private String repliedTbUserNick,repliedUserNick;
    private String oplist;
    private String postId;
    private String itemReplyId;

    public String getTbNick() {
        return tbNick;
    }

    public void setTbNick(String tbNick) {
        this.tbNick = tbNick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getOplist() {
        return oplist;
    }

    public void setOplist(String oplist) {
        this.oplist = oplist;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getItemReplyId() {
        return itemReplyId;
    }

    public void setItemReplyId(String itemReplyId) {
        this.itemReplyId = itemReplyId;
    }
}
