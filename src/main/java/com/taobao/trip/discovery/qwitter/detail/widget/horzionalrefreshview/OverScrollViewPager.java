/*
 * Turns a leftward drag at the last page into a pull on a right-side refresh view instead of
 * paging, but only once a refresh view is set and hasMore is true. On down the start x is
 * recorded. Each qualifying move slides the view in by the drag distance. On release it asks the
 * listener to refresh if the drag reached the view's width, then slides the view back. Any event
 * that isn't part of a pull goes on to ViewPager.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview.base.BaseHorizontalRefreshView;
import com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview.base.IHorizontalPull2RefreshListener;

/**
 * A ViewPager that can be pulled past its last page while more pages may follow: the right refresh
 * view slides in with the pull, and a release beyond its width asks the listener to refresh.
 */
public class OverScrollViewPager extends ViewPager {

    public enum ScrollState {
        IDLE, PULLING
    }

    private BaseHorizontalRefreshView mRightRefreshView;
    private IHorizontalPull2RefreshListener mListener;
    private boolean mHasMore;
    private float mDownX;
    private float mPull;

    public OverScrollViewPager(Context context) {
        super(context);
    }

    public void setRightRefreshView(BaseHorizontalRefreshView rightRefreshView) {
        mRightRefreshView = rightRefreshView;
    }

    public void setPull2RefreshListener(IHorizontalPull2RefreshListener listener) {
        mListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    private boolean atLastPage() {
        // A missing adapter counts as the last page, and so does an empty one: a count of 0 gives
        // -1, and item 0 >= -1.
        return getAdapter() == null || getCurrentItem() >= getAdapter().getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHasMore && mRightRefreshView != null && atLastPage() && mDownX - ev.getX() > 0) {
                    // mPull is 0 only before the first qualifying move of a gesture, so onPull
                    // fires once per pull; the second argument reports whether the pager is on
                    // page 0.
                    if (mPull == 0 && mListener != null) {
                        mListener.onPull(ScrollState.PULLING, getCurrentItem() == 0, true);
                    }
                    mPull = mDownX - ev.getX();
                    View indicator = mRightRefreshView.getContentView();
                    // The view sits its width minus the pull off to the right, floored at 0: width
                    // 200 and a pull of 50 gives 150, leaving 50 px in sight; a pull of 200 or
                    // more shows all of it.
                    indicator.setTranslationX(Math.max(0, indicator.getMeasuredWidth() - mPull));
                    // Consuming the move keeps ViewPager from also scrolling the page.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull > 0 && mRightRefreshView != null) {
                    View indicator = mRightRefreshView.getContentView();
                    // Only a pull of at least the full width refreshes; a shorter one just springs
                    // back.
                    if (mPull >= indicator.getMeasuredWidth() && mListener != null) {
                        mListener.onScrollRefresh();
                    }
                    // Animating back to its own width moves the view fully out past the right
                    // edge, the same place a zero pull leaves it.
                    indicator.animate().translationX(indicator.getMeasuredWidth()).start();
                    mPull = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
