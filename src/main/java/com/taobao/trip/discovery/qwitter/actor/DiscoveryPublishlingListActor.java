/*
 * Answers a fusion message with the current user's in-progress and cached posts, each converted
 * into display rows. A single response bean is created in init and then reused, so every call
 * overwrites both lists on that same instance and returns it.
 */
package com.taobao.trip.discovery.qwitter.actor;

import android.content.Context;

import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonbusiness.utils.APILevelUtil;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryPublishlingListActor extends FusionActor {

    /**
     * Shared across calls; callers that keep an earlier response will see later calls overwrite
     * its lists.
     */
    DiscoveryPublishActorBean dataBean;
    LoginManager mLoginManager;

    public void init(Context context){
        super.init(context);
        dataBean = new DiscoveryPublishActorBean();
        dataBean.data = new DiscoveryPublishActorBean.DataBean();
        mLoginManager = LoginManager.getInstance();
    }

    @Override
    public boolean processFusionMessage(FusionMessage msg) {
        if(dataBean.data != null){
            dataBean.reslut = true;
            // publishingList is loaded from the publishing cache and failList from all cached
            // posts, both keyed by the current user id.
            dataBean.data.publishingList = transPostBean2ShowBean(PostsCacheHelper.loadPublishingPosts(null, mLoginManager.getUserId()));
            dataBean.data.failList = transPostBean2ShowBean(PostsCacheHelper.loadAllPosts((Context) null,  mLoginManager.getUserId()));
        }
        msg.setResponseData(dataBean);
        return false;
    }

    /**
     * The list is iterated directly, so it must not be null. Each post becomes one row with its
     * timestamp, cache name as id, content and error message.
     */
    private List<DiscoveryPublishActorBean.Data4ShowBean> transPostBean2ShowBean(ArrayList<PublishPostBean> failList) {
        List<DiscoveryPublishActorBean.Data4ShowBean> result = new ArrayList<>();
        for(PublishPostBean postBean : failList){
            DiscoveryPublishActorBean.Data4ShowBean data4ShowBean = new DiscoveryPublishActorBean.Data4ShowBean();
            data4ShowBean.date = postBean.getTimestamp();
            data4ShowBean.id = postBean.getCacheName();
            data4ShowBean.subTitle = postBean.getContent();
            data4ShowBean.errorMsg = postBean.getErrorMsg();
            data4ShowBean.images = new ArrayList<>();
            // A video cover takes precedence: the row is marked as video and shows only that
            // cover, and any media infos are ignored.
            if (postBean.getVideoInfo() != null && postBean.getVideoInfo().getCoverImg() != null) {
                data4ShowBean.isVideo = true;
                data4ShowBean.images.add("file:///" + postBean.getVideoInfo().getCoverImg());
            } else if (!CollectionUtils.isEmpty(postBean.getMediaInfos())) {
                for(MediaInfo mediaInfo : postBean.getMediaInfos()){
                    if(!APILevelUtil.isOnAndroidQ()) {
                        data4ShowBean.images.add("file:///" + mediaInfo.getUrl());
                    }else {
                        data4ShowBean.images.add(mediaInfo.getUrl());
                    }
                }
            }
            // A feature block is always attached, even when the city and POI are null.
            data4ShowBean.feature = new DiscoveryPublishActorBean.Data4ShowBean.FeatureBean();
            data4ShowBean.feature.city = postBean.getCityName();
            data4ShowBean.feature.poiName = postBean.getPoiName();
            // Together-trip fields are filled only when there is at least one destination and a
            // departure. For example, departure "A" with destinations ["B","C"] gives
            // ["A","B","C"].
            if( !CollectionUtils.isEmpty(postBean.getDestination()) && postBean.getDeparture() != null){
                data4ShowBean.feature.togetherStartTime = postBean.getDepartureTime();
                data4ShowBean.feature.togetherDestination = new ArrayList<>();
                data4ShowBean.feature.togetherDestination.add(postBean.getDeparture());
                data4ShowBean.feature.togetherDestination.addAll(postBean.getDestination());
            }
            result.add(data4ShowBean);
        }
        return result;
    }
}
