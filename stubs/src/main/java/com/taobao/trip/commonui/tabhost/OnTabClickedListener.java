// Stand-in for commonui's tab host callback, told to a tab's fragment by the host's tab bar.
package com.taobao.trip.commonui.tabhost;

public interface OnTabClickedListener {

    void onTabSelected();

    void onTabReClick();

    /** Whether the tab's fragment counts as a page of its own (for tracking). */
    boolean isTabFragmentAsPage();
}
