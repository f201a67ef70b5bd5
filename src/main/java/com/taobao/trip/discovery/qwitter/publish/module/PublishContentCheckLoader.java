/*
 * Sends the post text to a content-check remote call and blocks the calling thread until an answer
 * arrives or a wait limit passes. upload builds the request and attaches a callback that turns the
 * response flag into either onSuccess, with the whole response as JSON, or onFail, with the server
 * message. It then waits on a one-count latch that each outcome releases. checkData does nothing,
 * and needAct always returns false.
 */
package com.taobao.trip.discovery.qwitter.publish.module;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.discovery.qwitter.publish.common.ComponentSquarePublishActor;
import com.taobao.trip.discovery.qwitter.publish.net.PublishContentCheckMtop;
import com.taobao.trip.discovery.util.TLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PublishContentCheckLoader implements BaseActor {
    String content;
    ActorCallBack callBack;

    public PublishContentCheckLoader(String content) {
        this.content = content;
    }

    @Override
    public BaseActor checkData() {
        return this;
    }

    @Override
    public void upload() {
        // Finish, failure and cancel all count this down, so the await below returns early in each
        // case. If none of them arrives, the wait ends after MAX_WAIT seconds and no callback is
        // made.
        final CountDownLatch latch = new CountDownLatch(1);
        PublishContentCheckMtop.Request request = new PublishContentCheckMtop.Request();
        request.content = content;
        FusionMessage fusionMessage = new MTopNetTaskMessage(request, PublishContentCheckMtop.Response.class);
        FusionCallBack fusionCallBack = new FusionCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {
                super.onFinish(fusionMessage);
                PublishContentCheckMtop.Response mRespData = (PublishContentCheckMtop.Response) fusionMessage.getResponseData();
                Log.d("PublishContentCheckLoader", "publish success!");
                if (callBack != null) {
                    // A true result means the text passed the check, and the full response goes on
                    // as JSON. Otherwise the server's errMsg goes to onFail.
                    if (mRespData.getData().result) {
                        callBack.onSuccess(JSONObject.toJSONString(fusionMessage.getResponseData()));
                    }else{
                        callBack.onFail(mRespData.getData().errMsg);
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);
                if (callBack != null) {
                    callBack.onFail(fusionMessage.getErrorDesc1());
                }
                latch.countDown();
            }

            @Override
            public void onCancel() {
                latch.countDown();
            }
        };
        fusionMessage.setFusionCallBack(fusionCallBack);
        sendOrCancel(fusionMessage, true);
        try {
            // Blocks the caller for up to MAX_WAIT seconds. An interrupt is only logged, so upload
            // can return before any callback has run.
            latch.await(ComponentSquarePublishActor.MAX_WAIT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            TLog.w("PublishContentCheckLoader", e);
        }
    }

    /**
     * Uses the bus instance obtained with a null argument. This class only ever takes the send
     * branch.
     */
    private void sendOrCancel(FusionMessage fusionMessage, boolean isSend){
        FusionBus fusionBus = FusionBus.getInstance(null);
        if(isSend)
            fusionBus.sendMessage(fusionMessage);
        else
            fusionBus.cancelMessage(fusionMessage);
    }

    @Override
    public BaseActor setActorCallBack(ActorCallBack actorCallBack) {
        callBack = actorCallBack;
        return this;
    }

    @Override
    public boolean needAct() {
        return false;
    }

    @Override
    public void onCancel() {

    }
}
