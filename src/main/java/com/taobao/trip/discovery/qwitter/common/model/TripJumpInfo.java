/*
 * Serializable holder with no logic of its own, leaving the reader to decide which target to use.
 * setJumpNative and setJumpH5Url return this so they can be chained, as in new
 * TripJumpInfo().setJumpNative(false).setJumpH5Url(url). setPageName and setParams return nothing.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Where a tap goes: a native page (pageName with params) when jumpNative, else the H5 url.
 * TripNearbyJumpInfo extends it with a custom native url and builds the url itself.
 */
public class TripJumpInfo implements Serializable {
    private static final long serialVersionUID = 6392177102915316271L;

    protected boolean jumpNative;
    protected String jumpH5Url;
    protected String pageName;
    /**
     * Protected so that subclasses can reach it. The map is stored by reference as passed, so
     * later changes to it show through.
     */
    protected Map<String, Object> params;

    public boolean isJumpNative() {
        return jumpNative;
    }

    public TripJumpInfo setJumpNative(boolean jumpNative) {
        this.jumpNative = jumpNative;
        return this;
    }

    public String getJumpH5Url() {
        return jumpH5Url;
    }

    public TripJumpInfo setJumpH5Url(String jumpH5Url) {
        this.jumpH5Url = jumpH5Url;
        return this;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
