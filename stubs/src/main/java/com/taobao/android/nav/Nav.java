package com.taobao.android.nav;

import android.content.Context;
import android.os.Bundle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.PageHelper;

/**
 * Stand-in for the host's navigator: opens the page that a URI names (its host is the page name,
 * its "params" JSON and query become extras) through the manifest's page table; an http(s) URL
 * opens the web page act_webview with it as extra "url".
 */
public class Nav {

    private final Context mContext;
    private final Bundle mExtras = new Bundle();
    private int mRequestCode = -1;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        if (extras != null) {
            mExtras.putAll(extras);
        }
        return this;
    }

    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public boolean toUri(NavUri uri) {
        return toUri(uri.toString());
    }

    public boolean toUri(String url) {
        if (url != null && url.startsWith("http")) {
            mExtras.putString("url", url);
            return PageHelper.open(mContext, null, "act_webview", mExtras, mRequestCode);
        }
        FusionMessage message = FusionProtocolManager.parseURL(url);
        if (message == null) {
            return false;
        }
        Bundle extras = PageHelper.toBundle(message);
        extras.putAll(mExtras);
        return PageHelper.open(mContext, null, message.getActor(), extras, mRequestCode);
    }
}
