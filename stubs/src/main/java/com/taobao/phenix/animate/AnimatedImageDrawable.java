// Stand-in for Phenix's animated (GIF/WebP) drawable: b() starts it, d() stops it. This loader
// decodes still images only, so none is made here.
package com.taobao.phenix.animate;

import android.graphics.drawable.Drawable;

public abstract class AnimatedImageDrawable extends Drawable {

    public abstract void b();

    public abstract void d();
}
