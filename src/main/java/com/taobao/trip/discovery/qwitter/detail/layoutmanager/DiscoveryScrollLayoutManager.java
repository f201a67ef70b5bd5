/*
 * Staggered grid layout manager whose smooth scrolls run through a custom LinearSmoothScroller.
 * The scroller moves the target item's leading edge to the start of the list at a fixed speed that
 * does not scale with screen density. Through IDiscoveryLayoutManager it also reports whether item
 * 0 is the first fully visible item in the first span.
 */
package com.taobao.trip.discovery.qwitter.detail.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.taobao.trip.discovery.qwitter.home.feeds.view.IDiscoveryLayoutManager;

public class DiscoveryScrollLayoutManager extends StaggeredGridLayoutManager implements IDiscoveryLayoutManager{

    public DiscoveryScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DiscoveryScrollLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller on each call; startSmoothScroll stops any scroll still running before
        // starting this one.
        PositionSmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    private class PositionSmoothScroller extends LinearSmoothScroller {
        PositionSmoothScroller(Context context) {
            super(context);
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager, which knows the span layout and gives the direction
            // toward the target.
            return DiscoveryScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                int snapPreference) {
            // Ignores both ends and the snap preference and aligns the view start with the box
            // start: a view at 300 with a box start of 0 gives -300.
            return boxStart-viewStart;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, fixed instead of scaled by density; linear scrolling over
            // 1000 px therefore takes 200 ms.
            return 0.2f;
        }
    }

    @Override
    public boolean isFirstPostionCompletelyVisable() {
        // One slot per span; the library throws if the array is shorter than the span count, so
        // this needs at most two spans.
        int[] firstPos = new int[2];
        findFirstCompletelyVisibleItemPositions(firstPos);
        // Only the first span is checked, and a value of -1 there means no item in that span is
        // fully visible.
        return firstPos[0] == 0;
    }
}
