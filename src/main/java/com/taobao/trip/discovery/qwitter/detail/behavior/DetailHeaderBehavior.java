/*
 * Moves a header view through its translationY, between 0 (open) and -200 px (closed), in step
 * with a sibling RecyclerView that it finds by id. Nested pre-scrolls shift the header by a
 * quarter of the list's dy and consume the whole dy. Touch events on the header detect taps, an
 * upward drag of more than 100 px that closes it, and a release that snaps it open or closed.
 * Snaps share one OverScroller, with a ScrollRunnable reposted each frame; the animing flag holds
 * off nested scrolling until the snap ends. Listeners hear of each state change once.
 */
package com.taobao.trip.discovery.qwitter.detail.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.behavior.base.ViewOffsetBehavior;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.discovery.util.TLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class DetailHeaderBehavior extends ViewOffsetBehavior<View> implements Serializable {
    public static final int DURATION_SHORT = 500;
    private static final int DURATION_LONG = 600;

    public static final String TAG = "DetailRecyclerBehavior";
    /**
     * True from the start of a snap until onFlingFinished; while it is set, nested scrolls are
     * accepted and fully consumed, so the list stays still.
     */
    private boolean animing;
    /**
     * Direction of the last nested pre-scroll (dy > 0 means up); handleActionUp uses it to pick
     * the snap target.
     */
    private boolean isUp;
    public boolean debug = true;
    private View recycler;

    /**
     * Set on every layout so openPager and closePager can reach the views; both need layoutChild
     * to have run first.
     */
    private WeakReference<View> mChild;
    private WeakReference<CoordinatorLayout> mParent;


    private OverScroller mOverScroller;
    private ScrollRunnable mAnimRunnable;
    private static final int STATE_OPENED = 1;
    private static final int STATE_CLOSED = 16;
    /**
     * The state becomes closed only once the header reaches -200; every other resting position
     * counts as opened.
     */
    private int mCurState = STATE_OPENED;


    private static final float CLOSE_THRESHOLD = 5f;
    private static final float HEADER_CLOSE_THRESHOLD = 100f;   // 关闭阈值
    private static final float HEADER_CLICK_THRESHOLD = 10f;   // 点击阈值

    /**
     * Y of the last ACTION_DOWN if it fell inside the header, else 0; a value of 0 turns off the
     * tap check.
     */
    private int originY;
    /**
     * Height of a 50 dp bar plus the status bar; a tap above it is not a header click.
     */
    private int naviBarHeight;
    private boolean mNeedClick = true;

    OnHeaderStateChangeListener mListener;

    private int titleBarHeight;

    public void setNeedClick(boolean needClick) {
        mNeedClick = needClick;
    }

    public void setOnHeaderStateChangeListener(OnHeaderStateChangeListener l) {
        mListener = l;
    }

    public DetailHeaderBehavior() {
        init();
    }

    public DetailHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mOverScroller = new OverScroller(StaticContext.context());

        naviBarHeight = ScreenUtils.dp2px(StaticContext.context(), 50) + StatusBarUtils.getStatusBarHeight(StaticContext.context());
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);

        mParent = new WeakReference<>(parent);
        mChild = new WeakReference<>(child);
        //获取DetailActivity的结构
        if (recycler == null) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = parent.getChildAt(i);
                if (currentChild.getId() == R.id.rv_recommand_detail_recycler_view) {
                    recycler = parent.getChildAt(i);
                    Log.d(TAG, "RecyclerView get ");
                    break;
                }
            }
        }
        // The scroll listener is added at most once and keeps the child from this layout. When the
        // list comes to rest with the header above -200, it asks openPager to reopen the header,
        // which acts only in the closed state.
        if(recycler != null && !isListenerAdded && recycler instanceof RecyclerView){
            isListenerAdded = true;
            ((RecyclerView) recycler).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (isHeadNeedOpen(child)) {
                            Log.d(TAG, "onScrollStateChanged SCROLL_STATE_IDLE ");
                            openPager(DURATION_SHORT);
                        }
                    }
                }
            });
        }
    }
    boolean isListenerAdded ;

    private boolean isHeadNeedOpen(View child) {
        Log.d(TAG, "SCROLL_STATE_IDLE recycler.getTop() : " + recycler.getTop() + " getitleBarHeight: " + getitleBarHeight());
        float y = child.getTranslationY();
        return y > getHeaderOffsetRange();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        //如果recyclerView在顶部需要下滑的时候,拦截 dispatchNestedPreScroll
        return animing || (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0 &&
                headerCanScroll(child, 0f);//注意这里的当需要向下滑动做动画的时候 我们不能返回 false  不能返回false 返回false 就结束事件的分发了,就不会接受到up,cancle事件
    }

    /**
     * Decides whether the header takes this pre-scroll. When the list is a dependent and the
     * header is at or past -200, the state becomes closed, and the header takes the scroll only
     * for a downward pull (dy < 0) while the list's first item is fully visible. In every other
     * case it returns true.
     */
    private boolean headerNeedScrool(CoordinatorLayout coordinatorLayout, View child, int dy) {
        boolean need = true;
        List<View> dependents = coordinatorLayout.getDependents(child);
        for (View view : dependents) {
            if (view instanceof RecyclerView && view.getId() == R.id.rv_recommand_detail_recycler_view) {
                if (child.getTranslationY() <= getHeaderOffsetRange()) {
                    changeState(STATE_CLOSED);
                    if (dy < 0) {
                        if (isListAtTop((RecyclerView) view)) {
                            need = true;
                        } else
                            need = false;
                    } else {
                        need = false;
                    }
                    break;
                }
            }
        }
        return need;

    }

    /**
     * Reads the first fully visible item of each span into a two-slot array and checks the first
     * span; the layout manager must be a StaggeredGridLayoutManager with at most two spans.
     */
    private boolean isListAtTop(RecyclerView recyclerView) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] ints = new int[2];
        int[] ints1 = layoutManager.findFirstCompletelyVisibleItemPositions(ints);
        return ints1[0] == 0;
    }


    /**
     * The position after the move is cut to int and must lie within [-200, 0]. Example: at -190
     * with yConsumed 15 the result is -205, which is out of range.
     */
    private boolean headerCanScroll(View child, float yConsumed) {
        int curPos = (int) (child.getTranslationY() - yConsumed);
        return curPos >= getHeaderOffsetRange() && curPos <= 0;
    }

    /**
     * Returns true, which consumes the fling, unless the header is exactly at -200.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {

        // 当RecyclerView快速滚动时，禁止FilterView跟随着来回滚动
        return !isClosed(child);
    }

    private boolean isClosed(View child) {
        return child.getTranslationY() == getHeaderOffsetRange();
    }

    private boolean isFullyClosed() {
        return mCurState == STATE_CLOSED;
    }

    /**
     * Does nothing when the state is unchanged; any state other than opened is reported as closed.
     */
    private void changeState(int newState) {
        if (mCurState != newState) {
            mCurState = newState;
            if (mListener != null) {
                if (mCurState == STATE_OPENED) {
                    mListener.onHeaderOpened();
                } else {
                    mListener.onHeaderClosed();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        TLog.d(TAG, " ------ detail header onInterceptTouchEvent -----");

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (child.getHeight() > ev.getY()) {
                    originY = (int) ev.getY();
                } else
                    originY = 0;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up less than 10 px above the down point; downward moves give a
                // negative difference and also pass. Example: down at 300 and up at 295 is a tap;
                // up at 280 is not.
                if (originY > 0 && originY - ev.getY() < HEADER_CLICK_THRESHOLD) {
                    // A tap that reaches the click listener skips handleActionUp, so the header
                    // does not also snap.
                    if (mListener != null && ev.getY() > naviBarHeight && ev.getY() < child.getHeight()
                            && !isFullyClosed() && mNeedClick) {   // 只有打开状态下可点击
                        TLog.d(TAG, "header clicked");
                        mListener.onHeaderClick();
                        return super.onInterceptTouchEvent(parent, child, ev);
                    }
                }
                // 非点击时根据当前位置打开或关闭头部
                handleActionUp(parent, child);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up more than 100 px from the down point closes an open header. Example:
                // down at 400 and a move to 280 gives 120. The animing flag and the closed state
                // stop it from starting again.
                if(originY - ev.getY() > HEADER_CLOSE_THRESHOLD && mCurState == STATE_OPENED && !animing) {
                    closePager(DURATION_SHORT);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // While a snap runs, the unconsumed scroll is dropped instead of being passed on.
        if (!animing)
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (animing) {
            consumed[1] = dy;//数值为recycler消耗的dy值
        } else {
            //这个方法是在返回false 的时候 不会被调用哦~
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            if (dy > 0f) isUp = true;
            else isUp = false;

            if (headerNeedScrool(coordinatorLayout, child, dy)) {
                // The header moves at a quarter of the scroll distance: dy = 40 shifts it up 10
                // px, for example from -20 to -30.
                float consumedYf = dy / 4.0f;
                if (!headerCanScroll(child, consumedYf)) {//如果事件应该被消耗的话,我们将Y位移做一个修正
                    // Out of range, the header is set to the limit in the scroll's direction: -200
                    // going up, 0 going down. Example: at -195 with dy = 40 the target -205
                    // becomes -200.
                    consumedYf = consumedYf > 0f ? getHeaderOffsetRange() : 0;
                    child.setTranslationY(consumedYf);
                } else {
                    child.setTranslationY(child.getTranslationY() - consumedYf);
                }
                consumed[1] = dy;//数值为recycler消耗的dy值
            }
        }




    }



    /**
     * The closed position in px; every range check and snap target comes from it.
     */
    private int getHeaderOffsetRange() {
        return -200;
    }

    /**
     * Snaps the header after a release that was not a tap. At exactly 0 or -200 it only ends the
     * snap and syncs the state. Otherwise, after an upward scroll it closes once the header is
     * below -40 (a fifth of the range); after a downward scroll it opens while the header is above
     * -160. Example: going up at -50 closes; going down at -150 opens, and at -170 closes.
     */
    private void handleActionUp(CoordinatorLayout parent, View child) {
        Log.d(TAG, "handleActionUp:");
        if (animing) return;
        if (child.getTranslationY() == 0 || isClosed(child)) {
            onFlingFinished(child);
            return;
        }
        if (debug) Log.d(TAG, "handleActionUp:");
        // Cancels any pending frame so the old runnable stops driving the shared scroller.
        if (mAnimRunnable != null) {
            child.removeCallbacks(mAnimRunnable);
            mAnimRunnable = null;
        }
        mAnimRunnable = new ScrollRunnable(parent, child);
        if (debug) Log.d(TAG, "isUp :" + isUp);
        if (isUp) {
            if (child.getTranslationY() < getHeaderOffsetRange() / 5.f) {
                mAnimRunnable.scrollToClosed(DURATION_SHORT);
            } else {
                mAnimRunnable.scrollToOpened(DURATION_SHORT);
            }
        } else {
            if (child.getTranslationY() > getHeaderOffsetRange() * 4.0f / 5.f) {
                mAnimRunnable.scrollToOpened(DURATION_SHORT);
            } else {
                mAnimRunnable.scrollToClosed(DURATION_SHORT);
            }
        }
    }

    /**
     * Ends a snap: clears animing and sets the state from whether the header sits exactly at -200.
     */
    private void onFlingFinished(View child) {
        animing = false;
        changeState(isClosed(child)?STATE_CLOSED:STATE_OPENED);
    }

    /**
     * Reopens only from the closed state and only while the child is still referenced.
     */
    public void openPager(int duration) {
        View child = mChild.get();
        CoordinatorLayout parent = mParent.get();
        if (!isFullyClosed() || child == null) {
            return;
        }

        if (mAnimRunnable != null) {
            child.removeCallbacks(mAnimRunnable);
            mAnimRunnable = null;
        }
        mAnimRunnable = new ScrollRunnable(parent, child);
        mAnimRunnable.scrollToOpened(duration);
    }

    public void closePager(int duration) {
        View child = mChild.get();
        CoordinatorLayout parent = mParent.get();
        if (isFullyClosed()) {
            return;
        }
        if (mAnimRunnable != null) {
            child.removeCallbacks(mAnimRunnable);
            mAnimRunnable = null;
        }

        mAnimRunnable = new ScrollRunnable(parent, child);
        mAnimRunnable.scrollToClosed(duration);
    }

    /**
     * A scrollTo method starts the shared scroller and posts a fresh runnable; that runnable
     * reposts itself each frame and applies getCurrY as translationY until the scroller finishes.
     */
    private class ScrollRunnable implements Runnable {
        private final CoordinatorLayout layout;
        private final View child;

        ScrollRunnable(CoordinatorLayout layout, View child) {
            this.layout = layout;
            this.child = child;
        }

        public void scrollToClosed(int duration) {
            animing = true;
            final float curTranslationY = ViewCompat.getTranslationY(child);
            float endTranslationY = getHeaderOffsetRange() - curTranslationY;
            if (debug) {
                Log.d(TAG, "scrollToClosed:offest:" + getHeaderOffsetRange());
                Log.d(TAG, "scrollToClosed: cur0:" + curTranslationY + ",end0:" + endTranslationY);
                Log.d(TAG, "scrollToClosed: cur:" + Math.round(curTranslationY) + ",end:" + Math.round(endTranslationY));
            }

            int finalCurTranslation = Math.round(curTranslationY);
            int finalEndTranslation = Math.round(endTranslationY);
            // Rounding the start and the delta separately can miss -200 by one. Example: cur -50.5
            // rounds to -50 and the delta -149.5 rounds to -149, which sums to -199, so the delta
            // is recomputed as -150 from the rounded start.
            if (finalCurTranslation + finalEndTranslation != getHeaderOffsetRange()) {
                finalCurTranslation = Math.round(curTranslationY);
                finalEndTranslation = getHeaderOffsetRange() - finalCurTranslation;
            }
            mOverScroller.startScroll(0, finalCurTranslation, 0, finalEndTranslation, duration);
            scheduleNext();
        }

        public void scrollToOpened(int duration) {
            animing = true;
            final float curTranslationY = ViewCompat.getTranslationY(child);
            final float endTranslationY = 0;
            // Start and delta are cut toward zero; from -120.7 it scrolls from -120 by 120 and
            // lands on 0.
            mOverScroller.startScroll(0, (int) curTranslationY, 0, (int) (endTranslationY - curTranslationY), duration);
            scheduleNext();
        }

        /**
         * Calls computeScrollOffset once to see whether the scroll still runs; a scroll with zero
         * duration ends at once.
         */
        private void scheduleNext() {
            if (mOverScroller.computeScrollOffset()) {
                // The posted runnable is stored in mAnimRunnable, so a later removeCallbacks
                // cancels the one that is actually queued.
                mAnimRunnable = new ScrollRunnable(layout, child);
                ViewCompat.postOnAnimation(child, mAnimRunnable);
            } else {
                onFlingFinished(child);
            }
        }

        @Override
        public void run() {
            if (child == null || mOverScroller == null) {
                return;
            }
            if (mOverScroller.computeScrollOffset()) {
                if (debug)
                    Log.d(TAG, "run: " + mOverScroller.getCurrY());
                ViewCompat.setTranslationY(child, mOverScroller.getCurrY());
                ViewCompat.postOnAnimation(child, this);
            } else {
                if (debug)
                    Log.d(TAG, "onFlingFinished:");
                onFlingFinished(child);
            }
        }
    }

    /**
     * Computed lazily as 48 dp plus the status bar height; 0 means not yet computed.
     */
    private int getitleBarHeight() {
        if (titleBarHeight == 0)
            titleBarHeight = ScreenUtils.dp2px(StaticContext.context(), 48) + StatusBarUtils.getStatusBarHeight(StaticContext.context());
        return titleBarHeight;
    }

    /**
     * Opened and closed fire only on state changes; onHeaderClick fires for a tap on the header
     * while it is not closed.
     */
    public interface OnHeaderStateChangeListener {
        void onHeaderOpened();
        void onHeaderClosed();
        void onHeaderClick();
    }
}
