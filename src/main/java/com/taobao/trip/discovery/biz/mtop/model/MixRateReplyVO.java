/*
 * Holds one reply entry: two Long ids, two user nick strings, the content, an oplist string and
 * gmtCreate kept as plain text, each with a getter and setter.
 */
package com.taobao.trip.discovery.biz.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MixRateReplyVO implements IMTOPDataObject {
    /**
     * Both ids are boxed Longs, so they are null until set and must be null-checked before
     * unboxing.
     */
    private Long replyId;

    private Long parentId;

    private String userNick;

    private String repliedUserNick;
    private String content;
    /**
     * Unlike the other fields, this one has package access, so classes in the same package can
     * read or write it without going through the accessors.
     */
    String oplist;
    private String gmtCreate;

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getRepliedUserNick() {
        return repliedUserNick;
    }

    public void setRepliedUserNick(String repliedUserNick) {
        this.repliedUserNick = repliedUserNick;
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
}
