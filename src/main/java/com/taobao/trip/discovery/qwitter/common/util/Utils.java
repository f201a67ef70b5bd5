/*
 * Static helpers used by the discovery screens, mostly independent of one another. Some open other
 * screens from a fragment or context (photo browser, video player, Nav jumps); others build image
 * CDN URLs, keep an operate dictionary string in the "flight" preferences, create a shake
 * animator, send click tracking, or copy text. openJumpInfo relies on buildJumpUrl for its URL,
 * and openPhotoBrowser on buildPhotoBrowserBean for the image's screen position.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.photobrowser.bean.ZenvelixPhotoBrowserBean;
import com.zenvelix.commonui.photobrowser.utils.ZenvelixPhotoBrowserBundleUtils;
import com.zenvelix.commonui.photobrowser.utils.ZenvelixPhotoBrowserUtils;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.ImageUtils;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Utils {


    private static boolean loggingEnabled = false;
    private static boolean initialized = false;

    /**
     * Adding 0.5 before the cast rounds a positive result to nearest: 10 dp at density 2.75 gives
     * 27.5 + 0.5, so 28 px.
     */
    public static int dp2px(Context con, int dpVal) {
        return (int) (dpVal * con.getResources()
                .getDisplayMetrics().density + 0.5);
    }


    public static void openPhotoBrowser(ImageView imgView, String url, String thumbnailUrl,
                                        TripBaseFragment fragment){
        // The browser gets a single bean at index 0, carrying the view's on-screen position and
        // size.
        ZenvelixPhotoBrowserBean bean = buildPhotoBrowserBean(imgView, url, thumbnailUrl,
                fragment.getContext());
        List<ZenvelixPhotoBrowserBean> beans = new ArrayList<>();
        beans.add(bean);
        Bundle bundle = new ZenvelixPhotoBrowserBundleUtils().
                setLargePicTop(true)
                .setAdjustWidthHeight(true) // 设置是否调整width和height
                .setIndex(0)
                .setPageName("discovery") // 设置页面名称
                .setDataBean(beans).setTranslucent(true).create();
        // An OutOfMemoryError while opening the page is logged and not rethrown.
        try{
            bundle.putBoolean("window.translucent", true);
            fragment.openPage("zenvelix_commonui_photobrowser",bundle, TripBaseFragment.Anim.none);
        }catch (OutOfMemoryError error){
            TLog.e("openpic","点击图片放大内存溢出");
        }
    }

    /***
     * 打开发现视频播放页面
     */
    public static void openMultimediaPlayer(TripBaseFragment fragment, String path ,String key) {
        Intent intent = new Intent();
        // Extras are added only for non-blank values; the player activity is named by class
        // string, so startActivity fails if that class is not in the app.
        if(!StringUtils.isBlank(path)){
            intent.putExtra("path",path);
        }
        if(!StringUtils.isBlank(key)){
            intent.putExtra("key",key);
        }
        intent.setClassName(fragment.getActivity(), "com.taobao.trip.multimedia.oss.MultimediaPlayOssActivity");
        fragment.startActivity(intent);
    }

    /***
     * 构造图片
     */
    public static String getCdnImageUrl(Context context, String url, int size){
        // Only URLs starting with "http" that lack "&width" or "&height" are turned into a size by
        // size CDN URL; any other URL, including null or empty, comes back unchanged.
        if(!TextUtils.isEmpty(url) && url.startsWith("http") &&
                (!url.contains("&width") || !url.contains("&height"))){
            return ImageUtils.getBestCdnUrl(url, size, size);
        }
        return url;
    }


    /**
     * 获取xz webp的
     */
    public static String getWebpUrl(String url, int size){
        // Appends "_.webp" to the square CDN URL built for the given size.
        return CdnXzImageUtils.buildCdnUrl(url,size,size) + "_.webp";
    }
    /**
     * 保存运营位字典
     */
    public static void saveOperateDictionary(Context context, String dicResult){
        // apply saves asynchronously, and a null context skips the save; getOperateDictionary
        // returns null for a null context and "" when nothing was saved.
        if(context != null){
            context.getSharedPreferences("flight", Context.MODE_PRIVATE)
                    .edit().putString("operate_dictionary", dicResult).apply();
        }
    }

    /**
     * 获取运营位字典
     */
    public static String getOperateDictionary(Context context){
        return context == null ? null : context.getSharedPreferences("flight", Context.MODE_PRIVATE)
                .getString("operate_dictionary", "");
    }

    public static ObjectAnimator createShakeAnimator(View target,float factor,float scale) {

        // Scale goes 1 to scale at the midpoint and back to 1 over the 1000 ms duration.
        Keyframe kf0 = Keyframe.ofFloat(0, 1f);
        Keyframe kf1 = Keyframe.ofFloat(.5f, 1f*scale);
        Keyframe kf2 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2);

        // Rotation starts and ends at 0, holds -3*factor from 0.1 to 0.2, then alternates sign
        // each tenth; factor 2 swings between -6 and 6. The animator is returned unstarted.
        Keyframe kf00 = Keyframe.ofFloat(0, 0);
        Keyframe kf11 = Keyframe.ofFloat(0.1f,-3*factor );
        Keyframe kf22 = Keyframe.ofFloat(0.2f, -3*factor);
        Keyframe kf33 = Keyframe.ofFloat(0.3f,3*factor);
        Keyframe kf44 = Keyframe.ofFloat(0.4f, -3*factor);
        Keyframe kf55 = Keyframe.ofFloat(0.5f,3*factor);
        Keyframe kf66 = Keyframe.ofFloat(0.6f, -3*factor);
        Keyframe kf77 = Keyframe.ofFloat(0.7f,3*factor);
        Keyframe kf88 = Keyframe.ofFloat(0.8f, -3*factor);
        Keyframe kf99 = Keyframe.ofFloat(0.9f,3*factor);
        Keyframe kf100 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe("rotation", kf00,kf11,kf22,kf33,kf44,kf55,kf66,kf77,kf88,kf99,kf100);

        return ObjectAnimator.ofPropertyValuesHolder(target, pvhSX, pvhSY, pvhRotation).setDuration(1000);
    }

    public static void trackButtonClick(String pageName,String controlName){
        TripUserTrack.getInstance().trackCtrlClickedOnPage(
                pageName, CT.Button,controlName);
    }

    public static void uploadClickTrack(View view, String controlName, Map args, String pageName){
        TripUserTrack.getInstance().uploadClickProps(view, controlName, args, pageName);
    }



    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String text) {
        // SDK 11 and below use the older text ClipboardManager; newer versions set a ClipData
        // whose label and text are both the copied string. The toast shows in both cases.
        if (android.os.Build.VERSION.SDK_INT <= 11) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);
        }
        UIHelper.toast(context, "已复制", Toast.LENGTH_SHORT);
    }

    /**
     * 构造photobrowser数据结构体
     */
    public static ZenvelixPhotoBrowserBean buildPhotoBrowserBean(ImageView view, String url, String thumbnailUrl,
                                                               Context context){
        ZenvelixPhotoBrowserBean bean = new ZenvelixPhotoBrowserBean();
        bean.url = url;
        bean.thumbnailUrl = thumbnailUrl;
        // getLeftAndTop returns left then top; width and height are 0 if the view has not yet been
        // laid out.
        int[] location = ZenvelixPhotoBrowserUtils.getLeftAndTop(view, context);
        bean.left = location[0];
        bean.top = location[1];
        bean.height = view.getHeight();
        bean.width = view.getWidth();
        return bean;
    }

    /**
     * 根据type、url构造jumpurl
     */
    public static String buildJumpUrl(TripJumpInfo jumpInfo){
        String jumpUrl = "";
        if(null != jumpInfo){
            if(jumpInfo.isJumpNative() && !TextUtils.isEmpty(jumpInfo.getPageName())
                    && jumpInfo.getParams() == null){
                jumpUrl = "page://" + jumpInfo.getPageName();
            }else if(jumpInfo.isJumpNative() && !TextUtils.isEmpty(jumpInfo.getPageName())
                    && jumpInfo.getParams() != null){
                jumpUrl = "page://" + jumpInfo.getPageName()
                            + "?params=" + JSON.toJSONString(jumpInfo.getParams());
            }else if(!TextUtils.isEmpty(jumpInfo.getJumpH5Url())){
                jumpUrl = jumpInfo.getJumpH5Url();
            }
        }
        return jumpUrl;
    }

    /**
     * 根据信息跳转
     * @param jumpInfo 对应提供的jumpUrl
     */
    public static void openJumpInfo(Context context,TripJumpInfo jumpInfo){
        if(null != jumpInfo){
            // Falls back to the application context when context is null; an empty URL from
            // buildJumpUrl opens nothing.
            Context con = context != null ? context : StaticContext.context();
            String jumpUrl = buildJumpUrl(jumpInfo);
            if(!TextUtils.isEmpty(jumpUrl)){
                Nav.from(con).toUri(jumpUrl);
            }
        }
    }

}
