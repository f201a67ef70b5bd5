/*
 * Handles a fusion message that deletes one cached post, identified by the "cacheName" parameter,
 * for the current login user. It always replies with a CallbackMessage whose status is 1.
 */
package com.taobao.trip.discovery.qwitter.actor;

import android.content.Context;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.login.LoginManager;

import java.io.Serializable;

public class DiscoveryDelCachedNoticeActor extends FusionActor {

    LoginManager mLoginManager;

    public void init(Context context){
        super.init(context);
        // The LoginManager instance is captured here, so processFusionMessage must not run before
        // init.
        mLoginManager = LoginManager.getInstance();
    }

    @Override
    public boolean processFusionMessage(FusionMessage msg) {
        String cacheName = (String)msg.getParam("cacheName");
        // The context argument is null; the user id is read at message time, so the deletion
        // applies to whoever is logged in now.
        PostsCacheHelper.deletePost(null, cacheName, mLoginManager.getUserId());
        CallbackMessage callbackMessage = new CallbackMessage();
        callbackMessage.status = 1;
        msg.setResponseData(callbackMessage);
        // The result goes back through setResponseData; false is returned in every case.
        return false;
    }

    /**
     * Response payload; only status is set by this actor, and errorCode and errorMsg stay null.
     */
    class CallbackMessage implements Serializable{
        public int        status;
        public String         errorCode;
        public String         errorMsg;
    }
}
