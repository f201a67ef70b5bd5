/*
 * Reopens the publish page so that a cached post can be retried. It looks up the post by the
 * "cacheName" message parameter for the current user, packs it as JSON together with retry flags
 * and optional validation limits into a Bundle, and then navigates on the main thread. If the name
 * is missing or no cached post is found, nothing happens.
 */
package com.taobao.trip.discovery.qwitter.actor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.common.net.data.Validate;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.login.LoginManager;

public class DiscoveryPostRetryActor extends FusionActor {

    private Handler mHandler;
    Context mContext;

    public void init(Context context){
        super.init(context);
        mContext = context;
        // A main-looper Handler lets navigation run on the UI thread whatever thread delivers the
        // message.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean processFusionMessage(FusionMessage msg) {

        final String cacheName = (String)msg.getParam("cacheName");
        if( cacheName != null ){
            PublishPostBean postsBean = PostsCacheHelper.findByCacheName(LoginManager.getInstance().getUserId(),cacheName);
            if( postsBean != null ){
                final Bundle extras = new Bundle();
                extras.putString("bean", JSON.toJSONString(postsBean));
                extras.putBoolean("retry",true);
                extras.putBoolean("onlyPop",true);
                // The "validate" parameter is optional; when present, it is parsed from a JSON
                // string, and its minimum word and image counts are forwarded as strings.
                if( msg.containParam("validate")){
                    Validate validate = JSON.parseObject((String)msg.getParam("validate"), Validate.class);
                    if( validate != null ){
                        extras.putString("minWordCount",validate.getMinWordCount());
                        extras.putString("minImageCount",validate.getMinImageCount());

                    }
                }

                // Post type "3" opens the moment publish page; every other type, including null,
                // opens the standard publish page.
                final String target = "3".equals(postsBean.getType())? "community_moment_publish" : "community_publish";
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Navigation uses the application-wide static context rather than
                        // mContext, and the final extras and target are captured by the Runnable.
                        Nav.from(StaticContext.context())
                                .withExtras(extras)
                                .toUri(NavUri.scheme("page")
                                        .host(target));
                    }
                });
            }
        }
        // Returns false whether or not navigation was scheduled.
        return false;
    }
}
