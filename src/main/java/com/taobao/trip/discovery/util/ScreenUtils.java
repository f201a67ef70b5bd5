/*
 * Converts between dp and px, and reports the screen size, all from the context's current
 * DisplayMetrics. dp2px and dpToPx forward to dip2px, so every int conversion rounds the same way.
 */
package com.taobao.trip.discovery.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversions from the context's display metrics.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before the int cast to round: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        // For negative dp the cast truncates toward zero, so -10dp gives -27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Returns a float with no rounding.
     */
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
