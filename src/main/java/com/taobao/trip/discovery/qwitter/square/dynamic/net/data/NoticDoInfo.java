/*
 * Read-only holder for one notice in the square header's flipper, read from the server with no
 * setters.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic.net.data;

import java.io.Serializable;

/**
 * One notice of the square header's flipper: label, text, background image and link.
 */
public class NoticDoInfo implements Serializable {

    private static final long serialVersionUID = -1172350941765393870L;

    private String noticeTitle;
    /**
     * noticeContext is the text shown with the label noticeTitle, imageUrl is the background
     * image, and forwardUrl is the notice's link.
     */
    private String noticeContext;
    private String imageUrl;
    private String forwardUrl;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContext() {
        return noticeContext;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }
}
