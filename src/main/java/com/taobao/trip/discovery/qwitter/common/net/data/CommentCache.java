/*
 * Serializable snapshot of a comment's counters: a time string, a support count, a reply count and
 * a supported flag, all set and read through plain accessors.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import java.io.Serializable;

public class CommentCache implements Serializable{
    private static final long serialVersionUID = -8533319798457551636L;
    String rtime;

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    /**
     * These fields have no initializers, so they hold 0, 0 and false until set.
     */
    int support;
    int replycount;
    boolean supported;
}
