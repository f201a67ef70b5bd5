/*
 * Serializable holder for a place, whose nested raw-data record carries a point name, a city name
 * and a data string.
 */
package com.taobao.trip.discovery.qwitter.publish.model;

import java.io.Serializable;

public class LocationInfoBean implements Serializable {
    public LocationInfoBean.RawData rawdata;

    public static class RawData implements Serializable {
        public String poiName;
        public String cityName;
        public String data;
    }
}
