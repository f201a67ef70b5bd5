package com.taobao.trip.common.util;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the host's static context: the running application, as Android's ActivityThread
 * knows it.
 */
public class StaticContext {

    public static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return application();
    }
}
