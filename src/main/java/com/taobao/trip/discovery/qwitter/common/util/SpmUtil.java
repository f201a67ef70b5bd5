/*
 * Builds a four-part spm string from an existing one, keeping its first two dot-separated parts
 * and replacing the last two with pageName and blockName.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.text.TextUtils;

public class SpmUtil {

    /***
     * 构造spm
     */
    public static String buildSpm(String spm, String pageName, String blockName) {
        StringBuffer spmSb = new StringBuffer();
        if (!TextUtils.isEmpty(spm)) {
            // "a.b.c.d" with page "p" and block "k" gives "a.b.p.k"; an empty spm, or one without
            // exactly four parts, gives "".
            String spmArray[] = spm.split("\\.");
            if (spmArray != null && spmArray.length == 4) {
                spmSb.append(spmArray[0]).append(".").append(spmArray[1]).append(".").append(pageName)
                        .append(".").append(blockName);
            }
        }
        return spmSb.toString();
    }
}
