// Stand-in for the tracking SDK's exposure-tracking layout: a plain FrameLayout that logs page disappearance.
package com.ut.mini.exposure;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class TrackerFrameLayout extends FrameLayout {

    public TrackerFrameLayout(Context context) {
        super(context);
    }

    public void onPageDisAppear() {
        Log.d("UT", "page disappear");
    }
}
