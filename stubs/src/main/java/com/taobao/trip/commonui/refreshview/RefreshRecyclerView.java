// Stand-in for commonui's refresh RecyclerView: tells its RefreshViewLayout when the user scrolls
// to the end.
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RefreshRecyclerView extends RecyclerView implements RefreshViewLayout.IRefreshView {

    private Runnable reachEndListener;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if ((dy > 0 || canScrollVertically(-1)) && !canScrollVertically(1) && reachEndListener != null) {
                    reachEndListener.run();
                }
            }
        });
    }

    @Override
    public boolean isReachTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public void setOnReachEndListener(Runnable listener) {
        reachEndListener = listener;
    }
}
