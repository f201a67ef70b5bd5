// Stand-in for Phenix's cached drawable: a() keeps its bitmap from being released with the cache
// entry. This loader keeps no memory cache, so its drawables are never released.
package com.taobao.phenix.cache.memory;

import android.graphics.drawable.BitmapDrawable;

public class ReleasableBitmapDrawable extends BitmapDrawable {

    public void a() {
    }
}
