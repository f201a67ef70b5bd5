/*
 * Turns drawables into bitmaps, and puts a remotely loaded icon, scaled to a fixed size, at the
 * left of a TextView. setTextViewDrawable gives the url to Phenix with a success listener. That
 * listener converts the result with drawableToBitmap, scales it with ScaleRectBitmapProcessor, and
 * sets bounds before handing it to the text view.
 */
package com.taobao.trip.discovery.qwitter.square.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Bitmap helpers: a drawable drawn into a bitmap, and a remote icon set as a text view's left
 * compound drawable.
 */
public class BitmapUtil {

    /**
     * A BitmapDrawable that has a bitmap returns that same bitmap, not a copy, so callers must not
     * recycle it while the drawable is still in use.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colors that report -1, are drawn at
        // 1x1 so that createBitmap never gets a zero or negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into its old or empty bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Loads url and sets it, scaled to width x height, as the left drawable of textView. The tag
     * names the caller for logs. An empty url clears the drawable.
     */
    public static void setTextViewDrawable(final Context context, String tag, String url, final TextView textView,
                                           final int width, final int height) {
        // A null or empty url removes all four compound drawables, not only the left one.
        if (TextUtils.isEmpty(url)) {
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        // The url is copied into a final local so that the anonymous listener can pass it to
        // process.
        final String loading = url;
        Phenix.a().a(url).b(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                Drawable drawable = succPhenixEvent.a();
                // Without a drawable, nothing changes and the text view keeps whatever it showed
                // before.
                if (drawable == null) {
                    return false;
                }
                Bitmap bitmap = new ScaleRectBitmapProcessor(width, height)
                        .process(loading, null, drawableToBitmap(drawable));
                Drawable scaled = new BitmapDrawable(context.getResources(), bitmap);
                // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are
                // set to width x height here; with empty bounds the icon would not show.
                scaled.setBounds(0, 0, width, height);
                textView.setCompoundDrawables(scaled, null, null, null);
                return false;
            }
        }).e();
    }
}
