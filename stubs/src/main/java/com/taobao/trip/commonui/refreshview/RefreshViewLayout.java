// Stand-in for commonui's refresh layout: a vertical layout of a pull-down header over a list
// (RefreshListView or RefreshRecyclerView). Dragging down while the list is at its top pulls the
// header out; released past the header's trigger height it refreshes (OnPullDownRefreshListener).
// Scrolling the list to its end asks for more (OnScrollRefreshListener) until told there is no more.
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class RefreshViewLayout extends LinearLayout {

    public enum PullRefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** A list that can sit in this layout. */
    public interface IRefreshView {
        /** Whether the list shows its first row at the top. */
        boolean isReachTop();

        /** Called when the user scrolls the list to its last row. */
        void setOnReachEndListener(Runnable listener);
    }

    public interface OnPullDownRefreshListener {
        void onPullDownRefresh();
    }

    public interface OnScrollRefreshListener {
        void onScrollRefresh();
    }

    /** A pull-down header: its view is shown clipped to a height that follows the drag. */
    public abstract static class BasePullRefreshView {
        private final Context context;
        private View contentView;
        protected int mContentViewHeight;

        public BasePullRefreshView(Context context) {
            this.context = context;
        }

        protected Context getActivity() {
            return context;
        }

        public View getContentView() {
            if (contentView == null) {
                contentView = getPullRefreshView();
            }
            return contentView;
        }

        protected int getContentHeight() {
            return mContentViewHeight;
        }

        /** The height shown when the header rests. */
        protected int getBaseClipHeight() {
            return 0;
        }

        /** Dragged distance per pixel of header shown. */
        protected float getPullRatio() {
            return 2f;
        }

        /** Shown height from which a release refreshes. */
        protected int getTriggerHeight() {
            return getContentHeight();
        }

        protected void onStateChanged(PullRefreshState oldState, PullRefreshState newState) {
        }

        protected abstract View getPullRefreshView();

        protected abstract int getClipHeight();

        protected abstract void setClipHeight(int clipHeight);
    }

    private IRefreshView contentView;
    private BasePullRefreshView header;
    private OnPullDownRefreshListener pullListener;
    private OnScrollRefreshListener scrollListener;
    private PullRefreshState state = PullRefreshState.NONE;
    private boolean loadingMore;
    private boolean noMore;
    private float downY;
    private final int touchSlop;

    public RefreshViewLayout(Context context) {
        this(context, null);
    }

    public RefreshViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(IRefreshView view) {
        if (contentView != null) {
            removeView((View) contentView);
        }
        contentView = view;
        addView((View) view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        view.setOnReachEndListener(new Runnable() {
            @Override
            public void run() {
                if (scrollListener != null && !loadingMore && !noMore && state != PullRefreshState.REFRESHING) {
                    loadingMore = true;
                    scrollListener.onScrollRefresh();
                }
            }
        });
    }

    public void setPullDownRefreshListener(OnPullDownRefreshListener listener, BasePullRefreshView headerView) {
        if (header != null) {
            removeView(header.getContentView());
        }
        pullListener = listener;
        header = headerView;
        addView(headerView.getContentView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setClipHeight(header.getBaseClipHeight());
    }

    public void setScrollRefreshListener(OnScrollRefreshListener listener) {
        scrollListener = listener;
    }

    /** Refreshes as if the user had pulled the header out and let go. */
    public void forcePullDownRefresh() {
        if (header != null && state != PullRefreshState.REFRESHING) {
            refresh();
        }
    }

    public void onPullDownRefreshComplete() {
        loadingMore = false;
        if (header != null && state != PullRefreshState.NONE) {
            header.setClipHeight(header.getBaseClipHeight());
            setState(PullRefreshState.NONE);
        }
    }

    /** As onPullDownRefreshComplete; the flag asks for an immediate close, which this one always does. */
    public void onPullDownRefreshComplete(boolean immediately) {
        onPullDownRefreshComplete();
    }

    public void onPullDownRefreshFailed() {
        onPullDownRefreshComplete();
    }

    public void onScrollRefreshComplete() {
        loadingMore = false;
        noMore = false;
    }

    public void onScrollRefreshNoMore() {
        loadingMore = false;
        noMore = true;
    }

    public void onScrollRefreshFail() {
        loadingMore = false;
    }

    private boolean canPull() {
        return header != null && contentView != null && pullListener != null
                && state != PullRefreshState.REFRESHING && contentView.isReachTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - downY > touchSlop && canPull();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int clip = header.getBaseClipHeight() + (int) (Math.max(0, ev.getY() - downY) / header.getPullRatio());
                header.setClipHeight(clip);
                setState(clip >= header.getTriggerHeight() ? PullRefreshState.RELEASE_TO_REFRESH : PullRefreshState.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PullRefreshState.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refresh();
                } else {
                    header.setClipHeight(header.getBaseClipHeight());
                    setState(PullRefreshState.NONE);
                }
                return true;
        }
        return false;
    }

    private void refresh() {
        if (state != PullRefreshState.RELEASE_TO_REFRESH) {
            header.setClipHeight(Math.max(header.getTriggerHeight(), header.getBaseClipHeight()));
        }
        setState(PullRefreshState.REFRESHING);
        noMore = false;
        pullListener.onPullDownRefresh();
    }

    private void setState(PullRefreshState newState) {
        if (newState != state) {
            PullRefreshState old = state;
            state = newState;
            header.onStateChanged(old, newState);
        }
    }
}
