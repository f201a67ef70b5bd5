/*
 * Forwards dp conversion to ScreenUtils.dip2px and reads dimension resources as whole pixels.
 */
package com.taobao.trip.discovery.util;

import android.content.Context;

/**
 * Resource and dp helpers for list layouts.
 */
public class UIDataTools {

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dip2px(context, dp);
    }

    public static int getDimensionPixelSize(Context context, int dimenId) {
        // getDimensionPixelSize rounds the resource to an int and keeps any nonzero size at least
        // 1 pixel.
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
