package com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview.base;

import com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview.OverScrollViewPager;

/**
 * Callbacks from OverScrollViewPager for horizontal pull-to-refresh: one when a drag starts, one
 * when the pull should trigger a refresh.
 */
public interface IHorizontalPull2RefreshListener {
    /**
     * 当页面开始进行手指拖动时的响应函数
     *
     * @param state OverScrollViewPager的滚动状态
     * @param left  页面当前是否停留在最左边
     * @param right 页面当前是否停留在最右边
     */
    void onPull(OverScrollViewPager.ScrollState state, boolean left, boolean right);

    /**
     * 当页面需要进行刷新的时候回调该函数。
     */
    void onScrollRefresh();
}
