/*
 * Moves the content view in step with the post detail header. The child is linked to whichever
 * view carries the header id. Each change to that header maps the header's translation onto a
 * scroll range and applies the result as the child's translationY. The header's 200 px of upward
 * travel is scaled to the header height minus the title bar, so the content moves that full
 * distance over the same travel. getScrollRange handles the header itself and passes any other
 * view to the base class.
 */
package com.taobao.trip.discovery.qwitter.detail.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.behavior.base.HeaderScrollingViewBehavior;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.discovery.util.TLog;

import java.util.List;

public class DetailRecyclerBehavior extends HeaderScrollingViewBehavior {

    public static final String TAG = "DetailRecyclerBehavior";

    public DetailRecyclerBehavior() {
        super();
    }

    public DetailRecyclerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent,
                                   View child, View dependency) {
        return isDependOn(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                                          View child, View dependency) {
        offsetChildAsNeeded(parent, child, dependency);
        return false;
    }

    private void offsetChildAsNeeded(CoordinatorLayout parent, View child,
                                     View dependency) {

        // Divides the header's translation by -200, multiplies by the scroll range, and negates.
        // For example, a 600 px header with a 200 px title bar has a range of 400, so a header
        // translation of -100 gives 0.5 × 400 and the child moves to -200.
        int result = -(int) ((dependency.getTranslationY() / (float) getHeaderOffsetRange()) * getScrollRange(dependency));

        TLog.d(TAG, "---------child.result " + result);
        child.setTranslationY(result);
    }

    @Override
    public View findFirstDependency(List<View> views) {
        // Returns the first view with the header id, or null when no view has it.
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (isDependOn(view)) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected int getScrollRange(View v) {
        // Header height minus the status bar and the 48dp bar, floored at 0 so a short header
        // never yields a negative range.
        return isDependOn(v) ? Math.max(0, v.getMeasuredHeight() - getitleBarHeight()) : super.getScrollRange(v);
    }

    private int getHeaderOffsetRange() {
        return -200;
    }

    private int getitleBarHeight() {
        return ScreenUtils.dip2px(StaticContext.context(), 48.0F)
                + StatusBarUtils.getStatusBarHeight(StaticContext.context());
    }

    private boolean isDependOn(View view) {
        if (view != null && view.getId() == R.id.discovery_post_detail_header) {
            return true;
        }
        return false;
    }

}
