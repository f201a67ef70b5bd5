/*
 * CoordinatorLayout behavior for a container of two views that tracks the sliding_tab_bar_bg view.
 * As the background moves, the container shifts with it while its first view fades out and its
 * second fades in. The status bar height, read once on the first layout, sets how far the shift
 * runs before the fade completes.
 */
package com.taobao.trip.discovery.qwitter.home.newContent.behaivor;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.behavior.base.ViewOffsetBehavior;

public class SearchBehavior extends ViewOffsetBehavior<View> {
    /**
     * Does not pass a context to the superclass; the context is kept only for the status bar
     * lookup.
     */
    public SearchBehavior(Context context){
         mContext = context;
    }
    public SearchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private int statusBarHeight;
    private boolean isFirst = true;
    private Context mContext;
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {

        if (isFirst){
            statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
            child.requestLayout();
            isFirst = false;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependOn(dependency);
    }

    private boolean isDependOn(View dependency) {
        return dependency != null && dependency.getId() == R.id.sliding_tab_bar_bg;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The child must be a ViewGroup, and nothing changes when it has no first view.
        View view1 = ((ViewGroup)child).getChildAt(0);
        View view2 = ((ViewGroup)child).getChildAt(1);
        if (view1 != null) {
            // Example with a first view 40 high, a child 140 high and a 40 status bar, giving a
            // divisor of 100: at background translation 0 the value is -40, so the alphas are 0.6
            // and 0.4. At -60 the value is -100, so the alphas are 0 and 1. The two alphas always
            // sum to 1.
            float alpha0 = dependency.getTranslationY() - view1.getHeight();
            //纵向平移
            child.setTranslationY(alpha0);
            //view1 消失，view2 出现
            view1.setAlpha(1 + alpha0 / (child.getMeasuredHeight() - statusBarHeight));
            if (view2 != null) {
                view2.setAlpha(-alpha0 / (child.getMeasuredHeight() - statusBarHeight));
            }
        }

        return false;
    }
}
