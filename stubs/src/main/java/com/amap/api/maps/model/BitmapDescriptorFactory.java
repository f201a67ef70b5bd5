// Stand-in for the map SDK's marker icon factory.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        // The resource id is ignored here, whereas the SDK's factory loads that image as the icon.
        return new BitmapDescriptor();
    }
}
