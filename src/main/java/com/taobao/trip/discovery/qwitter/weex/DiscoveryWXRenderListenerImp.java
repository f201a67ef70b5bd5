/*
 * Bridges Weex page render callbacks to an optional WXAnalyzerDelegate and, on network errors,
 * tears down the Weex instance of the fragment it was built with. Either constructor argument may
 * be null, and each callback checks before using it.
 */
package com.taobao.trip.discovery.qwitter.weex;

import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.trip.weex.ui.WXAnalyzerDelegate;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXLogUtils;

public class DiscoveryWXRenderListenerImp extends WeexPageFragment.WXRenderListenerAdapter {
    WXAnalyzerDelegate analyzerDelegate;
    WeexPageFragment weexFragment;

    public DiscoveryWXRenderListenerImp(WXAnalyzerDelegate analyzerDelegate, WeexPageFragment weexFragment) {
        this.analyzerDelegate = analyzerDelegate;
        this.weexFragment = weexFragment;
    }

    public View onCreateView(WXSDKInstance instance, View contentView) {
        View view = null;
        // The delegate may supply a replacement view; when there is no delegate or it returns
        // null, the original contentView is used unchanged.
        if (analyzerDelegate != null) {
            view = analyzerDelegate.onWeexViewCreated(instance, contentView);
        }
        return view != null ? view : contentView;
    }

    public void onViewCreated(WXSDKInstance instance, View view) {
        WXLogUtils.d("trip_weex", "into--[onViewCreated]");
    }

    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        WXLogUtils.d("trip_weex", "into--[onRenderSuccess]");
        if (analyzerDelegate != null) {
            analyzerDelegate.onWeexRenderSuccess(instance);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, boolean isNetworkErr, String errCode, String msg) {
        // The adapter's own handling runs first, then the delegate is told. Only network errors
        // call destroyWeex; other errors leave the instance in place.
        super.onException(instance, isNetworkErr, errCode, msg);
        if (analyzerDelegate != null) {
            analyzerDelegate.onException(instance, errCode, msg);
        }
        if (isNetworkErr && weexFragment != null) {
            weexFragment.destroyWeex();
        }
    }
}
