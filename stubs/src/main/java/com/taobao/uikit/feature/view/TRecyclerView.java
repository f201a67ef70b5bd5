// Stand-in for uikit's TRecyclerView: a RecyclerView that takes features.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;

public class TRecyclerView extends RecyclerView {

    private boolean smoothScroll;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFeature(SmoothRecyclerScrollFeature feature) {
        smoothScroll = true;
    }

    @Override
    public void scrollToPosition(int position) {
        if (smoothScroll) {
            smoothScrollToPosition(position);
        } else {
            super.scrollToPosition(position);
        }
    }
}
