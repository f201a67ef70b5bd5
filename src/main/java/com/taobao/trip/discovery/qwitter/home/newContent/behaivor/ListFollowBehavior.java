/*
 * CoordinatorLayout behavior that keeps its view's vertical translation equal to that of the
 * sliding_tab_bar_bg view, which is the one dependency it accepts.
 */
package com.taobao.trip.discovery.qwitter.home.newContent.behaivor;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.behavior.base.HeaderScrollingViewBehavior;

import java.util.List;

public class ListFollowBehavior extends HeaderScrollingViewBehavior {
    public ListFollowBehavior (){

    }
    public ListFollowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependency(dependency);
    }

    private boolean isDependency(View dependency) {
        return dependency != null && dependency.getId() == R.id.sliding_tab_bar_bg;
    }
    @Override
    public View findFirstDependency(List<View> views) {
        for (int i =0;i<views.size();i++){
            if (isDependency(views.get(i))){
                return views.get(i);
            }
        }
        return null;
    }
    private int mTitleViewHeight;
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        mTitleViewHeight = parent.findViewById(R.id.sliding_tab_bar_bg).getMeasuredHeight();
        float translationY = dependency.getTranslationY();
        child.setTranslationY(translationY);
        return true;
    }
}
