// Stand-in for the host's pull-to-refresh RecyclerView wrapper: a frame holding the list.
package com.taobao.trip.gemini.feature.pull2refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZenvelixPullToRefreshRecyclerView extends FrameLayout {

    /** The wrapped list. */
    public static class InnerRecyclerView extends RecyclerView {
        public InnerRecyclerView(Context context) {
            super(context);
        }

        /** Whether the first row shows at the top. */
        public boolean isReachTheTop() {
            return !canScrollVertically(-1);
        }
    }

    private final InnerRecyclerView recyclerView;

    public ZenvelixPullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public ZenvelixPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new InnerRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public InnerRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
