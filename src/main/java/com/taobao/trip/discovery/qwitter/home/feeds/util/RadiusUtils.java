/*
 * Masks a view's four corners to a rounded shape while it draws, through one shared instance.
 * beginRounding opens an offscreen layer the size of the canvas. The view then draws into it, and
 * endRounding erases the corner regions outside each arc with a DST_OUT paint and restores the
 * layer. Each call checks canApply first, which also reloads the radius from FeedsConfig in
 * pixels. The two calls must bracket the view's drawing.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.util.ScreenUtils;

public class RadiusUtils {

    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static RadiusUtils instance;

    public static RadiusUtils getInstance() {
        if (instance == null) {
            instance = new RadiusUtils();
        }
        return instance;
    }

    private RectF rect = new RectF();

    /**
     * Field initializers run before this body, so initialized is always false here and initPaints
     * runs for every new instance.
     */
    private RadiusUtils() {
        if (!initialized) {
            initPaints();
        }
    }

    /**
     * The per-corner radii start at 0. drawAllCorners copies radius into them only when radius is
     * nonzero, and a corner with radius 0 or less is skipped.
     */
    private int radius, radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight;

    private boolean initialized = false;

    private Paint plainPaint;

    private Paint maskPaint;

    private void initPaints() {
        plainPaint = new Paint();
        plainPaint.setXfermode(null);

        // Setup mask paint to cut off rounded corners from the view
        maskPaint = new Paint();
        maskPaint.setColor(0xffffffff);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the layer's pixels wherever this opaque paint draws, so corner areas
        // become transparent instead of painted white.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        initialized = true;
    }

    /**
     * Checks if corners can be drawn and loads the corner radius in pixels.
     *
     * @return True, if the corners should be rounded
     */
    public boolean canApply(View view, Canvas canvas) {
        // Returns false for a missing view, a missing canvas, a zero-width canvas or API below 16.
        // On success it also reloads radius in pixels from FeedsConfig.tabCornerRadius, so every call
        // has this side effect.
        if (canvas == null || canvas.getWidth() <= 0 || view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            radius = ScreenUtils.dip2px(StaticContext.context(), FeedsConfig.tabCornerRadius);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Opens a layer for masking the corners.
     */
    public void beginRounding(View view, Canvas canvas) {
        if (canApply(view, canvas)) {
            // Create a layer for masking corners
            rect.left = 0;
            rect.top = 0;
            rect.right = canvas.getWidth();
            rect.bottom = canvas.getHeight();
            canvas.saveLayer(rect, plainPaint, Canvas.ALL_SAVE_FLAG);
        }
    }

    /**
     * Draws the corner masks on the screen.
     */
    public void endRounding(View view, Canvas canvas) {
        // canApply runs again here, reloading the radius before the corners are drawn.
        if (canApply(view, canvas)) {
            drawAllCorners(view, canvas);

            // Restore to get rid of Xfermode
            canvas.restore();
        }
    }

    /**
     * Applies the radius to every corner and draws the corner masks.
     */
    private void drawAllCorners(View view, Canvas canvas) {
        if (radius != 0) {
            radiusTopLeft = radius;
            radiusTopRight = radius;
            radiusBottomLeft = radius;
            radiusBottomRight = radius;
        }
        drawTopLeftCorner(canvas);
        drawTopRightCorner(view, canvas);
        drawBottomLeftCorner(view, canvas);
        drawBottomRightCorner(view, canvas);
    }


    /**
     * Builds the region between the corner and the arc. For example, with radius 12 the path goes
     * (0,12) to (0,0) to (12,0), then arcs through the 24x24 square from the top point
     * counter-clockwise to (0,12). Closing it encloses only the area outside the circle.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (radiusTopLeft <= 0) {
            return;
        }
        Path pathTopLeft = new Path();
        pathTopLeft.moveTo(0, radiusTopLeft);
        pathTopLeft.lineTo(0, 0);
        pathTopLeft.lineTo(radiusTopLeft, 0);
        rect.left = 0;
        rect.top = 0;
        rect.right = radiusTopLeft * 2;
        rect.bottom = radiusTopLeft * 2;
        pathTopLeft.arcTo(rect, -90f, -90f);
        pathTopLeft.close();
        canvas.drawPath(pathTopLeft, maskPaint);
    }

    private void drawTopRightCorner(View view, Canvas canvas) {
        if (radiusTopRight <= 0) {
            return;
        }
        // Corner positions use the view's size, not the canvas size used for the layer.
        int width = view.getWidth();
        Path pathTopRight = new Path();
        pathTopRight.moveTo(width - radiusTopRight, 0);
        pathTopRight.lineTo(width, 0);
        pathTopRight.lineTo(width, radiusTopRight);
        rect.left = width - radiusTopRight * 2;
        rect.top = 0;
        rect.right = width;
        rect.bottom = radiusTopRight * 2;
        pathTopRight.arcTo(rect, 0f, -90f);
        pathTopRight.close();
        canvas.drawPath(pathTopRight, maskPaint);
    }

    private void drawBottomLeftCorner(View view, Canvas canvas) {
        if (radiusBottomLeft <= 0) {
            return;
        }
        int height = view.getHeight();
        Path pathBottomLeft = new Path();
        pathBottomLeft.moveTo(0, height - radiusBottomLeft);
        pathBottomLeft.lineTo(0, height);
        pathBottomLeft.lineTo(radiusBottomLeft, height);
        rect.left = 0;
        rect.top = height - radiusBottomLeft * 2;
        rect.right = radiusBottomLeft * 2;
        rect.bottom = height;
        // The arc starts at the bottom point of the circle and sweeps 90 degrees clockwise to its
        // left point (0, height - r), which is where the path began.
        pathBottomLeft.arcTo(rect, 90f, 90f);
        pathBottomLeft.close();
        canvas.drawPath(pathBottomLeft, maskPaint);
    }

    private void drawBottomRightCorner(View view, Canvas canvas) {
        if (radiusBottomRight <= 0) {
            return;
        }
        int height = view.getHeight();
        int width = view.getWidth();
        Path pathBottomRight = new Path();
        pathBottomRight.moveTo(width - radiusBottomRight, height);
        pathBottomRight.lineTo(width, height);
        pathBottomRight.lineTo(width, height - radiusBottomRight);
        rect.left = width - radiusBottomRight * 2;
        rect.top = height - radiusBottomRight * 2;
        rect.right = width;
        rect.bottom = height;
        pathBottomRight.arcTo(rect, 0f, 90f);
        pathBottomRight.close();
        canvas.drawPath(pathBottomRight, maskPaint);
    }


}
