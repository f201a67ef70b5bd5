/*
 * Keeps the last saved talent URL in a static field and writes it to the "talent" preferences only
 * when it differs from that copy.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.trip.common.util.StaticContext;

public class TalentHelper {

    private static boolean enabled = true;

    private static String talentUrl = "";

    @SuppressLint("NewApi")
    public static void saveTalentUrl(Context context, String url) {
        // Repeat calls with the same URL skip the write; the copy starts as "", so saving "" first
        // writes nothing.
        if (!TextUtils.equals(talentUrl, url)) {
            if (context == null) {
                context = StaticContext.application();
            }
            talentUrl = url;
            // From API 11 MODE_MULTI_PROCESS is used so other processes reload the file; commit
            // writes synchronously.
            SharedPreferences sp =Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB? context
                    .getSharedPreferences("talent", Context.MODE_MULTI_PROCESS):
                    context.getSharedPreferences("talent", Context.MODE_PRIVATE);
            sp.edit().putString("talent_url", url).commit();
        }
    }
}
