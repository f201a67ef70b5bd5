// Stand-in for commonui's OnSingleClickListener: a click listener that ignores a second click
// coming within 500 ms of the last one it passed on.
package com.taobao.trip.commonui;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick = Long.MIN_VALUE / 2;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= MIN_INTERVAL_MS) {
            lastClick = now;
            onSingleClick(v);
        }
    }
}
