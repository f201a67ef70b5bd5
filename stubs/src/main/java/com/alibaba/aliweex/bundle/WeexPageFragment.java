// Stand-in for the Weex container fragment: a plain engine that runs no script; "rendering" a URL
// puts an empty page view in place and reports it to the render listener.
package com.alibaba.aliweex.bundle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.trip.common.util.TLog;
import com.taobao.weex.WXSDKInstance;

public class WeexPageFragment extends Fragment {

    public static final String FRAGMENT_ARG_URI = "arg_uri";
    public static final String FRAGMENT_ARG_INIT_DATA = "arg_init_data";
    public static final String FRAGMENT_ARG_TAG = "arg_tag";

    public static class WXRenderListenerAdapter {

        public View onCreateView(WXSDKInstance instance, View contentView) {
            return contentView;
        }

        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onException(WXSDKInstance instance, boolean isNetworkErr, String errCode, String msg) {
            TLog.w("WeexPageFragment", "render failed " + errCode + ": " + msg);
        }
    }

    private FrameLayout mContainer;
    private WXSDKInstance mInstance;
    private WXRenderListenerAdapter mRenderListener;
    private String mUrl;

    public void setRenderListener(WXRenderListenerAdapter listener) {
        mRenderListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new FrameLayout(inflater.getContext());
        if (mUrl == null && getArguments() != null) {
            mUrl = getArguments().getString(FRAGMENT_ARG_URI);
        }
        render(mUrl);
        return mContainer;
    }

    /** Renders url in place of the current page. */
    protected void render(String url) {
        mUrl = url;
        if (mContainer == null) {
            return;
        }
        final WXSDKInstance instance = new WXSDKInstance(mContainer.getContext(), url);
        mInstance = instance;
        View page = new FrameLayout(mContainer.getContext());
        if (mRenderListener != null) {
            page = mRenderListener.onCreateView(instance, page);
        }
        mContainer.removeAllViews();
        mContainer.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TLog.d("WeexPageFragment", "render " + url);
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(instance, page);
            // Success is reported one main-loop turn later with the container's size whatever the
            // URL is, even null, and onException is never called; the real fragment reports
            // success only after the bundle has loaded and rendered, and reports failures through
            // onException.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mRenderListener != null && mInstance == instance) {
                        mRenderListener.onRenderSuccess(instance, mContainer.getWidth(), mContainer.getHeight());
                    }
                }
            });
        }
    }

    protected String getUrl() {
        return mUrl;
    }

    public void destroyWeex() {
        mInstance = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }
}
