// Stand-in for the host's sign-in service: the signed-in user comes from system properties; with none the app is signed out.
package com.taobao.trip.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.trip.common.util.LoginAction;
import com.taobao.trip.common.util.LoginUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;

/**
 * The signed-in user is system property login.userId (nick login.nick, avatar URL login.headPic;
 * the mtop stand-in sends the same user as the session). None: signed out.
 * login(..) while signed out signs in the account named by login.account.userId (nick
 * login.account.nick) at once, as if the user had signed in on the host's login page, and
 * broadcasts LoginAction.NOTIFY_LOGIN_SUCCESS; with no such account it broadcasts
 * NOTIFY_LOGIN_CANCEL and stays signed out. The request code is left in LoginUtils.requestCode.
 */
public class LoginManager {

    public static final String USER_ID = "login.userId";
    public static final String NICK = "login.nick";
    public static final String HEAD_PIC = "login.headPic";
    public static final String ACCOUNT_USER_ID = "login.account.userId";
    public static final String ACCOUNT_NICK = "login.account.nick";

    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public boolean hasLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    public String getUserId() {
        String id = System.getProperty(USER_ID);
        return id == null ? null : id.trim();
    }

    public String getUserNick() {
        return hasLogin() ? System.getProperty(NICK, getUserId()) : null;
    }

    /** The session id: "sid-" + the user id while signed in. */
    public String getSid() {
        return hasLogin() ? "sid-" + getUserId() : null;
    }

    public String getHeadPicLink() {
        return hasLogin() ? System.getProperty(HEAD_PIC) : null;
    }

    public void login(boolean showLoginUI) {
        login(showLoginUI, null, -1);
    }

    public void login(boolean showLoginUI, Bundle bundle, int requestCode) {
        LoginUtils.requestCode = requestCode;
        LoginAction result = LoginAction.NOTIFY_LOGIN_SUCCESS;
        if (!hasLogin()) {
            String account = System.getProperty(ACCOUNT_USER_ID);
            if (TextUtils.isEmpty(account)) {
                result = LoginAction.NOTIFY_LOGIN_CANCEL;
            } else {
                System.setProperty(USER_ID, account.trim());
                System.setProperty(NICK, System.getProperty(ACCOUNT_NICK, account.trim()));
            }
        }
        TLog.d("LoginManager", "login " + requestCode + ": " + result);
        StaticContext.application().sendBroadcast(new Intent(result.name()));
    }
}
