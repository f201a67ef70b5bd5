/*
 * Scroll listener that keeps a helper's top bar in step with a list wrapped in pull-to-refresh.
 * Every vertical scroll amount goes to helper.moveByOffset. When scrolling stops, the listener
 * writes the first visible position into the shared visibleIndex array. If the wrapped list then
 * reports it is at the top, the listener calls helper.resetAndSettle.
 */
package com.taobao.trip.discovery.qwitter.common.scrollerhelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.taobao.trip.gemini.feature.pull2refresh.ZenvelixPullToRefreshRecyclerView;

/**
 * Same as RecyclerFollowScrollListener, except the top test comes from the pull-to-refresh
 * wrapper's inner list.
 */
class PullRecyclerFollowScrollListener extends RecyclerView.OnScrollListener
{
    final TopBarFollowScrollerHelper helper;
    final ZenvelixPullToRefreshRecyclerView pullRecyclerView;
    /**
     * A staggered grid fills one slot per span, so the array needs at least that many entries.
     */
    final int[] visibleIndex;

    PullRecyclerFollowScrollListener(TopBarFollowScrollerHelper helper, int[] visibleIndex, ZenvelixPullToRefreshRecyclerView pullRecyclerView)
    {
        super();
        this.helper = helper;
        this.visibleIndex = visibleIndex;
        this.pullRecyclerView = pullRecyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // dy is the vertical scroll since the last call, positive toward the end of the list, and
        // it is passed on unchanged.
        helper.moveByOffset(dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is idle. Only lists with more than three children settle.
        if (newState == 0 && recyclerView != null && recyclerView.getChildCount() > 3)
        {
            android.support.v7.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With no layout manager nothing is recorded, but the top check below still runs.
            if (layoutManager != null)
            {
                // visibleIndex is filled in place so the array's owner sees the result. The linear
                // case writes only slot 0, a staggered grid writes one slot per span, and any
                // other layout manager leaves the array unchanged.
                if (layoutManager instanceof StaggeredGridLayoutManager)
                    ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(visibleIndex);
                else
                if (layoutManager instanceof LinearLayoutManager)
                    visibleIndex[0] = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            }
            // The bars return only when the inner list reports it has reached the top.
            if (pullRecyclerView.getRecyclerView().isReachTheTop())
                helper.resetAndSettle();
        }
    }
}
