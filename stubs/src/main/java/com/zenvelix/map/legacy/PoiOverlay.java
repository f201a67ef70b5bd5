// Stand-in for the host's map overlay of places: a marker per place, and a camera move to their middle.
package com.zenvelix.map.legacy;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay {

    private final AMap map;
    private final List<PoiItem> pois;

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            map.addMarker(new MarkerOptions().position(new LatLng(poi.f().b(), poi.f().a())).title(poi.d()));
        }
    }

    /** Moves the camera to the middle of the places' bounds. */
    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (PoiItem poi : pois) {
            minLat = Math.min(minLat, poi.f().b());
            maxLat = Math.max(maxLat, poi.f().b());
            minLon = Math.min(minLon, poi.f().a());
            maxLon = Math.max(maxLon, poi.f().a());
        }
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2)));
    }
}
