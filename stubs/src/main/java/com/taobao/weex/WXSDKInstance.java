// Stand-in for the Weex engine's page instance: the page URL it renders (there is no script engine here).
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;
    private final String bundleUrl;

    public WXSDKInstance(Context context, String bundleUrl) {
        this.context = context;
        this.bundleUrl = bundleUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }
}
