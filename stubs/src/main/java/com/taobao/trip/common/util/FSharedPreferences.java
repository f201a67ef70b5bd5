// Stand-in for the host's shared preferences access: the application's default preferences.
package com.taobao.trip.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FSharedPreferences {

    public static SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(StaticContext.context());
    }
}
