// Stand-in for the host's Weex constants: the initial data handed to a Weex page.
package com.taobao.trip.weex.constants;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

public class Constants {

    /** The screen's size in px and its density. */
    public static JSONObject getRenderData(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        JSONObject data = new JSONObject();
        data.put("screenWidth", dm.widthPixels);
        data.put("screenHeight", dm.heightPixels);
        data.put("density", dm.density);
        return data;
    }
}
