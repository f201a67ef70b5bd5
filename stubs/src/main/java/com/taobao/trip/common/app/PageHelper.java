package com.taobao.trip.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the host's page router. The page table is the app's manifest: each page name is an
 * intent filter (scheme "zenvelix", host = page name) on the activity that shows it.
 */
public class PageHelper {

    public static final String PAGE_SCHEME = "zenvelix";
    private static final PageHelper sInstance = new PageHelper();

    public static PageHelper getInstance() {
        return sInstance;
    }

    /** The intent that opens the page, or null when no activity of this app declares it. */
    public static Intent intentFor(Context context, String pageName, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE_SCHEME + "://" + pageName));
        intent.setPackage(context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            TLog.w("PageHelper", "no page " + pageName);
            return null;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The page's arguments: the message's parameters. */
    public static Bundle toBundle(FusionMessage message) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : message.getParams().entrySet()) {
            Object v = e.getValue();
            if (v instanceof Serializable) {
                bundle.putSerializable(e.getKey(), (Serializable) v);
            } else if (v != null) {
                bundle.putString(e.getKey(), v.toString());
            }
        }
        return bundle;
    }

    /** Opens the page from an activity or fragment; requestCode >= 0 asks for a result. */
    public static boolean open(Context context, Fragment fragment, String pageName, Bundle extras, int requestCode) {
        Intent intent = intentFor(context, pageName, extras);
        if (intent == null) {
            return false;
        }
        if (requestCode >= 0 && fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    public void openPage(boolean animated, Context context, FusionMessage message, boolean newTask) {
        open(context, null, message.getActor(), toBundle(message), -1);
    }

    public void openPage(boolean animated, Context context, String pageName, Bundle bundle,
                         TripBaseFragment.Anim anim, boolean newTask) {
        open(context, null, pageName, bundle, -1);
    }
}
