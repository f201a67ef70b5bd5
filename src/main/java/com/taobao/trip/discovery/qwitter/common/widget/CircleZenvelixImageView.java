/*
 * Circular image view that loads a url through Phenix with a circle-crop processor, keeping what
 * the load chain returns in the view tag.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;

/**
 * 圆形图片
 */
public class CircleZenvelixImageView extends CircleImageView {
    public CircleZenvelixImageView(Context context) {
        super(context);
    }

    public CircleZenvelixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleZenvelixImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String url) {
        // When the tag holds a PhenixTicket from an earlier call, it is cancelled before the new
        // load replaces it in the tag.
        if(getTag() instanceof PhenixTicket) {
            ((PhenixTicket) getTag()).cancel();
        }
        setTag(Phenix.a().a(url).a(new BitmapProcessor[]{new CropCircleBitmapProcessor()}).a(this));
    }
}
