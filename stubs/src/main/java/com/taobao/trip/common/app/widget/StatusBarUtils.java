// Stand-in for the host's status bar helper.
package com.taobao.trip.common.app.widget;

import android.content.Context;

public class StatusBarUtils {

    /** The system's status_bar_height dimension; 0 when there is none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
