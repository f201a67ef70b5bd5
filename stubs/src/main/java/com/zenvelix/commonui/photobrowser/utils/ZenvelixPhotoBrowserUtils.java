// Stand-in for the host photo browser's helpers.
package com.zenvelix.commonui.photobrowser.utils;

import android.content.Context;
import android.view.View;

public class ZenvelixPhotoBrowserUtils {

    /** The view's left and top on screen. */
    public static int[] getLeftAndTop(View view, Context context) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
