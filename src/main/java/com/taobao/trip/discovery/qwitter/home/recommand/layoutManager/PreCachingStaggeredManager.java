package com.taobao.trip.discovery.qwitter.home.recommand.layoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that lays out extra pixels beyond the viewport, so items are prepared
 * before they scroll into view.
 */
public class PreCachingStaggeredManager extends LinearLayoutManager {
    private static final int DEFAULT_EXTRA_LAYOUT_SPACE = 600;
    /**
     * -1 means unset. Any value of 0 or less falls back to 600px, so the extra space cannot be
     * turned off through the setter.
     */
    private int extraLayoutSpace = -1;
    private Context context;

    /**
     * @param context Current context.
     */
    public PreCachingStaggeredManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * @param context          Current context.
     * @param extraLayoutSpace Indicate how far off screen item should be cached.
     */
    public PreCachingStaggeredManager(Context context, int extraLayoutSpace) {
        super(context);
        this.context = context;
        this.extraLayoutSpace = extraLayoutSpace;
    }

    /**
     * @param context       Current context.
     * @param orientation   RecyclerView orientation
     * @param reverseLayout When set to true - layout from end to start.
     */
    public PreCachingStaggeredManager(Context context, int orientation, boolean reverseLayout) {
        // This constructor leaves extraLayoutSpace unset, so the 600px default applies.
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    /**
     * Set extra layout space for the layout manager.
     */
    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // The value is in pixels and is returned unchanged on every layout pass.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return DEFAULT_EXTRA_LAYOUT_SPACE;
    }
}
