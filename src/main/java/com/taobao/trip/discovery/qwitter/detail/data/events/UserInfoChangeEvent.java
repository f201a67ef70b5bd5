/*
 * Event wrapping the UserInfo given at construction; the getter returns that same reference, or
 * null if null was passed.
 */
package com.taobao.trip.discovery.qwitter.detail.data.events;

import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;

public class UserInfoChangeEvent {
    UserInfo userInfo = null;

    public UserInfoChangeEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
