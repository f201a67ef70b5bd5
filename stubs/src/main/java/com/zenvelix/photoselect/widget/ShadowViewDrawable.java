// Stand-in for the photo selector's shadow background: a filled (rounded) rectangle inset by the
// shadow radius on the shadowed sides, drawn with a blurred shadow under it.
package com.zenvelix.photoselect.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ShadowViewDrawable extends Drawable {

    private final ShadowProperty property;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rx;
    private final float ry;
    private final RectF rect = new RectF();

    public ShadowViewDrawable(ShadowProperty property, int color, float rx, float ry) {
        this.property = property;
        this.rx = rx;
        this.ry = ry;
        paint.setColor(color);
        paint.setShadowLayer(property.shadowRadius, 0, 0, property.shadowColor);
    }

    @Override
    public void draw(Canvas canvas) {
        float r = property.shadowRadius;
        int side = property.shadowSide;
        rect.set(getBounds());
        rect.left += (side & ShadowProperty.LEFT) != 0 ? r : 0;
        rect.top += (side & ShadowProperty.TOP) != 0 ? r : 0;
        rect.right -= (side & ShadowProperty.RIGHT) != 0 ? r : 0;
        rect.bottom -= (side & ShadowProperty.BOTTOM) != 0 ? r : 0;
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
