// Stand-in for Phenix's bitmap processor: turns each decoded bitmap into the one shown.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    /** Gives a blank bitmap to draw the result into. */
    interface BitmapSupplier {
        Bitmap get(int width, int height, Bitmap.Config config);
    }

    String getId();

    Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap);
}
