/*
 * A caller chains add calls, then hands the collected map to transToBundle. transToBundle copies
 * each entry into a new Bundle using the put method that matches the value's runtime type.
 */
package com.taobao.trip.discovery.qwitter.common.page;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the arguments of a page to open and turns them into its Bundle.
 */
public class FragmentArgs {

    /**
     * Keeps insertion order, and adding a key twice replaces the value, so add("id", 5).add("id",
     * "5") ends with the String "5".
     */
    private final Map<String, Object> args = new LinkedHashMap<String, Object>();

    public FragmentArgs add(String key, Object value) {
        args.put(key, value);
        return this;
    }

    /**
     * Strings, numbers and booleans keep their own types; anything else Serializable is put as is.
     * The activity lends its class loader to the bundle.
     */
    public static Bundle transToBundle(FragmentArgs fragmentArgs, Activity activity) {
        Bundle bundle = new Bundle();
        if (activity != null) {
            bundle.setClassLoader(activity.getClassLoader());
        }
        // A null argument set still gives an empty bundle, with the class loader set if an
        // activity was passed.
        if (fragmentArgs == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : fragmentArgs.args.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            }
        }
        return bundle;
    }
}
