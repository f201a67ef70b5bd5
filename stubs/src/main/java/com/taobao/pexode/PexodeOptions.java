// Stand-in for Taobao's Pexode decoder options: the bitmap config it decodes to.
package com.taobao.pexode;

import android.graphics.Bitmap;

public class PexodeOptions {
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;
}
