/*
 * Turns a DiscoverResponse into the list items the feed shows. buildFeedModels wraps each feed
 * entry in a FeedsUIBaseModel, tagged by getModuleType with an integer view type from its type
 * string. buildBannerModel builds a separate banner item with type 32.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.util;

import android.text.TextUtils;

import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;

import java.util.ArrayList;
import java.util.List;

public class FeedsDataManager {

    /**
     * 解析通用feed 容器数据
     */
    public static List<FeedsUIBaseModel> buildFeedModels(DiscoverResponse resultBean){
        List<FeedsUIBaseModel> dataModels = null;
        if(resultBean != null && resultBean.feedList != null && resultBean.feedList.size() != 0){
            dataModels = new ArrayList<>();
            for(DiscoverResponse.Feed feedData : resultBean.feedList){
                FeedsUIBaseModel feedUIBaseModel = new FeedsUIBaseModel();
                feedUIBaseModel.data = feedData;
                feedUIBaseModel.mModelType = getModuleType(feedData.type);
                dataModels.add(feedUIBaseModel);
            }
        }
        return dataModels;
    }

    public static int getModuleType(String type) {
        // unknown types and the together module share the default type
        int modelItemType = 33;
        if(TextUtils.equals(type, "TOGETHER_MODULE")){
            modelItemType = 33;
        }else if(TextUtils.equals(type,"COMMON_1_IMAGE_MODULE")){
            modelItemType = 36;
        }else if(TextUtils.equals(type,"COMMON_3_IMAGE_MODULE")){
            modelItemType = 37;
        }else if(TextUtils.equals(type,"TOPIC_MODULE")){
            modelItemType = 38;
        }else if(TextUtils.equals(type,"VIDEO_2_MODULE")){
            modelItemType = 39;
        }else if(TextUtils.equals(type,"VIDEO_1_MODULE")){
            modelItemType = 40;
        }else if(TextUtils.equals(type,"GROUP_CHAT_MODULE")){
            modelItemType = 41;
        }

        return modelItemType;
    }

    /**
     * 解析banner数据
     */
    public static FeedsUIBaseModel buildBannerModel(DiscoverResponse resultBean) {
        FeedsUIBaseModel bannerModel = null;
        if(resultBean != null && resultBean.feedList != null && resultBean.feedList.size() != 0 && resultBean.banner != null && resultBean.banner.list != null){
            bannerModel = new FeedsUIBaseModel();
            bannerModel.banner = resultBean.banner.list;
            bannerModel.mModelType = 32;
        }
        return bannerModel;
    }

}
