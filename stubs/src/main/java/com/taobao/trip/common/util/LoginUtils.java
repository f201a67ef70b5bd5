// Stand-in for the host's sign-in helper: the request code of the latest LoginManager.login call.
package com.taobao.trip.common.util;

public class LoginUtils {

    public static int requestCode;
}
