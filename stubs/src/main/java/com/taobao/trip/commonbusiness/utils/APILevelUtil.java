// Stand-in for the host's API level helper.
package com.taobao.trip.commonbusiness.utils;

import android.os.Build;

public class APILevelUtil {

    /** Android 10 (API 29) or later. */
    public static boolean isOnAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
