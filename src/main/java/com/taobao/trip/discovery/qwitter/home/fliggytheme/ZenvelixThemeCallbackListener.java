/*
 * Callback contract that receives the BitmapDrawable once a theme background image has finished
 * downloading.
 */
package com.taobao.trip.discovery.qwitter.home.fliggytheme;

import android.graphics.drawable.BitmapDrawable;

/** 主题背景图下载完成的回调 */
public interface ZenvelixThemeCallbackListener {
    void themeImageDownloaded(BitmapDrawable drawable);
}
