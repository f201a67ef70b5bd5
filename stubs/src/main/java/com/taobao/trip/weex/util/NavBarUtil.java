// Stand-in for the host's Weex navigation bar helper.
package com.taobao.trip.weex.util;

import android.net.Uri;
import android.view.View;

import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.weex.NavBarStyleManager;

public class NavBarUtil {

    /** A page URL with wx_navbar_hidden=true hides the native bar. */
    public static void updateNavigationBarStyle(NavgationbarView navBar, String url, NavBarStyleManager manager) {
        if (navBar != null && url != null && "true".equals(Uri.parse(url).getQueryParameter("wx_navbar_hidden"))) {
            navBar.setVisibility(View.GONE);
        }
    }
}
