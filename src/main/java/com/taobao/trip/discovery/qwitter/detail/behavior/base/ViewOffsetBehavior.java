/*
 * Keeps a view's offsets across CoordinatorLayout layouts. onLayoutChild first lets the parent
 * place the child. On the first layout it then creates the ViewOffsetHelper, and on every layout
 * it has the helper capture the new position and applies any offset requested before a helper
 * existed. Once the helper exists, the offset setters and getters pass straight to it. Before
 * that, the setters only store the value and the getters answer 0.
 */
package com.taobao.trip.discovery.qwitter.detail.behavior.base;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior that lays its view out and keeps the offsets set on it across layouts, through a
 * ViewOffsetHelper. Offsets set before the first layout are applied once it has run.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Created on the first layout, because it needs the child; until then it is null, and every
     * setter and getter checks for that.
     */
    private ViewOffsetHelper viewOffsetHelper;

    /**
     * Offsets requested before the first layout, waiting to be applied. A value of 0 means nothing
     * is pending, so a requested offset of exactly 0 leaves the view where the parent placed it.
     */
    private int tempTopBottomOffset = 0;
    private int tempLeftRightOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);

        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        // Runs after every layout, so the helper always works from the position the parent has
        // just given the child.
        viewOffsetHelper.captureOffsets();

        // Example: setTopAndBottomOffset(20) before any layout stores 20 and returns false. Here
        // the 20 goes to the helper and is cleared, so later layouts do not apply it again.
        if (tempTopBottomOffset != 0) {
            viewOffsetHelper.setTopAndBottomOffset(tempTopBottomOffset);
            tempTopBottomOffset = 0;
        }
        if (tempLeftRightOffset != 0) {
            viewOffsetHelper.setLeftAndRightOffset(tempLeftRightOffset);
            tempLeftRightOffset = 0;
        }
        return true;
    }

    /**
     * Hook for subclasses that place the child themselves; by default the parent's standard layout
     * is used.
     */
    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.setTopAndBottomOffset(offset);
        }
        // With no helper yet, the value waits for onLayoutChild, and false is returned because
        // nothing has moved.
        tempTopBottomOffset = offset;
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.setLeftAndRightOffset(offset);
        }
        tempLeftRightOffset = offset;
        return false;
    }

    public int getTopAndBottomOffset() {
        return viewOffsetHelper != null ? viewOffsetHelper.getTopAndBottomOffset() : 0;
    }

    public int getLeftAndRightOffset() {
        return viewOffsetHelper != null ? viewOffsetHelper.getLeftAndRightOffset() : 0;
    }
}
