// Stand-in for the host's sign-in broadcast actions: each name is the action of the broadcast that LoginManager sends.
package com.taobao.trip.common.util;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS, NOTIFY_LOGIN_FAILED, NOTIFY_LOGIN_CANCEL, NOTIFY_USER_LOGIN, NOTIFY_LOGOUT,
    SSO_LOGIN_ACTION, SSO_LOGOUT_ACTION
}
