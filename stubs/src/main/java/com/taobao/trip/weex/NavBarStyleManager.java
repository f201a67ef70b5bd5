// Stand-in for the host's Weex navigation bar module (a page's script styles the bar through it; no script runs here).
package com.taobao.trip.weex;

import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;

import com.taobao.trip.commonui.widget.NavgationbarView;

public class NavBarStyleManager {

    public NavBarStyleManager(Context context, Window window, FrameLayout container, NavgationbarView navBar, String url) {
    }
}
