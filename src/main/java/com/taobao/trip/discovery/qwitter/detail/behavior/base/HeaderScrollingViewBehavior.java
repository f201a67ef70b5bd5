/*
 * Works with CoordinatorLayout in two passes. onMeasureChild finds the header through
 * findFirstDependency. For a MATCH_PARENT or WRAP_CONTENT height, it measures the child to the
 * height left under the header plus getScrollRange, so the child still fills the parent once the
 * header has scrolled away. layoutChild then places the child from the header's bottom using its
 * gravity and margins. Without a header, both steps fall back to CoordinatorLayout's defaults.
 */
package com.taobao.trip.discovery.qwitter.detail.behavior.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Behavior for a scrolling view placed below a header it depends on: it is measured to fill the
 * space under the header plus the header's scroll range, and laid out just below it.
 */
public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {

    /**
     * Scratch rectangles reused by layoutChild, so no Rect is allocated on each layout pass.
     */
    private final Rect tempRect1 = new Rect();
    private final Rect tempRect2 = new Rect();

    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        // Fixed heights, and children with no header, return false, which leaves them to
        // CoordinatorLayout's normal measuring.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            final View header = findFirstDependency(parent.getDependencies(child));
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec of size 0, as from an unspecified measure, falls back to the parent's
                // current height.
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }
                // For example, 1920 px available and a 400 px header with its full height as
                // scroll range give 1920 - 400 + 400 = 1920. The result is clamped to the range 0
                // to available.
                final int height = MathUtils.clamp(availableHeight - header.getMeasuredHeight() + getScrollRange(header),
                        0, availableHeight);
                // MATCH_PARENT takes exactly that height; WRAP_CONTENT may be smaller.
                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                        childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final View header = findFirstDependency(parent.getDependencies(child));
        if (header != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = tempRect1;
            // The bottom is pushed down by header.getBottom(), so the area below the header stays
            // as tall as the parent.
            available.set(parent.getPaddingLeft() + lp.leftMargin, header.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);
            final Rect out = tempRect2;
            // Without gravity, the child goes to the top-start corner of that area. GravityCompat
            // resolves START by layout direction.
            GravityCompat.apply(lp.gravity == Gravity.NO_GRAVITY ? Gravity.TOP | GravityCompat.START : lp.gravity,
                    child.getMeasuredWidth(), child.getMeasuredHeight(), available, out, layoutDirection);
            child.layout(out.left, out.top, out.right, out.bottom);
        } else {
            super.layoutChild(parent, child, layoutDirection);
        }
    }

    /**
     * The header this view is placed below, among the views it depends on; null when none is.
     */
    public abstract View findFirstDependency(List<View> views);

    /**
     * How far the header can scroll away: by default its whole height.
     */
    protected int getScrollRange(View v) {
        return v.getMeasuredHeight();
    }
}
