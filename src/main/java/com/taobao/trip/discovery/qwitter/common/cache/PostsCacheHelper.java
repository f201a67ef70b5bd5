/*
 * Keeps post beans as JSON strings in a SharedPreferences file named by the user id plus
 * "posts_cache", under cache names of the form "cache" + save time. The in-memory publishingNames
 * list splits those entries in two: loadAllPosts returns only unmarked ones and
 * loadPublishingPosts only marked ones, each sorted by PublishPostBean's natural order. savePost
 * stores and marks a new entry, while updatePost rewrites an existing one or falls back to
 * savePost. deletePost and removePublishing clear the mark. The marks live only in memory, so
 * after the process restarts, every stored entry is returned by loadAllPosts.
 */
package com.taobao.trip.discovery.qwitter.common.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostsCacheHelper {

    private static final String logTag = PostsCacheHelper.class.getSimpleName();

    public static Map<String, SpannableStringBuilder>  spannableCache= new HashMap<>();

    /**
     * The list can hold the same name more than once, because updatePost adds without checking.
     */
    private static List<String> publishingNames = new ArrayList<>();

    /**
     * List.remove drops only the first occurrence of the name, unlike deletePost, which drops them
     * all.
     */
    public static void removePublishing(String cacheName) {
        publishingNames.remove(cacheName);
    }

    /**
     * @param context
     * @param id
     * @return cacheName which is used for updating
     */
    @SuppressLint("NewApi")
    public static String savePost(Context context, PublishPostBean bean, String id) {
        // A null context falls back to the application context, as in every method here.
        if (context == null) {
            context = StaticContext.application();
        }
        String cacheName;
        try {
            SharedPreferences sp = null;
            // From API 11, MODE_MULTI_PROCESS is requested so other processes see committed
            // changes; older devices use a private file.
            if (Build.VERSION.SDK_INT >= 11) {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_PRIVATE);
            }
            // The same millisecond value becomes both the sort index and the cache name, so two
            // saves in one millisecond share a name and the later one overwrites.
            long time = System.currentTimeMillis();
            bean.setSortIndex(time);
            String json = PostsCacheHelper.toJson(bean);
            cacheName = "cache" + time;
            // If a post currently being published has identical content, the fresh name is
            // returned without writing or marking anything.
            ArrayList<PublishPostBean> publishingPosts = loadPublishingPosts(context, id);
            if (!CollectionUtils.isEmpty(publishingPosts)) {
                for (int i = 0; i < publishingPosts.size(); i++) {
                    String content = publishingPosts.get(i).getContent();
                    if (content != null) {
                        if (content.equals(bean.getContent())) {
                            return cacheName;
                        }
                    }
                }
            }
            sp.edit().putString(cacheName, json).commit();
            publishingNames.add(cacheName);
        } catch (Throwable e) {
            TLog.w(logTag, e);
            cacheName = "";
        }
        return cacheName;
    }

    @SuppressLint("NewApi")
    public static String updatePost(Context context, PublishPostBean bean, String id, String cacheName) {
        if (context == null) {
            context = StaticContext.application();
        }
        try {
            SharedPreferences sp = null;
            if (Build.VERSION.SDK_INT >= 11) {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_PRIVATE);
            }
            if (sp.contains(cacheName)) {
                long time = System.currentTimeMillis();
                bean.setSortIndex(time);
                String json = PostsCacheHelper.toJson(bean);
                sp.edit().putString(cacheName, json).commit();
                publishingNames.add(cacheName);
            } else {
                cacheName = savePost(context, bean, id);
            }
        } catch (Throwable e) {
            TLog.w(logTag, e);
            cacheName = "";
        }
        return cacheName;
    }

    @SuppressLint("NewApi")
    public static ArrayList<PublishPostBean> loadAllPosts(Context context, String id) {
        if (context == null) {
            context = StaticContext.application();
        }
        ArrayList<PublishPostBean> list = new ArrayList<PublishPostBean>();
        try {
            SharedPreferences sp = null;
            if (Build.VERSION.SDK_INT >= 11) {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_PRIVATE);
            }
            Map<String, ?> posts = sp.getAll();
            for (Map.Entry<String,?> entry:posts.entrySet()) {
                String key = entry.getKey();
                if (publishingNames.contains(key)) {
                    Log.d("postcachehelper", "publishing:" + key);
                    continue;
                }

                // A stored value that is not a String makes getString throw, which ends up in the
                // catch below.
                String json = sp.getString(key, "");
                PublishPostBean postBean = JSON.parseObject(json, PublishPostBean.class);
                postBean.setCacheName(key);
                list.add(postBean);
            }
        } catch (Throwable e) {
            TLog.w(logTag, e);
            return list;
        }
        Collections.sort(list);
        return list;
    }

    @SuppressLint("NewApi")
    public static ArrayList<PublishPostBean> loadPublishingPosts(Context context, String id) {
        ArrayList<PublishPostBean> list = new ArrayList<PublishPostBean>();
        if (context == null) {
            context = StaticContext.application();
        }
        try {
            SharedPreferences sp = null;
            if (Build.VERSION.SDK_INT >= 11) {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_PRIVATE);
            }
            Map<String, ?> posts = sp.getAll();
            for (Map.Entry<String,?> entry:posts.entrySet()) {
                String key = entry.getKey();
                if (publishingNames.contains(key)) {
                    Log.d("postcachehelper", "publishing:" + key);
                    String json = sp.getString(key, "");
                    PublishPostBean postBean = JSON.parseObject(json, PublishPostBean.class);
                    postBean.setCacheName(key);
                    list.add(postBean);
                }
            }
        } catch (Throwable e) {
            TLog.w(logTag, e);
            return list;
        }
        Collections.sort(list);
        return list;
    }

    /**
     * This searches only unmarked entries, so a name that is currently publishing yields null.
     * cacheName must be non-null whenever any entry exists.
     */
    public static PublishPostBean findByCacheName(String id, String cacheName) {
        ArrayList<PublishPostBean> publishPostBeans = loadAllPosts(StaticContext.application(),id);
        for (PublishPostBean bean:publishPostBeans
             ) {
            if (cacheName.equals(bean.getCacheName())) {
                return bean;
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static void deletePost(Context context, String cacheName, String id) {
        if (context == null) {
            context = StaticContext.application();
        }
        try {
            SharedPreferences sp = null;
            if (Build.VERSION.SDK_INT >= 11) {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(id + "posts_cache", Context.MODE_PRIVATE);
            }
            // Removes every occurrence of the name before the stored entry itself is deleted.
            for (Iterator<String> iterator = publishingNames.iterator(); iterator.hasNext(); ) {
                if (iterator.next().equals(cacheName)) {
                    iterator.remove();
                }
            }
            if (sp.contains(cacheName)) {
                sp.edit().remove(cacheName).commit();
            }
        } catch (Throwable e) {
            TLog.w(logTag, e);
        }
    }

    /**
     * Serialization is done with fastjson.
     */
    private static String toJson(Object object) throws IOException {
        return JSON.toJSONString(object);
    }
}
