// Stand-in for the POI search SDK's coordinate (obfuscated accessors kept as the code calls them).
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The longitude. */
    public double a() {
        return longitude;
    }

    /** The latitude. */
    public double b() {
        return latitude;
    }
}
