package com.taobao.trip.discovery.qwitter.detail.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;

/**
 *  open h5 url through Nav
 */
public class JumpUtils {
    public static void openJumpInfo(Context context, TripNearbyJumpInfo jumpInfo, Bundle bundle) {
        // A null jump info or an empty URL ends the call quietly, with no navigation.
        if (jumpInfo == null || TextUtils.isEmpty(jumpInfo.getJumpH5Url())) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        openH5Url(context, jumpInfo.getJumpH5Url(), bundle);
    }
    public static void openH5Url(Context mContext, String h5Url, Bundle bundle) {
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        // This writes into the caller's own Bundle when one is passed in, replacing any "url"
        // already there.
        bundle.putString("url", h5Url);
        Nav.from(mContext).withExtras(bundle).toUri(NavUri.scheme("page").host("act_webview"));
    }
}
