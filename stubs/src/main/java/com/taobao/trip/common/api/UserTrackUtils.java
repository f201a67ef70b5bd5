// Stand-in for the host's tracking helpers.
package com.taobao.trip.common.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserTrackUtils {

    /** "key=value" entries as a map with URL-encoded values; entries without '=' are skipped. */
    public static Map<String, String> convertToUrlEncodedMap(String[] entries) {
        Map<String, String> map = new HashMap<String, String>();
        if (entries != null) {
            for (String entry : entries) {
                int eq = entry == null ? -1 : entry.indexOf('=');
                if (eq > 0) {
                    try {
                        map.put(entry.substring(0, eq), URLEncoder.encode(entry.substring(eq + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return map;
    }
}
