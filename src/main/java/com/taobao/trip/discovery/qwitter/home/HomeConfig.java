/*
 * Public static holders for a home bitmap, URL, jump info and index, shared across the whole
 * process.
 */
package com.taobao.trip.discovery.qwitter.home;

import android.graphics.Bitmap;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

public class HomeConfig {
    public static Bitmap homeBitmap = null;
    public static String homeUrl;
    public static TripJumpInfo jumpInfo;
    public static int homeIndex = 0;
}
