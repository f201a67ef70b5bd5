/*
 * TextView that empties its text each time it is detached from a window, before the superclass's
 * own detach handling runs.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CleanTextView extends TextView {

    public CleanTextView(Context context) {
        this(context, null);
    }

    public CleanTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDetachedFromWindow() {
        setText("");
        super.onDetachedFromWindow();
    }
}
