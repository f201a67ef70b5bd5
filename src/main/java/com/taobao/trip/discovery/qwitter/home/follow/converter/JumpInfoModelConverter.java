/*
 * Builds TripJumpInfo objects from two server models. One is a follow-list user's jump info, whose
 * H5 URL is given a scheme when it lacks one. The other is a detail-page jump info, which always
 * jumps natively and may carry a postId parameter.
 */
package com.taobao.trip.discovery.qwitter.home.follow.converter;

import android.text.TextUtils;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.home.follow.model.CommunityDeatilDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.model.FollowListDataModel;

import java.util.HashMap;
import java.util.Map;

public class JumpInfoModelConverter {
    /**
     * 将关注页面中feature结构体中的jumpInfo转化为TripJumpInfo
     */
    public static TripJumpInfo convertFeatureJumpInfo(FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.JumpInfoBeanX jumpInfoBeanX) {
        TripJumpInfo tripJumpInfo = new TripJumpInfo();
        String jumpH5Url = jumpInfoBeanX.getJumpH5Url();
        if (!TextUtils.isEmpty(jumpH5Url)) {
            if(isHttpUrl(jumpH5Url)){
                tripJumpInfo.setJumpH5Url(jumpH5Url);
            } else {
                tripJumpInfo.setJumpH5Url("http:" + jumpH5Url);
            }
        }
        // parseBoolean gives true only for "true" in any letter case; null or any other text gives
        // false.
        tripJumpInfo.setJumpNative(Boolean.parseBoolean(jumpInfoBeanX.getJumpNative()));
        return tripJumpInfo;
    }

    /**
     * 将详情页面中的JumpInfoBean转化为TripJumpInfo
     */
    public static TripJumpInfo convertDetailJumpInfo(CommunityDeatilDataModel.DetailJumpInfoBean jumpInfoBean) {
        TripJumpInfo tripJumpInfo = new TripJumpInfo();

        tripJumpInfo.setPageName(jumpInfoBean.getPageName());
        tripJumpInfo.setJumpNative(true);

        CommunityDeatilDataModel.DetailJumpInfoBean.DetailParamsBean paramsBean = jumpInfoBean.getParams();

        // When there are no params, no map is set at all.
        if (paramsBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("postId", paramsBean.getPostId());
            tripJumpInfo.setParams(params);
        }

        return tripJumpInfo;
    }

    private static boolean isHttpUrl(String url) {
        return "http".equals(url.substring(0, 4));
    }
}
