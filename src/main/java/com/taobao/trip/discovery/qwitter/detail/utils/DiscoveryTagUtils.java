/*
 * Adds one view per tag bean to a container, in list order. A bean without an icon becomes a
 * one-line text label with a rounded border, styled from the bean's colour strings. A bean with an
 * icon becomes an image view whose bitmap Phenix loads later, sized to 15 dp high at the image's
 * aspect ratio.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryTagBean;
import com.taobao.trip.discovery.util.ScreenUtils;

import java.util.List;

public class DiscoveryTagUtils {

    public static void addTags(final List<DiscoveryTagBean> brandInfo, Context context, ViewGroup container) {
        // Each image view is added right away, before its bitmap arrives, so its place in the
        // container follows list order even when loads finish out of order.
        for (int i = 0; i < brandInfo.size(); i++) {
            final DiscoveryTagBean tagBean = brandInfo.get(i);
            //没有icon,展示标签样式
            //有icon,展示icon
            final ImageView imageView;
            if (TextUtils.isEmpty(tagBean.icon)) {
                final TextView statusView = new TextView(context);
                // The height is 15 dp, but rightMargin 8 is in raw pixels, not dp.
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(statusView.getContext(), 15f));
                lp.rightMargin = 8;
                statusView.setGravity(Gravity.CENTER);
                GradientDrawable drawable = new GradientDrawable();
                //设置矩形
                drawable.setShape(GradientDrawable.RECTANGLE);
                //设置图片圆角的半径大小
                drawable.setCornerRadius(4);
                //设置填充颜色
                drawable.setColor(context.getResources().getColor(android.R.color.transparent));
                //设置边框厚度和颜色
                if (!TextUtils.isEmpty(tagBean.borderColor)) {
                    // An unparseable colour string makes parseColor throw. The exception is
                    // caught, so the label simply has no border, or keeps the default text colour.
                    try {
                        drawable.setStroke(1, Color.parseColor(tagBean.borderColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //设置文字颜色
                if (!TextUtils.isEmpty(tagBean.color)) {
                    try {
                        statusView.setTextColor(Color.parseColor(tagBean.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // setBackground exists from API 16; older versions use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    statusView.setBackground(drawable);
                } else {
                    statusView.setBackgroundDrawable(drawable);
                }
                statusView.setIncludeFontPadding(false);
                statusView.setMaxLines(1);
                statusView.setPadding(ScreenUtils.dip2px(context, 3f), 0, ScreenUtils.dip2px(context, 3f), 0);
                statusView.setText(tagBean.title);
                statusView.setLayoutParams(lp);
                statusView.setTextSize(9f);
                container.addView(statusView);
            } else {
                imageView = new ZenvelixImageView(context);
                container.addView(imageView);
                Phenix.a().a(tagBean.icon).b(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        // The view is filled only when the event carries a drawable and its f() is
                        // false. Otherwise the image view stays empty with default layout params.
                        if (event.a() != null && !event.f()) {
                            BitmapDrawable bitmapDrawable = event.a();
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            imageView.setImageBitmap(bitmap);

                            //计算宽度
                            int height = Utils.dip2px(imageView.getContext(), 15);
                            // The width keeps the aspect ratio using int arithmetic. For example,
                            // an intrinsic size of 120x40 with 15 dp = 45 px gives 120*45/40 =
                            // 135. An intrinsic height of 0 throws ArithmeticException.
                            float width = bitmapDrawable.getIntrinsicWidth() * height / bitmapDrawable.getIntrinsicHeight();

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, height);
                            layoutParams.rightMargin = 8;
                            imageView.setLayoutParams(layoutParams);
                        }
                        return true;
                    }
                }).a(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        // A failed load changes nothing, so the empty image view stays in the
                        // container.
                        return true;
                    }
                }).e();
            }
        }
    }
}
