/*
 * Styles a clickable stretch of text and handles taps on it. The text is drawn in either a color
 * string given by the caller or a highlight color from resources, and it is never underlined. A
 * tap reports a tag_click tracking event and opens the span's jump info.
 */
package com.taobao.trip.discovery.qwitter.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.util.TLog;

public class NormalColorSpan extends ClickableSpan{

    private TripJumpInfo mData;
    private Context mContext;
    private String colorString;

    public NormalColorSpan(Context context,TripJumpInfo data) {
        mData = data;
        mContext = context;
    }

    /**
     * This constructor leaves mData null, so a tap passes null to Utils.openJumpInfo.
     */
    public NormalColorSpan(Context context, String colorString){
        mContext = context;
        this.colorString = colorString;
    }

    @Override
    public void onClick(View widget) {
        TripUserTrack.getInstance().uploadClickProps(widget, "tag_click", null, PostConfig.getInstance().buildPageSpm("tag_click"));
        Utils.openJumpInfo(mContext,mData);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // An unparseable color string is logged and the paint keeps its current color; only a null
        // or empty string falls back to the resource color.
        if(!TextUtils.isEmpty(colorString)){
            try {
                ds.setColor(Color.parseColor(colorString));
            } catch (Exception e) {
                TLog.e("NormalColorSpan",Log.getStackTraceString(e));
            }
        } else {
            ds.setColor(mContext.getResources().getColor(R.color.discovery_detail_content_height_light_color));
        }
        ds.setUnderlineText(false);
    }
}
