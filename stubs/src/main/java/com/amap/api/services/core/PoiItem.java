// Stand-in for the POI search SDK's place (obfuscated accessors kept as the code calls them).
package com.amap.api.services.core;

import com.amap.api.services.poisearch.Photo;

import java.util.ArrayList;
import java.util.List;

public class PoiItem {

    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String city;
    private String description;
    private List<Photo> photos = new ArrayList<Photo>();

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return id;
    }

    /** The city name. */
    public String a() {
        return city;
    }

    /** The description (detail search). */
    public String b() {
        return description;
    }

    /** Sets the city name. */
    public void c(String city) {
        this.city = city;
    }

    /** The name. */
    public String d() {
        return title;
    }

    /** The address. */
    public String e() {
        return snippet;
    }

    /** The position. */
    public LatLonPoint f() {
        return point;
    }

    /** The photos (detail search). */
    public List<Photo> g() {
        return photos;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
