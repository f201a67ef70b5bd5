/*
 * CoordinatorLayout behavior that moves its view along with the sliding_tab_bar_bg view. On each
 * layout it records the nav_bar height. Whenever the background moves, it recomputes the view's
 * vertical translation from the background's translation and height, its own height and that
 * nav_bar height.
 */
package com.taobao.trip.discovery.qwitter.home.newContent.behaivor;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.behavior.base.ViewOffsetBehavior;

public class BgFollowBehavior extends ViewOffsetBehavior<View> {
    public BgFollowBehavior(){

    }
    public BgFollowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    private int titleBarHeight;
    private int serachBarHeight;
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        serachBarHeight = parent.findViewById(R.id.nav_bar).getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependency(dependency);
    }

    private boolean isDependency(View dependency) {
        return dependency != null && dependency.getId() == R.id.sliding_tab_bar_bg;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        setChildOffset(dependency,child);
        return false;
    }

    private void setChildOffset(View dependency, View child) {
        // Example with a nav_bar height of 100, a child height of 50 and a background height of
        // 120: at translation 0 the offset is 50/100*100 = 50, so the child sits at 120-50 = 70.
        // At -100 the offset is -50/100*200 = -100, so the child sits at -100+120+100 = 120.
        int childOffset =(int) (((float)(int)(dependency.getTranslationY()+child.getMeasuredHeight()))/serachBarHeight*(serachBarHeight-dependency.getTranslationY()));
        child.setTranslationY(dependency.getTranslationY() + dependency.getMeasuredHeight() - childOffset);
    }
}
