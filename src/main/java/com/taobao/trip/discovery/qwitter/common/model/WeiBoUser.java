/*
 * Plain Serializable record of a user as attached to StatusContent and StatusComment, with getters
 * and setters and no checks. It keeps both name and screen_name, along with a profile image url,
 * and jumpInfo says where a tap on the user goes. Nothing here validates any field, so each may be
 * null.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

/**
 * Author of a timeline item or comment. sourceId "QUA_HEADLINE" marks a headline post; typeUrl is
 * the talent badge image.
 */
public class WeiBoUser implements Serializable {
    private static final long serialVersionUID = 2851623187458436720L;

    private String id;
    private String name;
    private String screen_name;
    private String profile_image_url;
    /**
     * Only stored here, so any marker value has to match exactly what readers compare it against,
     * including case.
     */
    private String sourceId;
    private String typeUrl;
    /**
     * Typed as TripJumpInfo, so it can also hold a TripNearbyJumpInfo; the reference is stored as
     * passed.
     */
    private TripJumpInfo jumpInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public TripJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(TripJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }
}
