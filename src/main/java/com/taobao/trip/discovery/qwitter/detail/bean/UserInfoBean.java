/*
 * Describes a user by id, flag icon, icon, display name and jump info, all as public serializable
 * fields.
 */
package com.taobao.trip.discovery.qwitter.detail.bean;

import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    public String id;
    public String flagIcon;
    public String icon;
    public String displayName;
    public TripNearbyJumpInfo jumpInfo;

}
