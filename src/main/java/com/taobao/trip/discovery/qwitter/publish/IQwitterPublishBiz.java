/*
 * Declares the publish screen's actions: launching photo picking, preview and map search, deleting
 * a recorded video, and highlighting hashtags.
 */
package com.taobao.trip.discovery.qwitter.publish;

import android.text.SpannableString;

import com.zenvelix.picturecomment.data.MediaInfo;

import java.util.List;

public interface IQwitterPublishBiz {
    void setonGetViewData(QwitterPublishBiz.OnGetViewDataListener listener);

    /**
     * 跳到选择图片
     */
    void openSelectPhoto(List<MediaInfo> mediaInfoList);

    /**
     * 预览图片
     */
    void preViewPhoto(int index, List<MediaInfo> mediaInfoList);


    /**
     * 删除视频
     */
    void deleteVideo(String videoCoverPath, String videoUrl);

    /**
     * 选择地图界面
     */
    void openMapLocationPage(String poiName, String poiCityName, String locationInfo);

    //解析#对应的tag
    void checkTag(List<String> hashTagsList, SpannableString ss, String str, int position);

}
