/*
 * Plain Serializable record with accessors and no logic. It keeps both nick and tbNick, and img
 * holds the avatar. relation has a getter but no setter, so it is only filled through the field
 * itself. The jump info is the TripNearbyJumpInfo subtype, which builds its own url, rather than
 * the base TripJumpInfo.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;

import java.io.Serializable;

/**
 * A community user as the server sends it: ids, nicks, avatar, talent badge, the relation to the
 * signed-in user and where the user's page opens.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = -6514232011934553130L;

    private String uid;
    private String nick;
    private String tbNick;
    private String img;
    private String typeUrl;
    /**
     * Kept as the raw string, and no value of it is interpreted here.
     */
    private String relation;
    private TripNearbyJumpInfo jumpInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTbNick() {
        return tbNick;
    }

    public void setTbNick(String tbNick) {
        this.tbNick = tbNick;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public String getRelation() {
        return relation;
    }

    public TripNearbyJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(TripNearbyJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }
}
