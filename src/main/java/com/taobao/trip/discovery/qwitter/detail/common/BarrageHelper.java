/*
 * Keeps the barrage on/off flag in a static cache backed by the activity's preferences under
 * "showbarrage", which defaults to true. The preferences are read once, on the first isShowBarrage
 * call. setShowBarrage updates both the cache and the stored value.
 */
package com.taobao.trip.discovery.qwitter.detail.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

public class BarrageHelper {

	/**
	 * True until the first read; it is then cleared so later calls return the cached flag without
	 * touching preferences.
	 */
	private static boolean initialized = true;
	private static boolean showBarrage = true;

	@SuppressLint("NewApi")
	public static boolean isShowBarrage(Activity context) {
		if (initialized) {
			initialized = false;
			SharedPreferences preferences = null;
			// API 11 and later open the preferences in multi-process mode; older versions fall
			// back to private mode.
			if (Build.VERSION.SDK_INT >= 11) {
				preferences = context.getPreferences(Activity.MODE_MULTI_PROCESS);
			} else {
				preferences = context.getPreferences(Activity.MODE_PRIVATE);
			}
			// The cache is static, so the value read from whichever activity calls first serves
			// every later caller.
			showBarrage = preferences.getBoolean("showbarrage", true);
		}
		return showBarrage;
	}

	@SuppressLint("NewApi")
	public static void setShowBarrage(Activity context, boolean show) {
		showBarrage = show;
		SharedPreferences preferences = null;
		if (Build.VERSION.SDK_INT >= 11) {
			preferences = context.getPreferences(Activity.MODE_MULTI_PROCESS);
		} else {
			preferences = context.getPreferences(Activity.MODE_PRIVATE);
		}
		// commit writes synchronously on the calling thread before returning.
		preferences.edit().putBoolean("showbarrage", show).commit();
	}
}
