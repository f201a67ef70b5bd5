/*
 * Static helpers that read device state through the given Context: the kind of active connection
 * and the display width in pixels.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type and screen width of the device.
 */
public class SystemUtils {

    public enum NetWorkType {
        wifi, mobile, none
    }

    public static NetWorkType getNetWorkType(Context context) {
        if (context == null) {
            return NetWorkType.none;
        }
        // A missing ConnectivityManager is treated like no active network, so the result is none.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkType.none;
        }
        // Any connected type other than Wi-Fi, such as Bluetooth or ethernet, is reported as
        // mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkType.wifi : NetWorkType.mobile;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels from the current display metrics, which follow the screen orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
