package com.taobao.trip.discovery.biz.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;

import java.util.Locale;

/**
 * 基础模块
 *
 */
public class FoundationHelper {
    
    private static boolean enabled = false;
    /**
     * 是否是本地页面
     *
     * @param url
     */
    public static boolean isPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 转换成小写
        String srcUrl = url.toLowerCase(Locale.getDefault());
        // 该url是page://开头的
        if (srcUrl.startsWith("page://")) {
            return true;
        }
        return false;
    }
    /**
     * 根据url判断是否是HttpUrl
     * 
     * @param url
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 转换成小写
        String srcUrl = url.toLowerCase(Locale.getDefault());
        // 该url是http://或https://开头的
        if (srcUrl.startsWith("http://") || srcUrl.startsWith("https://")) {
            return true;
        }
        return false;
    }
    
    /**
     * 打开url，返回是否是合法的url
     *
     * @param url 合法的本地url或者网络url
     */
    public static boolean openUrl(TripBaseFragment context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // context is used only in the two branches that open a page, so it may be null only when
        // url is empty or has some other scheme.
        if (isPageUrl(url)) {
            FusionMessage message = FusionProtocolManager.parseURL(url);
            if (message != null) {
                context.openPage(message);
                return true;
            } else {
                return false;
            }
        } else if (isHttpUrl(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            context.openPage("act_webview", bundle, TripBaseFragment.Anim.slide);
            return true;
        }
        return false;
    }

}
