/*
 * Clips everything ZenvelixImageView draws to a circle centred in the view. The circle's diameter
 * is the shorter side, so a non-square view leaves its outer parts transparent.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zenvelix.commonui.widget.ZenvelixImageView;

/**
 * An image view (loading its url like ZenvelixImageView) drawn inside a circle.
 */
public class CircleImageView extends ZenvelixImageView {

    /**
     * Reused on every draw, so no Path is allocated per frame.
     */
    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw because the size can change between draws. For example, a 100x60
        // view gets a circle of radius 30 centred at (50, 30).
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
