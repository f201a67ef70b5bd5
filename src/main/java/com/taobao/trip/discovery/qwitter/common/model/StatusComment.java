/*
 * Plain serializable record of one comment, with getters and setters and no checks. It links back
 * to its post through postId and carries its author as a WeiBoUser. created_at is kept as the raw
 * string with no parsing, unlike StatusContent, which derives a display time from its own.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

/**
 * A comment on a post. oplist "1" means the current user may delete it.
 */
public class StatusComment implements Serializable {
    private static final long serialVersionUID = 3868071349210093507L;

    private String id;
    private String postId;
    private String text;
    private String created_at;
    /**
     * Stored as the raw string and not interpreted here, so any value is just kept as given.
     */
    private String oplist;
    private WeiBoUser user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOplist() {
        return oplist;
    }

    public void setOplist(String oplist) {
        this.oplist = oplist;
    }

    public WeiBoUser getUser() {
        return user;
    }

    public void setUser(WeiBoUser user) {
        this.user = user;
    }
}
