/*
 * Formats a file's byte size as a count of megabytes or kilobytes with two decimals.
 */
package com.taobao.trip.discovery.qwitter.square.common;

import com.taobao.trip.common.util.FileUtil;

import java.text.DecimalFormat;

public class VideoUtil {

    public static long KB_UNIT = 1024;
    public static long MB_UNIT = 1024 * 1024;
    public static long sizeLimit = 1024 + 3;

    public static int KB_MODE = 1;
    public static int MB_MODE = 2;

    /**
     * 将文件转换成Mb的封装
     */
    public static String formatFileSize(String path) {
        return formatSize(FileUtil.size(path), MB_MODE);
    }

    /**
     * 按照当前的模式进行单位转换
     */
    private static String formatSize(long fileS, int sizeType) {
        // The pattern forces two fraction digits but no integer digit. Example: in MB mode,
        // 1572864 bytes gives 1.50 and 524288 gives .50. No unit is appended except for zero,
        // which gives 0B, and a mode other than KB or MB returns an empty string.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (KB_MODE == sizeType) {
            fileSizeString = df.format((double) fileS / KB_UNIT);
        } else if (MB_MODE == sizeType) {
            fileSizeString = df.format((double) fileS / MB_UNIT);
        }
        return fileSizeString;
    }

}
