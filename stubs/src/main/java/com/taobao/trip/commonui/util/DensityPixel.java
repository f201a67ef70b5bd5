// Stand-in for commonui's DensityPixel: dp to pixels.
package com.taobao.trip.commonui.util;

import android.content.Context;

public class DensityPixel {

    public static int dip2px(Context context, float dp) {
        return UIUtils.dip2px(context, dp);
    }
}
