// Stand-in for the TB swipe refresh layout: the support SwipeRefreshLayout around the list added
// to it (a pull with the list at the top refreshes), plus load-more: a RecyclerView child scrolled
// to its end calls OnPushLoadMoreListener until setLoadMore(false) ends that load. Header and footer
// views take the states; the support layout's own spinner is what shows.
package com.zenvelix.commonui.tbrefreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TBSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onRefreshStateChanged(TBHeaderBaseContainer.RefreshState oldState, TBHeaderBaseContainer.RefreshState newState);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onLoadMoreStateChanged(TBBaseLoadMoreFooter.LoadMoreState oldState, TBBaseLoadMoreFooter.LoadMoreState newState);
    }

    private TBHeaderBaseContainer header;
    private TBBaseLoadMoreFooter footer;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private TBHeaderBaseContainer.RefreshState refreshState = TBHeaderBaseContainer.RefreshState.NONE;

    public TBSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public TBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enablePullRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void enableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** The second floor (a page pulled past the header), the drag rate and the resting offset of
     *  the header are the host layout's looks; the support layout keeps its own. */
    public void enableSecondFloor(boolean enable) {
    }

    public void setDistanceToSecondFloor(int distance) {
    }

    public void setDragRate(float rate) {
    }

    public void setRefreshOffset(int offset) {
    }

    public void setHeaderView(TBHeaderBaseContainer headerView) {
        header = headerView;
    }

    public void setFooterView(TBBaseLoadMoreFooter footerView) {
        footer = footerView;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        changeRefreshState(refreshing ? TBHeaderBaseContainer.RefreshState.REFRESHING : TBHeaderBaseContainer.RefreshState.NONE);
    }

    public void setLoadMore(boolean loading) {
        if (loading != loadingMore) {
            loadingMore = loading;
            TBBaseLoadMoreFooter.LoadMoreState newState = loading ? TBBaseLoadMoreFooter.LoadMoreState.LOADING : TBBaseLoadMoreFooter.LoadMoreState.NONE;
            TBBaseLoadMoreFooter.LoadMoreState old = loading ? TBBaseLoadMoreFooter.LoadMoreState.NONE : TBBaseLoadMoreFooter.LoadMoreState.LOADING;
            if (footer != null) {
                footer.changeToState(newState);
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMoreStateChanged(old, newState);
            }
        }
    }

    private void changeRefreshState(TBHeaderBaseContainer.RefreshState newState) {
        if (newState != refreshState) {
            TBHeaderBaseContainer.RefreshState old = refreshState;
            refreshState = newState;
            if (header != null) {
                header.changeToState(newState);
            }
            if (pullListener != null) {
                pullListener.onRefreshStateChanged(old, newState);
            }
        }
    }

    /** Like the host's layout, it catches a pull itself (its list at the top) and leaves its list's
     *  nested scrolling to the page around it. */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }

    /** A pull released past the refresh distance refreshes at once (not after the spinner's move). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        if (!wasRefreshing && isRefreshing()) {
            changeRefreshState(TBHeaderBaseContainer.RefreshState.REFRESHING);
            if (pullListener != null) {
                pullListener.onRefresh();
            }
        }
        return handled;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (loadMoreEnabled && !loadingMore && (dy > 0 || view.canScrollVertically(-1))
                            && !view.canScrollVertically(1)) {
                        setLoadMore(true);
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }
}
