/*
 * Serializable value with no logic. iconUrl and forwardUrl have getters but no setters, so they
 * are only set by filling the fields outside these methods, for example when the object is
 * deserialized. title and subTitle can also be set in code.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

/**
 * Trip card attached to a post: icon, title and subtitle, opening forwardUrl when tapped.
 */
public class JourneyCard implements Serializable {
    private static final long serialVersionUID = -8049427006385712690L;

    private String iconUrl;
    private String title;
    private String subTitle;
    private String forwardUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }
}
