// Stand-in for commonui's refresh list: a ListView that tells its RefreshViewLayout when the user
// scrolls to its last row. A scroll listener set by the app is still called.
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class RefreshListView extends ListView implements RefreshViewLayout.IRefreshView {

    private OnScrollListener appListener;
    private Runnable reachEndListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (appListener != null) {
                    appListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // At the last row after a scroll: by the user, or away from the first row.
                if (total > 0 && first + visible >= total && (scrollState != OnScrollListener.SCROLL_STATE_IDLE || first > 0) && reachEndListener != null) {
                    reachEndListener.run();
                }
                if (appListener != null) {
                    appListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        appListener = listener;
    }

    @Override
    public boolean isReachTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void setOnReachEndListener(Runnable listener) {
        reachEndListener = listener;
    }

    public void scrollToTop(boolean smooth) {
        if (smooth) {
            smoothScrollToPosition(0);
        } else {
            setSelection(0);
        }
    }
}
