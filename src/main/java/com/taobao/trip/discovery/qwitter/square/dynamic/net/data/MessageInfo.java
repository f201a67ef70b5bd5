/*
 * Carries the signed-in user's unread-message entry: a count, the sender of the last message as a
 * UserInfo, and a TripNearbyJumpInfo for where the entry leads. Every field has both a getter and
 * a setter.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic.net.data;

import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;

import java.io.Serializable;

/**
 * Unread messages of the signed-in user: how many, who sent the last one and where the entry goes.
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 6129449917130371302L;

    /**
     * Kept as an int, so an absent count reads as 0, the same as no unread messages.
     */
    private int count;
    /**
     * jumpInfo and userInfo stay null unless set, so readers must handle an entry with a count but
     * no sender or target.
     */
    private TripNearbyJumpInfo jumpInfo;
    private UserInfo userInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public TripNearbyJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(TripNearbyJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
