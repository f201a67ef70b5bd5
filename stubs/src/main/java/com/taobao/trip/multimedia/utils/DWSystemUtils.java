// Stand-in for the video SDK's system helpers.
package com.taobao.trip.multimedia.utils;

import android.content.Context;
import android.provider.Settings;

public class DWSystemUtils {

    /** Whether the system's auto-rotate setting is on. */
    public static boolean a(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
