/*
 * Phenix bitmap processor that stretches each decoded bitmap to a fixed width and height and
 * encodes that target size in its id.
 */
package com.taobao.trip.discovery.qwitter.square.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class ScaleRectBitmapProcessor implements BitmapProcessor {
    private final int targetWidth;
    private final int targetHeight;

    public ScaleRectBitmapProcessor(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public String getId() {
        // Example: a 200 by 100 target gives W200$H100, so processors with different targets
        // report different ids.
        return "W" + targetWidth + "$" + "H" + targetHeight;
    }

    /**
     * 在解码出Bitmap的时候会被回调到,这里把图片缩放到目标宽高
     */
    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap) {
        return scaleBitmap(bitmap, targetWidth, targetHeight);
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept: a 400x300 bitmap with a
     * 200x100 target gets scaleX 0.5 and scaleY about 0.333. The true flag requests filtered
     * scaling, and the new bitmap covers the whole source area.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleX = (float) newWidth / (float) width;
        float scaleY = (float) newHeight / (float) height;
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
