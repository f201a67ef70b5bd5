/*
 * Turns publish-screen actions into page launches. Each one packs its request into a Bundle and
 * opens the target page for a result through the fragment returned by the registered listener,
 * tagged with one of three request codes. Media lists travel as a JSON string, and the map page
 * gets a search URL that depends on the environment. setonGetViewData must be called first, or the
 * open methods build their arguments and then open nothing.
 */
package com.taobao.trip.discovery.qwitter.publish;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QwitterPublishBiz implements IQwitterPublishBiz {


    OnGetViewDataListener listener;
    /**
     * These codes tell which page a returned result comes from: 100 is the photo picker, 98 the
     * map search and 97 the preview.
     */
    public static int selectPhotoRequestCode = 100;
    public static int mapRequestCode = 98;
    public static int previewRequestCode = 97;

    @Override
    public void setonGetViewData(OnGetViewDataListener listener) {
        this.listener = listener;
    }


    @Override
    public void openSelectPhoto(List<MediaInfo> mediaInfoList) {
        Bundle args = new Bundle();
        args.putInt("max_select", BaseQwitterPublishFragment.MAX_SELECT);
        args.putBoolean("async", true);
        // The current selection is passed to the picker as one JSON string under
        // mediaInfos_content.
        String content = JSON.toJSONString(mediaInfoList);
        args.putString("mediaInfos_content", content);
        args.putBoolean("fromDiscovery", true);
        if (listener != null) {
            listener.getFrgContext().openPageForResult("zenvelix_commonui_photopicker", args, null, selectPhotoRequestCode);
        }
    }


    @Override
    public void preViewPhoto(int index, List<MediaInfo> mediaInfoList) {

        // A null or empty list opens no preview.
        if (mediaInfoList == null || mediaInfoList.size() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putInt("max_select", BaseQwitterPublishFragment.MAX_SELECT);
        String content = JSON.toJSONString(mediaInfoList);
        bundle.putString("mediaInfos_content", content);

        bundle.putBoolean("hideTag", true);
        bundle.putBoolean("showCount", true);
        bundle.putBoolean("changeSize", true);
        if (listener != null) {
            listener.getFrgContext().openPageForResult("zenvelix_commonui_photopicker_publishscan_browser", bundle, null,  previewRequestCode);
        }
    }

    @Override
    public void deleteVideo(String coverImagePath, String videoPath) {
        // A blank cover path skips both deletions, including the video file. Each file is deleted
        // only if it exists and is not a directory.
        if (!StringUtils.isBlank(coverImagePath)) {
            File imageFile = new File(coverImagePath);
            File videoFile = new File(videoPath);
            if (imageFile.exists() && !imageFile.isDirectory()) {
                imageFile.delete();
            }
            if (videoFile.exists() && !videoFile.isDirectory()) {
                videoFile.delete();
            }


        }
    }


    @Override
    public void openMapLocationPage(String poiName, String poiCityName, String locationInfo) {
        Bundle args = new Bundle();
        args.putBoolean("not_select", true);
        args.putBoolean("click_select", true);

        StringBuilder sb = new StringBuilder();
        EnvironmentManager.EnvConstant env =  EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        if (env==EnvironmentManager.EnvConstant.DAILY||env== EnvironmentManager.EnvConstant.DAILY2){

        }else if (env==EnvironmentManager.EnvConstant.PRECAST){
            sb.append("http://h5.wapa.taobao.com/trip/poi/search/index.html?");
        }else {
            sb.append("https://h5.m.taobao.com/trip/poi/search/index.html?");
        }
        // Without a poiName no keyword is added. Otherwise the three values are written as JSON
        // and encoded with the single-argument URLEncoder.encode, which uses the platform default
        // charset. A trailing '&' lets the version parameter follow.
        if (!TextUtils.isEmpty(poiName)) {
            Map<String, String> map = new HashMap<>();
            map.put("poiName", poiName);
            map.put("poiCityName", poiCityName);
            map.put("locationInfo", locationInfo);
            sb.append("keyword=" + URLEncoder.encode(JSON.toJSONString(map)) + "&");
        }
        sb.append("_projVer=0.1.10");
        args.putString("url", sb.toString());
        if (listener != null) {
            listener.getFrgContext().openPageForResult("act_webview", args, null,  mapRequestCode);

        }
    }


    //解析#对应的tag
    @Override
    public void checkTag(List<String> hashTagsList, SpannableString ss, String str, int position) {
        // Each match is a run of non-# characters between two # signs, and matches do not overlap,
        // so in '#a#b#' only '#a#' is found.
        Pattern p2 = Pattern.compile("#[^#]+#");
        Matcher matcher = p2.matcher(str);
        while (matcher.find()) {
            String tagStr = matcher.group();
            boolean isEmpty = false;
            //过滤掉空白Tag
            Pattern p3 = Pattern.compile("#[\\s]*#");
            Matcher matcher3 = p3.matcher(tagStr);
            while (matcher3.find()) {
                isEmpty = true;
            }


            if (!isEmpty) {
                ForegroundColorSpan span = new ForegroundColorSpan(0xffee9900);
                // Match offsets are shifted by position. Example: with str 'go #Paris#' and
                // position 5, the match starts at 3 with length 7, so the span covers 8 to 15 and
                // 'Paris' is added without its # signs.
                ss.setSpan(span, matcher.start() + position, matcher.start() + tagStr.length() + position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hashTagsList.add(tagStr.replace("#", ""));
            }
        }
    }

    /**
     * Supplies the fragment whose openPageForResult launches the picker, preview and map pages.
     */
    interface OnGetViewDataListener {
        TripBaseFragment getFrgContext();
    }
}
