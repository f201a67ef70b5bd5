/*
 * Serializable author profile attached to feeds and banner beans: id, avatar icon, display name,
 * badges and a jump target; id and attentionType are boxed, so they may be null.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    public Long id;
    public String icon;
    public List<String> medals;
    public List<String> tagIcons;
    public String displayName;
    public String shortDesc;
    public String flagIcon;
    public Integer attentionType;
    public TripJumpInfo jumpInfo;
}
