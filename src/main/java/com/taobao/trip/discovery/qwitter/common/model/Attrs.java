/*
 * Serializable holder for two icon URL strings, a tag icon and an essence icon, read and written
 * only through plain getters and setters with no checks or defaults.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

public class Attrs implements Serializable{

    private static final long serialVersionUID = 6700153479395174281L;
    String tagIconUrl;
    String essenceIconUrl;

    public String getTagIconUrl() {
        return tagIconUrl;
    }

    public void setTagIconUrl(String tagIconUrl) {
        this.tagIconUrl = tagIconUrl;
    }

    public String getEssenceIconUrl() {
        return essenceIconUrl;
    }

    public void setEssenceIconUrl(String essenceIconUrl) {
        this.essenceIconUrl = essenceIconUrl;
    }
}
