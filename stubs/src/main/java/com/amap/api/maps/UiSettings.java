// Stand-in for the map SDK's UI settings: the plain map view has no logo or zoom controls to place.
package com.amap.api.maps;

public class UiSettings {

    public void setLogoPosition(int position) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
