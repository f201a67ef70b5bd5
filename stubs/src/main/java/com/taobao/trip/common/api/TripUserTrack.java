// Stand-in for the host's user tracking: logs each event.
package com.taobao.trip.common.api;

import android.app.Activity;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.trip.common.util.TLog;

import java.util.Arrays;
import java.util.Map;

public class TripUserTrack {

    private static final String TAG = "TripUserTrack";
    private static final TripUserTrack sInstance = new TripUserTrack();

    public static TripUserTrack getInstance() {
        return sInstance;
    }

    public void pageSkip(Activity activity) {
        TLog.d(TAG, "page " + activity.getClass().getSimpleName());
    }

    public void uploadClickProps(View view, String name, Map props, String spm) {
        TLog.d(TAG, "click " + name + " " + props + " spm=" + spm);
    }

    public void uploadClickPropsWithSpmCD(View view, String name, Map props, String spmC, String spmD) {
        TLog.d(TAG, "click " + name + " " + props + " spm=" + spmC + "." + spmD);
    }

    public void trackCommitEvent(String event, Map props) {
        TLog.d(TAG, "event " + event + " " + props);
    }

    public void trackCtrlClicked(CT type, String name, String... args) {
        TLog.d(TAG, "ctrl " + type + " " + name + " " + Arrays.toString(args));
    }

    public void trackCtrlClickedOnPage(String page, CT type, String name) {
        TLog.d(TAG, "ctrl " + page + " " + type + " " + name);
    }

    public void trackCtrlClickedOnPage(String page, CT type, String name, Map props) {
        TLog.d(TAG, "ctrl " + page + " " + type + " " + name + " " + props);
    }
}
