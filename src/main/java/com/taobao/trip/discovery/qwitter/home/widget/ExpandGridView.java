/*
 * Makes a GridView measure to the full height of all its rows, so it can sit inside a scrolling
 * parent. onMeasure swaps the height spec for AT_MOST with Integer.MAX_VALUE >> 2, the largest
 * size a MeasureSpec holds, since its top two bits carry the mode.
 */
package com.taobao.trip.discovery.qwitter.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**高度扩展 gridview
 */
public class ExpandGridView extends GridView {
    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
