/*
 * Resizes a bitmap to a fixed target size and draws it with rounded corners into a bitmap taken
 * from the supplied BitmapSupplier. process first center-crops the source to the target aspect
 * ratio, then scales it through a shader matrix. drawCorners then fills the target area inset by
 * margin, rounding all corners or just one side according to cornerType.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.taobao.pexode.PexodeOptions;
import com.taobao.phenix.bitmap.BitmapProcessor;

public class RoundedCornersCenterCropBitmapProcessor implements BitmapProcessor {

    /**
     * Target output size in pixels. A zero or negative value in either one turns off cropping and
     * scaling in process.
     */
    private final int width;
    private final int height;
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersCenterCropBitmapProcessor(int width, int height, int radius, int margin) {
        this(width, height, radius, margin, CornerType.ALL);
    }

    public RoundedCornersCenterCropBitmapProcessor(int width, int height,
                                                   int radius, int margin, CornerType cornerType) {
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    /**
     * The id encodes every parameter, with the corner type as its ordinal. For example, 100x80
     * with radius 10, margin 0 and ALL gives W100$H80$R10$M0$P0, so processors with equal settings
     * share an id.
     */
    @Override
    public String getId() {
        return "W" + width + "$H" + height + "$R" + radius + "$M" + margin + "$P" + cornerType.ordinal();
    }

    @Override
    public Bitmap process(@NonNull String url, @NonNull BitmapSupplier supplier, @NonNull Bitmap bitmap) {
        float scaleX = 1;
        Bitmap workBitmap = bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Cropping is needed only when both targets are positive and the source size differs from
        // them.
        boolean needCrop = this.width > 0 && this.height > 0
                && (this.width != width || this.height != height);
        if (needCrop) {
            // Compares the aspect ratios without division. If the target is relatively taller, the
            // sides are cut, otherwise the top and bottom. For example, target 100x200 and source
            // 300x300 give 60000 > 30000, so a centered strip 150 wide is kept.
            if (this.height * width > this.width * height) {
                int targetWidth = (int) ((float)this.width / this.height * height + 0.5);
                workBitmap = Bitmap.createBitmap(bitmap, (width - targetWidth) / 2, 0, targetWidth, height, null, false);
                // The crop already matches the target ratio, so a single factor scales both axes.
                // For example, 200/300 maps the 150x300 strip to 100x200.
                scaleX = (float) this.height / height;
            } else {
                // For example, target 200x100 and source 300x300 give targetHeight 150.5 truncated
                // to 150, cropped from y = 75. The scale 200/300 then maps 300x150 to 200x100.
                int targetHeight = (int) ((float)this.height / this.width * width + 0.5);
                workBitmap = Bitmap.createBitmap(bitmap, 0, (height - targetHeight) / 2, width, targetHeight, null, false);
                scaleX = (float) this.width / width;
            }
        }
        // Falls back to PexodeOptions.CONFIG when the source reports no config.
        Bitmap result = supplier.get(this.width, this.height,
                workBitmap.getConfig() != null ? workBitmap.getConfig() : PexodeOptions.CONFIG);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP repeats the edge pixels if the shape extends past the scaled image.
        BitmapShader shader = new BitmapShader(workBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (needCrop) {
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleX);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);

        drawCorners(canvas, paint, this.width, this.height);

        return result;
    }

    /**
     * Rounded corners come from drawRoundRect. For the one-sided types, a plain rect covers the
     * other half, hiding its rounding. For TOP with radius 10, margin 0 and size 100x80, the round
     * rect spans y 0 to 20 and the plain rect spans y 10 to 80, so only the top corners stay
     * rounded.
     */
    private void drawCorners(Canvas canvas, Paint paint, float width, float height) {
        RectF leftOrTopRect, rightOrBottomRect;
        leftOrTopRect = rightOrBottomRect = null;

        float rightMargin = width - margin;
        float bottomMargin = height - margin;
        switch (cornerType) {
            case ALL:
                leftOrTopRect = new RectF(margin, margin, rightMargin, bottomMargin);
                break;
            case TOP:
                leftOrTopRect = new RectF(margin, margin, rightMargin, margin + radius * 2);
                rightOrBottomRect = new RectF(margin, margin + radius, rightMargin, bottomMargin);
                break;
            case BOTTOM:
                leftOrTopRect = new RectF(margin, bottomMargin - radius * 2, rightMargin, bottomMargin);
                rightOrBottomRect = new RectF(margin, margin, rightMargin, bottomMargin - radius);
                break;
            case LEFT:
                leftOrTopRect = new RectF(margin, margin, margin + radius * 2, bottomMargin);
                rightOrBottomRect = new RectF(margin + radius, margin, rightMargin, bottomMargin);
                break;
            case RIGHT:
                leftOrTopRect = new RectF(rightMargin - radius * 2, margin, rightMargin, bottomMargin);
                rightOrBottomRect = new RectF(margin, margin, rightMargin - radius, bottomMargin);
                break;
        }
        canvas.drawRoundRect(leftOrTopRect, radius, radius, paint);
        if (rightOrBottomRect != null) {
            canvas.drawRect(rightOrBottomRect, paint);
        }
    }

    public static enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }
}
