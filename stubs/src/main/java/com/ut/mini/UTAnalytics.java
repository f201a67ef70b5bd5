// Stand-in for the tracking SDK's entry point: its tracker logs.
package com.ut.mini;

public class UTAnalytics {

    private static final UTAnalytics sInstance = new UTAnalytics();
    private final UTTracker mTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public UTTracker getDefaultTracker() {
        return mTracker;
    }
}
