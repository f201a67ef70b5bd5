// Stand-in for the host's page stack: the app's running activities, tracked through Application.ActivityLifecycleCallbacks.
package com.taobao.trip.common.app.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.trip.common.util.StaticContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking starts for an application at the first track(app) (BaseActivity.onCreate calls it) or
 * getTopActivity(); the last resumed activity that is not destroyed is the top one.
 */
public class RunningPageStack {

    private static Application sTracked;
    private static final List<Activity> sStack = new ArrayList<Activity>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            push(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            push(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (sStack) {
                sStack.remove(activity);
            }
        }
    };

    private static void push(Activity activity) {
        synchronized (sStack) {
            sStack.remove(activity);
            sStack.add(activity);
        }
    }

    /** Starts tracking the activities of app (a new application drops those of an earlier one). */
    public static synchronized void track(Application app) {
        if (app != null && app != sTracked) {
            if (sTracked != null) {
                sTracked.unregisterActivityLifecycleCallbacks(CALLBACKS);
            }
            sTracked = app;
            synchronized (sStack) {
                sStack.clear();
            }
            app.registerActivityLifecycleCallbacks(CALLBACKS);
        }
    }

    public static Activity getTopActivity() {
        track(StaticContext.application());
        synchronized (sStack) {
            return sStack.isEmpty() ? null : sStack.get(sStack.size() - 1);
        }
    }
}
