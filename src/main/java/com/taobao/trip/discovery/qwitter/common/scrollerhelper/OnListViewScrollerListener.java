/*
 * Adapts AbsListView.OnScrollListener to BaseScrollerListener, passing the list's first child as
 * the view to measure.
 */
package com.taobao.trip.discovery.qwitter.common.scrollerhelper;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class OnListViewScrollerListener extends BaseScrollerListener implements AbsListView.OnScrollListener {
    private ListView mListView;

    public OnListViewScrollerListener(ListView listView) {
        mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        onScrollStateChangedCallback(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is reported until the list has an adapter and at least one child, so the base
        // state is untouched for an empty or unbound list.
        if (mListView == null || mListView.getAdapter() == null) {
            return;
        }
        View firstVisibleView = mListView.getChildAt(0);
        if (firstVisibleView == null) {
            return;
        }
        onScrollCallback(firstVisibleView, firstVisibleItem, totalItemCount);
    }

}
