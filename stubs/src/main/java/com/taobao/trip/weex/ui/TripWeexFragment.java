// Stand-in for the host's Weex page fragment: the plain Weex container stand-in with a page URL.
package com.taobao.trip.weex.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.weex.NavBarStyleManager;

import java.util.Map;

public class TripWeexFragment extends WeexPageFragment {

    private NavBarStyleManager mNavBarModule;

    public static TripWeexFragment newInstance(Context context, String url, Bundle data) {
        Bundle args = data != null ? new Bundle(data) : new Bundle();
        args.putString(FRAGMENT_ARG_URI, url);
        TripWeexFragment fragment = new TripWeexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setNavBarModule(NavBarStyleManager navBarModule) {
        mNavBarModule = navBarModule;
    }

    /** Sends a global event to the page's script (logged: no script runs here). */
    public void fireGlobalEvent(String event, Map<String, ?> params) {
        TLog.d("TripWeexFragment", "event " + event + " " + params + " to " + getCurrentUrl());
    }

    /** Shows another URL in this fragment. */
    public void replace(String url) {
        render(url);
    }

    public String getCurrentUrl() {
        return getUrl() != null ? getUrl() : getArguments() == null ? null : getArguments().getString(FRAGMENT_ARG_URI);
    }

    /** The page's path, e.g. "/trip/rx-discovery/home/index.html". */
    public String getPageName() {
        String url = getCurrentUrl();
        return url == null ? null : Uri.parse(url).getPath();
    }

    /** The URL's "spm" parameter. */
    public String getPageSpmCnt() {
        String url = getCurrentUrl();
        return url == null ? null : Uri.parse(url).getQueryParameter("spm");
    }
}
