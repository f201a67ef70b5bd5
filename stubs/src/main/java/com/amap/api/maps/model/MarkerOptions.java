// Stand-in for the map SDK's marker description.
package com.amap.api.maps.model;

public class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        // The argument is dropped here, whereas the SDK's MarkerOptions keeps the position, title
        // and icon for the marker.
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
