// Stand-in for the host's date utilities.
package com.taobao.trip.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /** Seconds from the time "yyyy-MM-dd HH:mm:ss" (default time zone) to nowMillis. */
    public static long getIntervalSec(String time, long nowMillis) throws ParseException {
        long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        return (nowMillis - then) / 1000;
    }
}
