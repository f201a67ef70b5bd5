/*
 * Pools views per string key so they can be handed out again later. cacheView adds a view to the
 * key's list, hasView reports whether any remain, and takeView removes and returns the oldest one.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.util;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewSupplier {

    Map<String,List<View>> viewCache = new HashMap<>();

    /**
     * Removes from the front, so views come back in the order they were cached. Returns null for
     * an unknown key or an empty list.
     */
    public View takeView(String key){
        if(viewCache == null) return null;
        List<View> view = viewCache.get(key);
        View result = null;
        if(view != null && view.size() != 0) {
            result = view.remove(0);
        }
        return result;
    }

    public boolean hasView(String key){
        if(viewCache == null) return false;
        List<View> view = viewCache.get(key);
        if(view != null && view.size() != 0){
            return true;
        }
        return false;
    }

    /**
     * Rejects an empty key or a null view and returns false. Otherwise it appends the view,
     * creating the list as needed, and returns true. Adding the same view twice stores it twice.
     */
    public boolean cacheView(String key, View view){
        if(TextUtils.isEmpty(key) || view == null) return false;
        if(viewCache == null){
            viewCache = new HashMap<>(5);
        }
        List<View> viewList = null;
        if(viewCache.containsKey(key)){
            viewList = viewCache.get(key);
            // A key may map to null, so a fresh list replaces it before adding.
            if(viewList == null){
                viewList = new ArrayList<>();
            }
            viewList.add(view);
            viewCache.put(key,viewList);
        }else{
            viewList = new ArrayList<>();
            viewList.add(view);
            viewCache.put(key,viewList);
        }
        return true;
    }
}
