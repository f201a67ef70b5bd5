/*
 * Serializable data for one banner with no logic. iconUrl, imgTitle and forwardUrl have getters
 * but no setters, so code can only set them through the fields, while position, type, title, image
 * url and content also have setters.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import java.io.Serializable;

/**
 * A banner slot in the post list: placed at position (only > 0 is shown); type 0 is an image with
 * a title, 1 another kind; content is HTML.
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 4430946105720916411L;

    /**
     * An int, so a banner whose position was never set has 0 and is skipped by the display rule.
     */
    private int position;
    private int type;
    private String iconUrl;
    private String title;
    private String imgTitle;
    private String imageUrl;
    private String forwardUrl;
    /**
     * Stored as the HTML text; nothing here escapes or parses it.
     */
    private String content;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
