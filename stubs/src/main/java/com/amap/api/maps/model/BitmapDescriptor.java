// Stand-in for the map SDK's marker icon: the plain map view draws no icons.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
