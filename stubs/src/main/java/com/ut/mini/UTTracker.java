// Stand-in for the tracking SDK's tracker: logs.
package com.ut.mini;

import android.util.Log;
import android.view.View;

import java.util.Map;

public class UTTracker {

    public void updateNextPageUtparam(String utparam) {
        Log.d("UT", "next page utparam " + utparam);
    }

    public void setExposureTag(View view, String name, String id, Map<String, String> props) {
        Log.d("UT", "exposure " + name + " " + id + " " + props);
    }

    public void refreshExposureData() {
        Log.d("UT", "refresh exposure");
    }
}
