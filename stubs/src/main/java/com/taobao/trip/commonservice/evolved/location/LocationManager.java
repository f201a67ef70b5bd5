// Stand-in for the host's location service: the device's position comes from system properties.
package com.taobao.trip.commonservice.evolved.location;

import android.os.Handler;
import android.os.Looper;

/**
 * The position is location.latitude and location.longitude (with location.city, location.address
 * and location.desc); without both coordinates there is no fix.
 */
public class LocationManager {

    private static final LocationManager sInstance = new LocationManager();

    public static LocationManager getInstance() {
        return sInstance;
    }

    /** The last fix, or null. */
    public LocationVO getLocation() {
        String lat = System.getProperty("location.latitude");
        String lon = System.getProperty("location.longitude");
        if (lat == null || lon == null) {
            return null;
        }
        return new LocationVO(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()),
                System.getProperty("location.city"), System.getProperty("location.address"),
                System.getProperty("location.desc"));
    }

    public String getCurrentCityName() {
        LocationVO location = getLocation();
        return location == null ? null : location.getCity();
    }

    /** Asks for a fix; the listener hears it (or a failure) on the main thread. */
    public void request(final LocationChangeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocationVO location = getLocation();
                if (location != null) {
                    listener.onLocationChange(location);
                } else {
                    listener.onLocationFailed(-1, "no location");
                }
            }
        });
    }
}
