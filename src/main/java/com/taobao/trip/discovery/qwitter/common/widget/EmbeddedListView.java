/*
 * Replaces the parent's height limit during measurement with an effectively unbounded one.
 * Everything else is plain ListView.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView nested in another list: it measures to the full height of all its rows.
 */
public class EmbeddedListView extends ListView {

    public EmbeddedListView(Context context) {
        super(context);
    }

    public EmbeddedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbeddedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the size bits of a MeasureSpec.
        // Under AT_MOST with that size, ListView measures all its rows and takes their total
        // height, ignoring the height the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
