// Stand-in for the host's Weex debugging analyzer (debuggable builds): logs and leaves views as they are.
package com.taobao.trip.weex.ui;

import android.app.Activity;
import android.view.View;

import com.taobao.trip.common.util.TLog;
import com.taobao.weex.WXSDKInstance;

public class WXAnalyzerDelegate {

    private static final String TAG = "WXAnalyzerDelegate";

    public WXAnalyzerDelegate(Activity activity) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
        TLog.d(TAG, "rendered " + instance.getBundleUrl());
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        TLog.w(TAG, "exception " + errCode + ": " + msg);
    }
}
