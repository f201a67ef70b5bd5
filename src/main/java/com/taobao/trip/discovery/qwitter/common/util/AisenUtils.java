/*
 * Text-formatting helpers for feed items. Publish times become relative labels, large counts are
 * shortened with a localised ten-thousand unit, and reply prefixes are stripped from content.
 * Labels come from string resources, so formatPublishTime and the count methods need a Context.
 * formatCountText parses its text and delegates to formatCount.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.WeiBoUser;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Tools for general text format
 */
public class AisenUtils {

    private static final String TAG = AisenUtils.class.getSimpleName();

    /**
     * Get user name
     *
     * @param user User info
     * @return
     */
    public static String getUserName(WeiBoUser user) {
        return user.getScreen_name();
    }

    /**
     * Issuing time
     *
     * @param context
     * @param created_at
     * @return
     */
    public static String formatPublishTime(Context context, String created_at) {
        // Date.parse throws IllegalArgumentException for text it cannot read, and the raw input is
        // then returned unchanged so the caller still has something to show.
        try {
            // 解析时间
            long time = Date.parse(created_at);

            // 计算相对时间
            return formatRelativeTime(context, time);
        } catch (IllegalArgumentException e) {
            return created_at;
        }
    }

    private static String formatRelativeTime(Context context, long milliseconds) {
        Resources res = context.getResources();
        StringBuffer out = new StringBuffer();

        // 申明需要计算的日历
        Calendar publishDate = Calendar.getInstance();
        publishDate.setTimeInMillis(milliseconds);

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());

        // Seconds between now and the publish time. A future publish time gives a negative value,
        // which falls into the "now" branch below.
        long interval = (currentDate.getTimeInMillis() - publishDate.getTimeInMillis()) / 1000;

        boolean isSameMonth = currentDate.get(Calendar.YEAR) == publishDate.get(Calendar.YEAR)
                && currentDate.get(Calendar.MONTH) == publishDate.get(Calendar.MONTH);

        // Same-day and yesterday labels are only tried within the same year and month; every other
        // case falls through to the full date.
        if (isSameMonth) {
            boolean isSameDay = currentDate.get(Calendar.DAY_OF_MONTH) == publishDate.get(Calendar.DAY_OF_MONTH);
            if (isSameDay) {
                // 0 ~ 60s, 显示 刚刚
                if (interval < 60 * 60 && interval >= 60) {
                    out.append(interval / 60 + res.getString(R.string.discovery_msg_few_minutes_ago));
                } else if (interval < 60) {
                    out.append(res.getString(R.string.discovery_msg_now));
                } else {
                    out.append(res.getString(R.string.discovery_msg_today)).append(" ")
                            .append(DateUtils.formatTime(publishDate.getTimeInMillis(), "HH:mm"));
                }
            } else {
                // This is a difference of day-of-month numbers within one month. A post from the
                // last day of the previous month is therefore not labelled yesterday; it gets its
                // full date instead.
                int interval2 = currentDate.get(Calendar.DAY_OF_MONTH) - publishDate.get(Calendar.DAY_OF_MONTH);

                // 昨天
                if (interval2 == 1) {
                    out.append(res.getString(R.string.discovery_msg_yesterday)).append(" ")
                            .append(DateUtils.formatTime(publishDate.getTimeInMillis(), "HH:mm"));
                }
            }
        }

        // 直接显示 年月日 时间
        if (out.length() == 0) {
            out.append(DateUtils.formatTime(publishDate.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }

        return out.toString();
    }

    /**
     * 格式化 转发数, 评论数
     *
     * @param text 输入 形如 100/1000/10000
     * @return
     */
    public static String formatCountText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String out = "";
        try {
            // Non-numeric text, or a value beyond int range, throws NumberFormatException; it is
            // logged and the result stays empty.
            out = formatCount(context, Integer.valueOf(text));
        } catch (Exception e) {
            TLog.w(TAG, e);
        }
        return out;
    }

    /**
     * 格式化 转发数, 评论数
     *
     * @param num 输入 形如 100/1000/10000
     * @return
     */
    public static String formatCount(Context context, int num) {
        String out = "";

        // countText 小于 1万, 直接显示
        // countText 大于 1万, 显示x.x万
        if (num < 10000) {
            out = num + "";
        } else {
            Resources res = context.getResources();
            DecimalFormat numFormat = new DecimalFormat("#.0");
            String countStr = numFormat.format(num * 1.0f / 10000);

            out = countStr + res.getString(R.string.discovery_msg_ten_thousand);
        }

        return out;
    }

    /**
     * Remove the reply prefix before the colon
     *
     * @param content
     * @return
     */
    public static String stripReplyPrefix(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // Only content starting with one of the two reply prefixes is altered. The ASCII colon
            // is tried before the full-width one, and the text after the first such colon is kept.
            if (content.startsWith("回覆") || content.startsWith("回复")) {
                if (content.contains(":")) {
                    content = content.substring(content.indexOf(":") + 1, content.length());
                } else if (content.contains("：")) {
                    content = content.substring(content.indexOf("：") + 1, content.length());
                }
            }
        } catch (Exception e) {
            TLog.w(TAG, e);
        }

        // The result is trimmed in every case, including when no prefix was removed.
        return content.trim();
    }

}
