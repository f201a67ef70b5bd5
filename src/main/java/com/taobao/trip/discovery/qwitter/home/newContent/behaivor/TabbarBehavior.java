/*
 * Moves the tab bar child vertically by its translationY, between a closed position at the status
 * bar height and an open position at the status bar height plus 48dp, and fades a mask view as it
 * moves. Nested pre-scrolls drag the bar: upward drags until it reaches the closed position, and
 * downward drags only while the content list shows its first item in full. On finger-up, either
 * from onInterceptTouchEvent or from changeHeaderState, the bar snaps open or closed through an
 * OverScroller that a runnable steps once per animation frame. While that animation runs,
 * isAniming makes the behavior take all touches and ignore nested scroll. onLayoutChild must run
 * first, because it captures the views and heights that every other method reads.
 */
package com.taobao.trip.discovery.qwitter.home.newContent.behaivor;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.feeds.view.IDiscoveryLayoutManager;
import com.taobao.trip.discovery.qwitter.home.newContent.adapter.PageAdapter;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.discovery.util.TLog;

public class TabbarBehavior extends CoordinatorLayout.Behavior {

    public static final String TAG = "TabbarBehavior";
    public  static final int MIN_VP_HEIGHT = 100;//viewpager至少露出100的高度
    /**
     * The child this behavior moves, captured on the first layout pass and used by the finger-up
     * snap.
     */
    private View tabbarView;
    private View mMaskBgView;

    /**
     * Open position: status bar height plus 48dp; with a 60px status bar at density 3 this is 60 +
     * 144 = 204.
     */
    private int searchBarHeight;
    /**
     * Closed position; it stays 0 when the status bar height is not read, so the bar can then
     * close all the way to 0.
     */
    private int statusBarHeight;

    /**
     * Latest scheduled frame runnable; handleActionUp removes it from the view before starting a
     * new snap, so two animations never step the shared scroller.
     */
    private ScrollAnimRunnable mAnimRunnable;
    private OverScroller mOverScroller; //滚动

    private HeaderStateChangeListenter mHeaderStateChangeListenter;

    /**
     * Set when a snap starts and cleared when the scroller finishes; while true, every touch is
     * intercepted and nested pre-scrolls are not consumed.
     */
    private boolean isAniming; //动画是否在运行
    /**
     * Makes onLayoutChild capture views and set the initial offset only once, so later layouts
     * keep the current offset.
     */
    private boolean isFirst = true;
    /**
     * Starts true because the first layout places the bar at the open position; the listener is
     * told only when this flag flips.
     */
    private boolean isHeaderCompletelyOpen = true;//标记Header是否完全打开
    private CoordinatorLayout mParent;
    private ViewPager viewPager;
    private PageAdapter adapter;

    private boolean debug = true;

    private Context mContext;

    public TabbarBehavior(Context context) {
        this.mContext = context;
        mOverScroller = new OverScroller(mContext);
    }

