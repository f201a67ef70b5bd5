// Stand-in for the host's location value.
package com.taobao.trip.commonservice.evolved.location;

public class LocationVO {

    private final double latitude;
    private final double longtitude;
    private final String city;
    private final String address;
    private final String desc;

    public LocationVO(double latitude, double longtitude, String city, String address, String desc) {
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.city = city;
        this.address = address;
        this.desc = desc;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getDesc() {
        return desc;
    }
}
