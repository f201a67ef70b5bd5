// Stand-in for the video SDK's orientation sensor listener: no sensor here, so a(int) is only called by a caller.
package com.taobao.trip.multimedia.common;

import android.content.Context;
import android.os.Handler;

public class WindowOrientationListener {

    public WindowOrientationListener(Context context, Handler handler) {
    }

    /** Enables listening. */
    public void a() {
    }

    /** Disables listening. */
    public void b() {
    }

    /** The proposed rotation changed (0 portrait, 1 landscape). */
    public void a(int rotation) {
    }
}
