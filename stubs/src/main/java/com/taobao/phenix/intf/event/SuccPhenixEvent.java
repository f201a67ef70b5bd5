// Stand-in for Phenix's success event: a() is the decoded drawable, f() tells an intermediate
// (placeholder-quality) image, which this loader never delivers.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

public class SuccPhenixEvent extends PhenixEvent {

    private final BitmapDrawable drawable;

    public SuccPhenixEvent(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public BitmapDrawable a() {
        return drawable;
    }

    public boolean f() {
        return false;
    }
}
