// Stand-in for uikit's image options: the bitmap processors a ZenvelixImageView load applies.
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class PhenixOptions {

    public BitmapProcessor[] bitmapProcessors;

    public PhenixOptions a(BitmapProcessor[] processors) {
        bitmapProcessors = processors;
        return this;
    }
}
