/*
 * Connects a RecyclerView to TopBarFollowScrollerHelper. Every scroll delta goes to the helper as
 * it happens. When the list comes to rest, the first visible position is written into the caller's
 * shared buffer, and the helper's state is reset if it reports the top as visible.
 */
package com.taobao.trip.discovery.qwitter.common.scrollerhelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Feeds each vertical RecyclerView delta into moveByOffset. When scrolling stops at the list top,
 * it brings the bars back.
 */
class RecyclerFollowScrollListener extends RecyclerView.OnScrollListener
{
    final TopBarFollowScrollerHelper helper;
    /**
     * Only index 0 is read. A staggered grid fills one slot per span, so the array needs at least
     * that many entries.
     */
    final int[] visibleIndex;

    RecyclerFollowScrollListener(TopBarFollowScrollerHelper helper, int[] visibleIndex)
    {
        super();
        this.helper = helper;
        this.visibleIndex = visibleIndex;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // Only the vertical delta is passed on. dx is ignored, so horizontal scrolling never
        // reaches the helper.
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
            if (layoutManager != null)
            {
                // A staggered grid fills one slot per span and slot 0 is read. A linear manager,
                // which includes GridLayoutManager as its subclass, writes its single position to
                // slot 0. With any other manager, slot 0 keeps whatever an earlier call left
                // there.
                if (layoutManager instanceof StaggeredGridLayoutManager)
                    ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(visibleIndex);
                else
                if (layoutManager instanceof LinearLayoutManager)
                    visibleIndex[0] = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            }
            if (helper.isTopVisible(recyclerView.getChildAt(0), visibleIndex[0]))
                helper.resetAndSettle();
        }
    }
}
