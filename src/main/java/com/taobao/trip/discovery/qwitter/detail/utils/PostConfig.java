/*
 * Holds the current post's contentId and its action list in a single instance shared by
 * PostActionManager and the tracking code, created on the first getInstance call. The instance
 * also builds spm strings from that contentId and wraps tracking parameters as JSON.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailActionNetBean;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * use to save manage config like spm exp.
 */
public class PostConfig {
public String contentId;
public List<DiscoveryDetailActionNetBean.ActionsBean> actions = new ArrayList<>();
    private static PostConfig instance ;
    public static PostConfig getInstance(){
        if (instance == null){
            instance = new PostConfig();
        }
        return instance;
    }

    /**
     * like 181.8776147.page._contentId
     * @param page
     * @return spm_url
     */
    public String buildPageSpm(String page){
        StringBuilder sb = new StringBuilder("181.8776147.");
        // For page "detail" and contentId "42", this gives "181.8776147.detail._42". A null
        // contentId is appended as "null".
        sb.append(page).append(".").append("_").append(contentId);
        return sb.toString();
    }
    public String buildItemSpm(String page,String event,int index){
        return buildItemSpmWithExtra(page,event,index,null);
    }
    public String buildItemSpmWithExtra(String page,String event,int index,String extra){
        // Building any item spm also refreshes the tracker's exposure data as a side effect.
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        StringBuilder sb = new StringBuilder("181.7992089.");
        // For page "detail", event "like", index 2 and extra "a", this gives
        // "181.7992089.detail.like_2_a". With extra null, the "_a" part is left off.
        sb.append(page).append(".").append(event).append("_").append(index);
        if (extra != null){
            sb.append("_").append(extra);
        }
        return sb.toString();
    }

    /**
     * wraps the params as json under the trackArgs key
     * @param params
     * @return map holding the json string
     */
    public Map<String,String> buildTrackArgs(Object params){
        Map<String,String> trackMap = new HashMap<>();
        // The params object is serialized to a single JSON string with fastjson and stored under
        // the one key "trackArgs".
        trackMap.put("trackArgs", JSON.toJSONString(params));
        return trackMap;
    }
}
