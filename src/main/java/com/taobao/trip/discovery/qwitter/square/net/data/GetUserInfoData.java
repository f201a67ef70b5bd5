/*
 * Payload of the getUserInfo answer, made an IMTOPDataObject so it can serve as an mtop data
 * object. It holds two image url strings and a TripNearbyJumpInfo. Each field has a getter and a
 * setter, and any of them is null when the answer leaves it out.
 */
package com.taobao.trip.discovery.qwitter.square.net.data;

import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of mtop.trip.community.getUserInfo: the signed-in user's avatar, talent badge and the
 * page their avatar opens.
 */
public class GetUserInfoData implements Serializable, IMTOPDataObject {

    private static final long serialVersionUID = -3379312441690390871L;

    private String img;
    private String typeUrl;
    private TripNearbyJumpInfo jumpInfo;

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

    public TripNearbyJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(TripNearbyJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }
}
