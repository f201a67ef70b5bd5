// Stand-in for the host's string utilities.
package com.taobao.trip.common.util;

public class StringUtils {

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Whether the text is a number: digits with an optional sign and decimal point. */
    public static boolean isHasNumeric(String s) {
        return s != null && s.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }
}
