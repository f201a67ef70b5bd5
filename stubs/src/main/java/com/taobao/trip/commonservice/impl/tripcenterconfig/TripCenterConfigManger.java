// Stand-in for the host's remote config manager: system property "config.<namespace>.<key>", else the caller's default.
package com.taobao.trip.commonservice.impl.tripcenterconfig;

import com.taobao.trip.common.util.TLog;

import java.util.Arrays;

public class TripCenterConfigManger {

    public static final String PREFIX = "config.";

    private static final TripCenterConfigManger sInstance = new TripCenterConfigManger();

    public static TripCenterConfigManger getInstance() {
        return sInstance;
    }

    /** The host fetches these namespaces from its config server; here the values are system properties. */
    public void registerNameSpace(String[] namespaces) {
        TLog.d("TripCenterConfig", "namespaces " + Arrays.toString(namespaces));
    }

    public String getString(String namespace, String key, String defaultValue) {
        return System.getProperty(PREFIX + namespace + "." + key, defaultValue);
    }
}
