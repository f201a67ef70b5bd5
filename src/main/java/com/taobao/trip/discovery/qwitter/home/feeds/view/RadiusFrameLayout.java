/*
 * A FrameLayout that wraps its own drawing and its children's drawing between RadiusUtils
 * beginRounding and endRounding calls on the same canvas. This lets the shared RadiusUtils
 * instance apply its rounding to both.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.trip.discovery.qwitter.home.feeds.util.RadiusUtils;

public class RadiusFrameLayout extends FrameLayout {
    public RadiusFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RadiusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // beginRounding must come before the super call and endRounding after it, so that
        // everything super.dispatchDraw draws for the children falls between the two.
        RadiusUtils.getInstance()
            .beginRounding(this, canvas);
        super.dispatchDraw(canvas);
        RadiusUtils.getInstance()
            .endRounding(this, canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        RadiusUtils.getInstance()
            .beginRounding(this, canvas);
        super.draw(canvas);
        RadiusUtils.getInstance()
            .endRounding(this, canvas);
    }
}
