/*
 * Stores and reads single string values in the default preferences store from FSharedPreferences,
 * skipping empty keys and a null store.
 */
package com.taobao.trip.discovery.qwitter.home.newContent.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.trip.common.util.FSharedPreferences;

public class FileHelper {

    public static void saveString(String key, String value) {
        // Empty keys and values are dropped silently, so an empty string is never saved through
        // this method.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences sharedPreferences = FSharedPreferences.getDefaultSharedPreferences();
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    public static String getString(String key) {
        // Stays null for an empty key or a missing store, while a key that was never saved yields
        // "" instead, so callers must treat both as absent.
        String result = null;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = FSharedPreferences.getDefaultSharedPreferences();
            if (sharedPreferences != null) {
                result = sharedPreferences.getString(key, "");
            }
        }

        return result;
    }

}
