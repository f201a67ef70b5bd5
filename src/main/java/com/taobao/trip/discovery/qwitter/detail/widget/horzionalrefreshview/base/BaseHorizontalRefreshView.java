/*
 * Abstract holder of one view; OverScrollViewPager reads its measured width and moves it by
 * translationX.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview.base;

import android.view.View;

/**
 * The indicator shown beside a horizontal pager while it is pulled past its edge. Subclasses
 * supply the view; the container adds it and slides it in as the pull grows.
 */
public abstract class BaseHorizontalRefreshView {

    public abstract View getContentView();
}
