/*
 * Passes post-publishing broadcasts (in progress, succeeded, failed) on to registered listeners,
 * and keeps an in-memory list of the current user's cached posts loaded through PostsCacheHelper.
 * One local broadcast receiver is registered when the first listener arrives and removed when the
 * last one leaves. Each broadcast is parsed on the global executor, and listeners are called on
 * that background thread; only the success toast is posted to the main looper.
 * buildPendingContents turns in-flight and cached posts into feed items, and retryPublish and
 * removeRetryCache act on those items through their retry cache name.
 */
package com.taobao.trip.discovery.qwitter.square.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.Validate;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.Singleton;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.publish.net.SquarePublishResponseData;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublishResultManager {
    private static final String LOG_TAG = PublishResultManager.class.getSimpleName();

    public static PublishResultManager getInstance(Context context) {
        return INSTANCE_HOLDER.get(context);
    }
    /**
     * create is the factory the holder calls. Its context supplies the LocalBroadcastManager and
     * the first load of cached posts.
     */
    private static Singleton<PublishResultManager, Context> INSTANCE_HOLDER = new Singleton<PublishResultManager, Context>() {
        @Override
        protected PublishResultManager create(Context context) {
            return new PublishResultManager(context);
        }
    };

    /**
     * Copy-on-write, so a listener added or removed on another thread cannot break a loop running
     * on the executor, because each loop iterates a snapshot.
     */
    private List<PublishResultListener> listeners = new CopyOnWriteArrayList<>();
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Reassigned from storage by findCachedPost and buildPendingContents, so any outside reference
     * to an earlier list goes stale.
     */
    private List<PublishPostBean> cachedPosts = new ArrayList<>();
    private LoginManager loginManager = LoginManager.getInstance();
    /**
     * Cache name of the last success broadcast handled, used to drop an immediate repeat.
     */
    private String lastCacheName = null;

    private PublishResultManager(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Loaded for whichever user is logged in when the manager is built.
        cachedPosts = PostsCacheHelper.loadAllPosts(context, loginManager.getUserId());
    }

    private BroadcastReceiver publishResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This catch covers only the parsing of the intent here. The runnables below run later
            // on the executor, outside this try.
            try{
                String action = intent.getAction();
                // 发帖成功
                if ("com.taobao.trip.community.publish_success".equals(action)) {
                    final String responseData = intent.getStringExtra("responsedata");
                    final String cacheName = intent.getStringExtra("cachename");
                    // Only consecutive repeats are dropped: "a","a" handles one broadcast, while
                    // "a","b","a" handles all three. Two successes in a row without a cache name
                    // also collapse, because TextUtils.equals treats two nulls as equal.
                    if (TextUtils.equals(lastCacheName, cacheName)) {
                        return;
                    }
                    lastCacheName = cacheName;
                    if (!StringUtils.isBlank(responseData)) {
                        GlobalExecutorService.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                final SquarePublishResponseData data = JSON.parseObject(responseData, SquarePublishResponseData.class);
                                QwitterBean qwitterBean = new QwitterBean();
                                qwitterBean.setPostInfo(data.getPostInfo());
                                qwitterBean.setUserInfo(data.getUserInfo());
                                qwitterBean.setOplist(data.getOplist());
                                if (listeners.size() > 0) {
                                    for (PublishResultListener publishResultListener : listeners) {
                                        // Each listener gets its own StatusContent, built against
                                        // that listener's fragment.
                                        StatusContent statusContent = ContentUtil.toStatusContent(publishResultListener.getFragment(), qwitterBean);
                                        publishResultListener.onSuccess(cacheName, statusContent, responseData);
                                    }
                                }
                                // Passing a null post only removes the cached entry with this
                                // cache name and adds nothing back.
                                updateCachedPost(cacheName, null, true);
                                // The runnable is on an executor thread, so the toast is posted to
                                // the main looper.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(data != null && !TextUtils.isEmpty(data.toast)){
                                            UIHelper.toast(StaticContext.context(), data.toast, Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                            }
                        });
                    }
                    // 发帖中
                } else if ("com.taobao.trip.community.publish_ing".equals(action)) {
                    final String publishPostBeanJson = intent.getStringExtra("publishpostbean");
                    if (!StringUtils.isBlank(publishPostBeanJson)) {
                        GlobalExecutorService.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                final PublishPostBean publishPostBean = JSON.parseObject(publishPostBeanJson, PublishPostBean.class);
                                if (listeners.size() > 0) {
                                    for (PublishResultListener publishResultListener : listeners) {
                                        publishResultListener.onSend(publishPostBean);
                                    }
                                }
                                // Puts the in-flight post at the front of the list, replacing any
                                // entry with the same cache name.
                                updateCachedPost(publishPostBean.getCacheName(), publishPostBean, false);
                            }
                        });
                    }
                    // 发帖失败
                } else if ("com.taobao.trip.community.publish_fail".equals(action)) {
                    final String publishPostBeanJson = intent.getStringExtra("publishpostbean");
                    if (!StringUtils.isBlank(publishPostBeanJson)) {
                        GlobalExecutorService.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                final PublishPostBean publishPostBean = JSON.parseObject(publishPostBeanJson, PublishPostBean.class);
                                publishPostBean.setErrorMsg(publishPostBean.getErrorMsg());
                                // The failed post takes its media infos from the cached copy with
                                // the same cache name when one exists. findCachedPost reloads the
                                // list from storage first.
                                PublishPostBean post = findCachedPost(publishPostBean.getCacheName());
                                if (post != null) {
                                    publishPostBean.setMediaInfos(post.getMediaInfos());
                                }
                                if (listeners.size() > 0) {
                                    for (PublishResultListener publishResultListener : listeners) {
                                        publishResultListener.onFailed(publishPostBean);
                                    }
                                }
                                String myUserId = LoginManager.getInstance().getUserId();
                                // With a cache name the stored post is updated; without one it is
                                // saved as new. Either way the id returned becomes the cache name,
                                // so removePublishing and updateCachedPost below use the stored
                                // id.
                                if (!StringUtils.isBlank(publishPostBean.getCacheName())) {
                                    String cacheId = PostsCacheHelper.updatePost(StaticContext.context(),
                                            publishPostBean, myUserId, publishPostBean.getCacheName());
                                    publishPostBean.setCacheName(cacheId);
                                } else {
                                    String cacheId = PostsCacheHelper.savePost(StaticContext.context(), publishPostBean, myUserId);
                                    publishPostBean.setCacheName(cacheId);
                                }
                                PostsCacheHelper.removePublishing(publishPostBean.getCacheName());
                                updateCachedPost(publishPostBean.getCacheName(), publishPostBean, false);
                            }
                        });
                    }
                }
            }catch (Exception e){
                TLog.w(LOG_TAG, e);
            }
        }
    };

    /**
     * The receiver is registered only when going from zero listeners to one. Registering the same
     * listener twice adds it twice, and it is then called twice per broadcast.
     */
    public void registerListener(PublishResultListener listener) {
        if(listeners.size() == 0) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.taobao.trip.community.publish_success");
            intentFilter.addAction("com.taobao.trip.community.publish_ing");
            intentFilter.addAction("com.taobao.trip.community.publish_fail");
            localBroadcastManager.registerReceiver(publishResultReceiver, intentFilter);
        }
        listeners.add(listener);
    }

    /**
     * List.remove drops one occurrence. The receiver is unregistered when the list becomes empty.
     */
    public void unregisterListener(PublishResultListener listener) {
        listeners.remove(listener);
        if(listeners.size() == 0) {
            localBroadcastManager.unregisterReceiver(publishResultReceiver);
        }
    }

    /**
     * findCachedPost reloads the list from storage, then any entry with this cache name is
     * removed. post is appended on success and put at the front otherwise. For example, with
     * [A,B], a failure for "B" carrying B' gives [B',A].
     */
    public void updateCachedPost(String cacheName, PublishPostBean post, boolean isSuccess) {
        if (!TextUtils.isEmpty(cacheName)) {
            if(cachedPosts != null) {
                PublishPostBean publishPostBean = findCachedPost(cacheName);
                if (publishPostBean != null) {
                    cachedPosts.remove(publishPostBean);
                }
            }
        }
        if(post != null) {
            if(cachedPosts != null) {
                if (isSuccess) {
                    cachedPosts.add(post);
                } else {
                    try {
                        cachedPosts.add(0, post);
                    } catch (Throwable throwable) {
                        TLog.w(LOG_TAG, throwable);
                    }
                }
            }
        }
    }

    public PublishPostBean findCachedPost(String cacheName) {
        // Each lookup replaces the in-memory list with a fresh load, which undoes any
        // in-memory-only change made since the last load.
        cachedPosts = PostsCacheHelper.loadAllPosts(StaticContext.context(), loginManager.getUserId());
        PublishPostBean pendingPublish = null;
        if(!TextUtils.isEmpty(cacheName)) {
            for (PublishPostBean publishPostBean : cachedPosts) {
                if(cacheName.equals(publishPostBean.getCacheName())) {
                    pendingPublish = publishPostBean;
                    break;
                }
            }
        } else {
            // An empty or null name returns null and records a tracking event.
            HashMap map = new HashMap();
            TripUserTrack.getInstance().trackCommitEvent("publish_cache_name_null", map);
        }
        return pendingPublish;
    }

    /**
     * Returns an empty list for a null fragment. Otherwise it returns the in-flight posts first,
     * with retry mode 2, then all cached posts with retry mode 1. isDeparture keeps only posts
     * with a departure; false keeps only those without one.
     */
    public List<StatusContent> buildPendingContents(TripBaseFragment baseFragment, UserInfo idolModel, boolean isDeparture) {
        List<StatusContent> scts = new ArrayList<StatusContent>();
        if (baseFragment != null) {
            // 加载本地发帖信息
            List<PublishPostBean> publishingPosts = PostsCacheHelper.loadPublishingPosts(baseFragment.getContext(),
                    loginManager.getUserId());
            if (publishingPosts != null && publishingPosts.size() > 0) {
                for (PublishPostBean cachedPost : publishingPosts) {
                    if(isDeparture) {
                        if(!hasDeparture(cachedPost)) {
                            continue;
                        }
                    } else {
                        if(hasDeparture(cachedPost)) {
                            continue;
                        }
                    }
                    StatusContent statusContent = ContentUtil.createPublishedContent(baseFragment, cachedPost, idolModel);
                    if (statusContent != null) {
                        statusContent.setRetryPostMode(2);
                        scts.add(statusContent);
                    }
                }
            }
            // 添加失败缓存的本地帖子信息
            cachedPosts = PostsCacheHelper.loadAllPosts(baseFragment.getContext(),
                    loginManager.getUserId());
            if(cachedPosts != null && cachedPosts.size() > 0) {
                for (PublishPostBean cachedPost : cachedPosts) {
                    if(isDeparture) {
                        if(!hasDeparture(cachedPost)) {
                            continue;
                        }
                    } else {
                        if(hasDeparture(cachedPost)) {
                            continue;
                        }
                    }
                    StatusContent statusContent = ContentUtil.createPublishedContent(baseFragment, cachedPost, idolModel);
                    if (statusContent != null) {
                        statusContent.setRetryPostMode(1);
                        scts.add(statusContent);
                    }
                }
            }
        }
        return scts;
    }


    /**
     * A null post or an empty departure counts as having no departure.
     */
    public boolean hasDeparture(PublishPostBean cachedPost) {
        return cachedPost != null && !TextUtils.isEmpty(cachedPost.getDeparture());
    }

    /**
     * Deletes the post from storage, then from the in-memory list without reloading it. Nothing
     * happens when the item has no retry cache name.
     */
    public void removeRetryCache(Context context, StatusContent cardStatusContent) {
        if(cardStatusContent!= null && !TextUtils.isEmpty(cardStatusContent.getRetryCachedName())) {
            PostsCacheHelper.deletePost(context, cardStatusContent.getRetryCachedName(), loginManager.getUserId());
            PublishPostBean publishPostBean = null;
            for (PublishPostBean cachedPost : cachedPosts) {
                if(TextUtils.equals(cachedPost.getCacheName(), cardStatusContent.getRetryCachedName())) {
                    publishPostBean = cachedPost;
                    break;
                }
            }
            if(publishPostBean != null) {
                cachedPosts.remove(publishPostBean);
            }
        }
    }
    
    /**
     * Looks in the in-memory list as last loaded. A match opens the publish page in retry mode
     * with the post as JSON, choosing the moment page when the type is "3". No match removes the
     * item's retry cache instead.
     */
    public void retryPublish(TripBaseFragment baseFragment, StatusContent statusContent, Validate validate) {
        PublishPostBean cachedPost = null;
        for (PublishPostBean cachedBean : cachedPosts) {
            if(TextUtils.equals(cachedBean.getCacheName(), statusContent.getRetryCachedName())) {
                cachedPost = cachedBean;
                break;
            }
        }
        if(cachedPost != null) {
            Bundle data = new Bundle();
            data.putString("bean", JSON.toJSONString(cachedPost));
            data.putBoolean("retry", true);
            data.putBoolean("onlyPop", true);
            if(validate != null) {
                data.putString("minWordCount", validate.getMinWordCount());
                data.putString("minImageCount", validate.getMinImageCount());
            }
            baseFragment.gotoPage(true, "3".equals(cachedPost.getType()) ? "community_moment_publish" : "community_publish", data, null);
        } else {
            removeRetryCache(baseFragment.getContext(), statusContent);
        }
    }

    /**
     * Every callback runs on the executor thread. getFragment supplies the fragment used to build
     * the StatusContent passed to onSuccess.
     */
    public interface PublishResultListener {
        void onSend(PublishPostBean publishPostBean);
        void onSuccess(String cacheName, StatusContent statusContent, String responseData);
        void onFailed(PublishPostBean publishPostBean);
        Fragment getFragment();
    }

}
