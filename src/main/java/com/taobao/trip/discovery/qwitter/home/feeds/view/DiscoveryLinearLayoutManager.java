/*
 * A LinearLayoutManager that also answers IDiscoveryLayoutManager's question of whether the item
 * at adapter position 0 is fully on screen, using the platform lookup of the first completely
 * visible item.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * 主要覆写了判定第一个 Item 是否完全可见的方法
 */
public class DiscoveryLinearLayoutManager extends LinearLayoutManager implements IDiscoveryLayoutManager{
    public DiscoveryLinearLayoutManager(Context context) {
        super(context);
    }

    public DiscoveryLinearLayoutManager(
        Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public DiscoveryLinearLayoutManager(
        Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * item 是否是第一个完成可见的
     */
    @Override
    public boolean isFirstPostionCompletelyVisable(){
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
        // item is fully visible, so an empty list or a partly scrolled-off first item yields
        // false.
        return findFirstCompletelyVisibleItemPosition() == 0;
    }
}
