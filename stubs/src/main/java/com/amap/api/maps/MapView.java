// Stand-in for the map SDK's map view: a plain view (no tiles) that keeps its AMap's camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
    }

    public AMap getMap() {
        return map;
    }

    /** The map loads after onCreate: the map's loaded listener hears it on the main thread. */
    public void onCreate(Bundle savedInstanceState) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    /**
     * The lifecycle calls do nothing here, whereas the SDK's MapView needs them to resume, pause
     * and release its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
