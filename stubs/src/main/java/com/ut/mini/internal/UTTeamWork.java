package com.ut.mini.internal;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the tracking SDK's exposure tracking: logs.
 */
public class UTTeamWork {

    private static final UTTeamWork sInstance = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return sInstance;
    }

    public void startExpoTrack(Activity activity) {
        Log.d("UT", "startExpoTrack " + activity.getClass().getSimpleName());
    }
}
