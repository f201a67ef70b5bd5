/*
 * Application subclass whose onCreate adds nothing to the platform's default startup.
 */
package com.taobao.trip.discovery;

import android.app.Application;

public class DiscoveryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
