/*
 * Holds a post's location as Serializable data with no logic. The public fields are read and
 * written directly, while the city, the address and the two jump urls go through getters and
 * setters. Nothing checks or fills any field, so each one may be null.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

/**
 * Where a post was made: city and address with their jump urls, plus the POI and country parts.
 */
public class Geo implements Serializable {
    /**
     * A fixed id, so serialized Geo objects stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -4411215896187305118L;

    public String displayName;
    public String poiName;
    public String poiCityName;
    public String countryJumpUrl;
    public String country;

    private String city_name;
    private String address;
    private String destJumpUrl;
    private String poiJumpUrl;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDestJumpUrl() {
        return destJumpUrl;
    }

    public void setDestJumpUrl(String destJumpUrl) {
        this.destJumpUrl = destJumpUrl;
    }

    public String getPoiJumpUrl() {
        return poiJumpUrl;
    }

    public void setPoiJumpUrl(String poiJumpUrl) {
        this.poiJumpUrl = poiJumpUrl;
    }
}
