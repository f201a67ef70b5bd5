/*
 * Formats timestamps for display. formatTime renders milliseconds with a given pattern, and
 * getRelativeTime turns a server time string into a relative label in Chinese. For times a week or
 * older, getRelativeTime falls back to parseDate, which reads the fixed "yyyy-MM-dd HH:mm:ss"
 * form.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mtopsdk.mtop.global.SDKUtils;

public class DateUtils {
    private static final String LOG_TAG = DateUtils.class.getSimpleName();
    public static String formatTime(long timeMills, String format){

        // Returns an empty string when formatting fails, for example with an invalid pattern.
        String strTime = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeMills);
            SimpleDateFormat weiboDateFormat = new SimpleDateFormat(format, Locale.getDefault());

            strTime = weiboDateFormat.format(c.getTime());
        } catch (Exception e) {
            TLog.w(LOG_TAG, e);
        }

        return strTime;
    }

    public static String getRelativeTime(String strCreateAt,String pattern) {
        String time = strCreateAt;
        try {
            long seconds = DateUtil.getIntervalSec(strCreateAt, SDKUtils.getCorrectionTimeMillis());
            // Buckets use integer division: 150 seconds gives 150/60 = 2 minutes, and 90000
            // seconds gives 90000/86400 = 1 day. Seven days or more are shown as an absolute date
            // in the given pattern.
            if (seconds < 20) {
                time = "刚刚";
            } else if (seconds < 60){
                time = seconds + "秒前";
            } else if (seconds < 60 * 60){
                time = String.valueOf(seconds / 60) + "分钟前";
            } else if (seconds < 86400){ // 1 day
                time = String.valueOf(seconds / (60 * 60)) + "小时前";
            } else if (seconds < 604800){ // < 7 days
                time = String.valueOf(seconds / (60 * 60 * 24)) + "天前";
            } else{
                time = formatTime(parseDate(strCreateAt).getTime(),pattern);
            }
        }catch (Exception e){
            // Any failure, including parseDate returning null for an unreadable string, leaves the
            // input string as the result.
            TLog.d("parsetime",strCreateAt);
        }

        return time;
    }

  public static Date parseDate(String date) {
    final String SIMPLE_DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat sdf = new SimpleDateFormat(SIMPLE_DATEFORMAT);
    // Parsing with a ParsePosition returns null instead of throwing on input that does not match,
    // and uses the default time zone.
    Date ret = sdf.parse(date, new ParsePosition(0));
    return ret;
  }
}
