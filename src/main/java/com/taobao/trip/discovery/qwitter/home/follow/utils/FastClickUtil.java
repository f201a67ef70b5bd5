/*
 * Debounces clicks for the whole process: isFastClick returns true when called within 500 ms of
 * the last accepted click.
 */
package com.taobao.trip.discovery.qwitter.home.follow.utils;

public class FastClickUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        // Only accepted clicks reset the clock, so with clicks at 1000, 1300 and 1600 ms the
        // second is rejected and the third is accepted.
        lastClickTime = time;
        return false;
    }

}
