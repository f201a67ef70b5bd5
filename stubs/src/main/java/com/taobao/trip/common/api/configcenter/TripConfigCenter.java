// Stand-in for the host's remote config: system property "config.<namespace>.<key>", else the caller's default.
package com.taobao.trip.common.api.configcenter;

import com.taobao.trip.commonservice.impl.tripcenterconfig.TripCenterConfigManger;

public class TripConfigCenter {

    private static final TripConfigCenter sInstance = new TripConfigCenter();

    public static TripConfigCenter getInstance() {
        return sInstance;
    }

    public int getInt(String namespace, String key, int defaultValue) {
        String value = TripCenterConfigManger.getInstance().getString(namespace, key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
