/*
 * A clickable text span that paints its text in a fixed colour without an underline and carries a
 * URL for callers to read back; its own click handler does nothing.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorSpan extends ClickableSpan {

    private int color;// 设置链接的颜色
    private String url;

    public ColorSpan(int color, String url) {
        this.color = color;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false); // 去掉下划线
    }

    public int getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }
}
