// Stand-in for the host's image compressor: a bitmap as Base64 JPEG text within a size limit.
package com.taobao.trip.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageCompressUtils {

    private static final ImageCompressUtils sInstance = new ImageCompressUtils();

    public static ImageCompressUtils getInstance() {
        return sInstance;
    }

    /** JPEG at quality, lowered in steps of 10 until it fits maxKb (or reaches 10); Base64 text; null for no bitmap. */
    public String compress(Bitmap bitmap, int quality, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