    public TabbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mOverScroller = new OverScroller(mContext);
    }

    /**
     * Receives true when the bar reaches the open position and false when it leaves it, once per
     * change.
     */
    public interface HeaderStateChangeListenter{
        void isHeaderCompletelyOpen(boolean isHeaderShow);
    }

    public void setOnHeaderStateChangeListener(HeaderStateChangeListenter headerStateChangeListener) {
        mHeaderStateChangeListenter = headerStateChangeListener;
    }


    /**
     * Accepts scrolls on any axis; the decision depends only on the bar's position and the list's
     * scroll state.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        TLog.d(TAG, "onStartNestedScroll");
        //header在可滚动范围内时才接收嵌套滚动
        boolean canScroll = isHeaderInScrollRange(child);
        return (canScroll);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The content ViewPager must already hold a PageAdapter here, because isListAtTop reads it
        // on every later drag.
        if (isFirst) { //获取控件的初始化值
            tabbarView = child;
            mMaskBgView = parent.findViewById(R.id.sliding_tab_bar_mask_bg);
            mParent = parent;
            // Only on API levels above 19 is the status bar height read; below that the closed
            // position is 0.
            if (Build.VERSION.SDK_INT > 19) {
                statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
            }
            searchBarHeight = statusBarHeight + ScreenUtils.dip2px(mContext, 48.0F);
            // Puts the bar at the open position before the first layout completes.
            child.setTranslationY(searchBarHeight);
            viewPager = (ViewPager) parent.findViewById(R.id.content_viewpage);
            adapter = (PageAdapter) viewPager.getAdapter();
            isFirst = false;
        }

        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        TLog.d(TAG, "TabbarBehavior onInterceptTouchEvent : " + isAniming);
        boolean shouldIntercept = false;
        //如果动画在运行，则自己处理滑动
        if (isAniming) {
            shouldIntercept = true;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP: //手指当前的状态为抬起时候，尝试去做一次fling
                    handleActionUp(mParent, tabbarView);
                    break;

                default:
                    break;
            }
        }
        return shouldIntercept;
    }

    /**
     * Lets the content list trigger the same snap on its own finger-up, for touches the parent
     * does not see.
     */
    public void changeHeaderState() {
        TLog.d(TAG, "changeHeaderState");
        handleActionUp(mParent, tabbarView);
    }

    /**
     * Example: a bar at the closed position with the list scrolled down gives false, so the list
     * scrolls alone; a bar part way open always gives true.
     */
    public boolean isHeaderInScrollRange(View child) {
        //Header没有在滑动时和处于顶端时允许header 进行嵌套滑动
        return (child.getTranslationY() != statusBarHeight) || isListAtTop();
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        TLog.d(TAG, "onTouchEvent");
        return super.onTouchEvent(parent, child, ev);
    }

    //处理抬起
    private void handleActionUp(CoordinatorLayout parent, View child) {
        // Ignored while a snap runs, so repeated finger-ups don't restart the animation.
        if (!isAniming) {  //动画在运行时，不去处理
            if (debug) {
                Log.d(TAG, "handleActionUp:");
            }
            if (mAnimRunnable != null) { //停止之前的 runnable
                child.removeCallbacks(mAnimRunnable);
                mAnimRunnable = null;
            }
            mAnimRunnable = new ScrollAnimRunnable(parent, child);
            float transY = child.getTranslationY();
            // Threshold is the open position divided by 1.5; for an open position of 204 that is
            // 136, so a bar at 120 closes and one at 150 opens.
            if (transY < getHeaderOffsetRange() / 1.5F) { //Header隐藏超过一定比例 滚动到 关闭位置
                mAnimRunnable.scrollToClosed(500);
            } else { //否则 滚动至 打开位置
                mAnimRunnable.scrollToOpen(500);
            }
        }
    }

    //滚动由recyclerView处理了
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        Log.d(TAG, "onNestedPreScroll_dy = " + dy + " isAniming: " + isAniming);

        if (dy > 0) {//手指向上滑动
            // child.getTranslationY() <= statusBarHeight 代表当前view的位置已经到顶部
            if (!isChildReachTop(child) && !isAniming) {
                Log.d(TAG, "closeHeader" + dy);
                setChildOffset(child, dy, consumed);
            }
        } else { //手指向下滑动，如果列表在顶部时，则手指向下滑动时，滚动
            if (isListAtTop() && !isAniming) {
                Log.d(TAG, "openHeader" + dy);
                setChildOffset(child, dy, consumed);
            }

        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    //获取Header可滚动的范围
    private float getHeaderOffsetRange() {

        // Recomputed each time rather than read from searchBarHeight, but it gives the same open
        // position.
        int result = statusBarHeight + ScreenUtils.dip2px(mContext, 48.0F);
        return result;
    }

    //判断列表是否到顶部
    private boolean isListAtTop() {
        // The content RecyclerView's layout manager must implement IDiscoveryLayoutManager, since
        // the cast here is unchecked.
        return ((IDiscoveryLayoutManager)adapter.getContentRecyclerView().
                getLayoutManager()).isFirstPostionCompletelyVisable();
    }

    //判断 当前滚动view 是否已经到顶部
    private boolean isChildReachTop(View child) {
        // Any offset at or above the status bar line counts as closed.
        return (child.getTranslationY() <= statusBarHeight);
    }


    //滚动结束
    private void onFlingFinished(View parent) {
        // Uses exact float equality with the open position, so any other resting offset reports
        // the bar as not fully open.
        isAniming = false;
        if (parent.getTranslationY() ==  getHeaderOffsetRange()) {
            if (!isHeaderCompletelyOpen) {
                isHeaderCompletelyOpen = true;
                mHeaderStateChangeListenter.isHeaderCompletelyOpen(true);
                TLog.d(TAG, "HeaderCompletelyOpen");
            }
        } else {
            if (isHeaderCompletelyOpen) {
                isHeaderCompletelyOpen = false;
                mHeaderStateChangeListenter.isHeaderCompletelyOpen(false);
                TLog.d(TAG, "Header close else");
            }
        }

    }


    /**
     * Header隐藏和显示滚动实现
     *
     * @param child header布局文件
     * @param dy    Recyclerview滚动的增量
     * @param consumed
     */
    private void setChildOffset(View child, int dy,int[] consumed) {
        // Does nothing, and consumes nothing, when the current offset lies outside the
        // closed-to-open range.
        float transY = child.getTranslationY();
        if (transY <= searchBarHeight && transY >= statusBarHeight) { //当前view（需要变化的），并且是 在view声明的高度和状态的高度范围内
            TLog.d(TAG, "dy:" + dy + " transY:" + String.valueOf(transY));
            //Header 只能滚动在指定的范围,需要做限制
            int moveY = (int) (child.getTranslationY() - dy); //需要改变的y坐标
            if (moveY <= statusBarHeight) { //不能超过header的范围，最小可到达状态栏的高度
                moveY = statusBarHeight;
            } else if (moveY >= searchBarHeight) { //最大下拉到 总高
                moveY = searchBarHeight;
            }

            // Within 10px of the open position counts as fully open, so small drags near the top
            // don't flicker the listener.
            if (moveY > searchBarHeight - 10) { //header整体没有滑动
                if (!isHeaderCompletelyOpen) {
                    isHeaderCompletelyOpen = true;
                    mHeaderStateChangeListenter.isHeaderCompletelyOpen(true);
                    TLog.d(TAG, "HeaderCompletelyOpen");
                }
            } else { // header整体在滑动
                if (isHeaderCompletelyOpen) {
                    isHeaderCompletelyOpen = false;
                    mHeaderStateChangeListenter.isHeaderCompletelyOpen(false);
                    TLog.d(TAG, "Header close else");
                }
            }

            child.setTranslationY(moveY);
            TLog.d(TAG, "offset:" + (searchBarHeight - moveY) + " x: " +
                    (searchBarHeight - statusBarHeight));
            // Alpha grows from 0 when open to 1 when closed; at 174 it is (204 − 174) / 144 ≈
            // 0.21.
            mMaskBgView.setAlpha(Math.abs((float) (searchBarHeight - moveY) /
                    (searchBarHeight - statusBarHeight)));
            // The whole dy is reported consumed even when clamping used only part of it, so the
            // list does not move in this pass.
            consumed[1] = dy;
        }
    }

    //ScrollerRunnable
    private class ScrollAnimRunnable implements Runnable {
        private final CoordinatorLayout coordinatorLayout;
        private final View targetView;

        ScrollAnimRunnable(CoordinatorLayout coordinatorLayout, View targetView) {
            this.coordinatorLayout = coordinatorLayout;
            this.targetView = targetView;
        }

        /**
         * Example: from offset 150 with closed 60, the scroll runs by −90 and ends at 60; nothing
         * starts at 0 or when already closed.
         */
        public void scrollToClosed(int duration) { //滚动至最小
            Log.d(TAG, "scrollToClosed:");
            float currentOffset = ViewCompat.getTranslationY(targetView);

            //如果当前偏移为0 ，或者 当前位置已经到顶部，则不执行收缩动作
            if (currentOffset != 0 && (currentOffset - statusBarHeight != 0)) {
                isAniming = true; //标记动画在运行
                //开始滚动的位置，当前位置->结束位置
                mOverScroller.startScroll(0, Math.round(currentOffset), 0, -Math.round(currentOffset - statusBarHeight), duration);
                continueScroll();
            }
        }

        /**
         * Example: from 120 with open 204, the scroll runs by +84; nothing starts when the bar is
         * already open.
         */
        public void scrollToOpen(int duration) {
            float currentOffset = ViewCompat.getTranslationY(targetView);
            Log.d(TAG, "scrollToOpen:");
            float openOffset = getHeaderOffsetRange() - currentOffset;
            if (openOffset != 0) {
                isAniming = true;
                mOverScroller.startScroll(0, Math.round(currentOffset), 0, (int) (openOffset), duration);
                continueScroll();
            }
        }

        /**
         * computeScrollOffset advances the scroller; if it is still running, a new runnable is
         * posted for the next frame, and otherwise the finish callback runs at once.
         */
        private void continueScroll() {
            if (mOverScroller.computeScrollOffset()) {
                mAnimRunnable = new ScrollAnimRunnable(coordinatorLayout, targetView);
                ViewCompat.postOnAnimation(targetView, mAnimRunnable);
            } else {
                onFlingFinished(targetView);
            }
        }

        @Override
        public void run() {
            if (targetView != null && mOverScroller != null) {
                //没有结束
                if (mOverScroller.computeScrollOffset()) {
                    if (debug) {
                        Log.d(TAG, "run: " + mOverScroller.getCurrY());
                    }
                    ViewCompat.setTranslationY(targetView, mOverScroller.getCurrY());

                    //向当前view 重复 post 动画
                    ViewCompat.postOnAnimation(targetView, this);
                } else { //动画结束
                    isAniming = false;
                    onFlingFinished(targetView);
                }

                // Alpha is pinned to 0 at or past the open position and to 1 at or past the closed
                // position, with the linear ratio in between.
                float randomY = targetView.getTranslationY();
                if (randomY >= searchBarHeight) {
                    mMaskBgView.setAlpha(0.0F);
                } else if (randomY <= statusBarHeight) {
                    mMaskBgView.setAlpha(1.0f);
                } else {
                    mMaskBgView.setAlpha(Math.abs((searchBarHeight - randomY) /
                            (float) (searchBarHeight - statusBarHeight)));
                }

            }
        }
    }
}
