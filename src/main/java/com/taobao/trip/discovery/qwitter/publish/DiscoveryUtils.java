/*
 * Sizes, scales and decorates square tiles in a four-column grid, and adds small helpers for
 * sending or cancelling bus messages and for showing a bold label before a text. getItemWidth
 * gives the column width, and setItemSize shrinks it by padding and stores the result in the
 * shared static imageWidth. resetItemView restores full width and scale 1, which undoes
 * enlargeView.
 */
package com.taobao.trip.discovery.qwitter.publish;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.photoselect.widget.ShadowProperty;
import com.zenvelix.photoselect.widget.ShadowViewDrawable;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.discovery.util.UIDataTools;

public class DiscoveryUtils {
    /**
     * Holds the last square size in pixels written by setItemSize, so it reflects only the most
     * recent call.
     */
    static int imageWidth;

    /**
     * 获取item的宽度
     *
     * @param context
     * @return
     */
    public static int getItemWidth(Context context) {
        // Splits the screen width, minus 36dp of total margin, into four columns, and the division
        // truncates: 1080px at density 3 gives (1080 - 108) / 4 = 243.
        return (int) (UIUtils.getScreenWidth(context) - UIUtils.dip2px(context, 36)) / 4;
    }

    /**
     * item视图还原/初始化
     *
     * @param itemView
     */
    public static void resetItemView(View itemView) {
        TLog.d("DiscoveryUtils", "itemView.getScaleX() : " + itemView.getScaleX());
        setItemSize(itemView, 0);
    }

    public static void setItemSize(View itemView, int padding) {
        // padding is in dp and applies to both sides, so with 4dp at density 3 the square becomes
        // 243 - 2 * 12 = 219.
        int realPadding = UIUtils.dip2px(itemView.getContext(), padding);
        if (null != itemView) { // reset scale
            if (itemView.getScaleX() != 1) {
                itemView.setScaleX(1f);
                itemView.setScaleY(1f);
            }

            TLog.d("DiscoveryUtils", "after reset itemView.getScaleX() : " + itemView.getScaleX());
            imageWidth = getItemWidth(itemView.getContext()) - 2 * realPadding;

            // Width and height get the same value so the tile stays square, and setLayoutParams
            // makes the new size take effect.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = imageWidth;
            layoutParams.width = imageWidth;
            TLog.d("DiscoveryUtils", "mImageViewWidth : " + imageWidth);
            itemView.setLayoutParams(layoutParams);
        }
    }

    //set shadow background
    public static void setShadowBackground(View itemView, int padding) {
        ShadowViewDrawable shadow;
        // The shadow radius is half the padding in dp, halved by integer division before the float
        // cast, so a padding of 5 gives 2dp.
        shadow = new ShadowViewDrawable(
                new ShadowProperty().setShadowColor(0x26000000).setShadowRadius(UIDataTools.dip2px(itemView.getContext(), (float) (padding / 2)))
                        .setShadowSide(4369), Color.WHITE, 0, 0);

        Drawable[] layers = new Drawable[1];
        layers[0] = shadow;
        LayerDrawable ld = new LayerDrawable(layers);
        ld.setLayerInset(0, 0, 0, 0, 0);

        if (Build.VERSION.SDK_INT >= 16) {
            itemView.setBackground(ld);
        } else {
            itemView.setBackgroundDrawable(ld);
        }

        // Forces a software layer so the shadow background is drawn without hardware acceleration.
        ViewCompat.setLayerType(itemView, ViewCompat.LAYER_TYPE_SOFTWARE, null);

    }

    public static void enlargeView(View view) {
        if (null != view) {
            // Scales to 110% without changing the layout size; setItemSize and resetItemView set
            // the scale back to 1.
            view.setScaleX(1.1f);
            view.setScaleY(1.1f);
        }
    }

    public static void sendFusionMessage(Context context, FusionMessage message, boolean needSend) {
        FusionBus fusionBus = FusionBus.getInstance(context);
        // The same message object is either sent or cancelled, so passing false withdraws a
        // message sent earlier.
        if (needSend) {
            fusionBus.sendMessage(message);
        } else {
            fusionBus.cancelMessage(message);
        }
    }



    public static void setLabeledText(TextView tv, String content, String label) {
        // Null or empty content hides the view with GONE so it takes no space; otherwise the text
        // is rebuilt from scratch.
        if (!TextUtils.isEmpty(content)) {
            tv.setText("");//清空
            tv.append(Html.fromHtml("<b>" + label + "</b>"));
            tv.append(Html.fromHtml("<b>" + "：" + "</b>"));
            tv.append(content);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }


}
