/*
 * Builds the publish request from the post bean, sends it as a POST remote call, and blocks until
 * a result arrives or the wait limit passes. The request carries the text, place, photo metadata,
 * tags and trip fields, plus either the uploaded images or a video, never both. On success it
 * broadcasts the response data and cache name locally, then reports success. On failure it records
 * a tracking event, may start a login once, treats a duplicate-submit error as success, and
 * reports the error message.
 */
package com.taobao.trip.discovery.qwitter.publish.module;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.impl.NetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.common.ComponentSquarePublishActor;
import com.taobao.trip.discovery.qwitter.publish.model.PublishImageBean;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.publish.net.SquarePublishMtop;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PublishTextUploader implements BaseActor {
    private static String TAG = "PublishTextUploader";
    PublishPostBean postBean;
    BaseActor.ActorCallBack callBack;

    public PublishTextUploader(PublishPostBean postBean) {
        this.postBean = postBean;
    }

    @Override
    public void upload() {
        // A fresh state is created on each call, so retryCount and the one-time login flag reset
        // for every upload.
        final PublishActorState state = new PublishActorState();
        if (!StringUtils.isBlank(postBean.getCacheName()))
            state.cacheName = postBean.getCacheName();
        final CountDownLatch latch = new CountDownLatch(1);
        SquarePublishMtop.Request request = new SquarePublishMtop.Request();
        request.setContent(postBean.getContent());
        request.setAddress(postBean.getAddress());
        request.locationInfo = postBean.getLocationInfo();
        request.setPhotoLoc(postBean.getPhotoLoc());
        request.setPhotoTime(postBean.getPhotoTime());
        request.setPhotoColor(postBean.getPhotoColor());
        if (!TextUtils.isEmpty(postBean.getTaskId())) {
            request.setTaskId(postBean.getTaskId());
        }

        //image&video
        if (postBean.getImageList() != null && postBean.getImageList().size() > 0) {
            // Removes the bean's image entries that have no uploaded URL before serializing the
            // list. The video branch runs only when the image list is null or empty and the video
            // has a non-blank file id.
            removeEmptyUrls(postBean.getImageList());
            request.setImageList(JSONArray.toJSONString(postBean.getImageList()));
        } else if (postBean.getVideoInfo() != null && !StringUtils.isBlank(postBean.getVideoInfo().mediaCloudFileId))
            request.setVideoInfo(JSONObject.toJSONString(postBean.getVideoInfo()));
        request.setType(postBean.getType());
        if (postBean.getJourneyCard() != null) {
            request.setJourneyCard(JSONObject.toJSONString(postBean.getJourneyCard()));
        }
        request.setCityName(postBean.getCityName());
        request.setLatitude(postBean.getLatitude());
        request.setLongitude(postBean.getLongitude());

        if (postBean.getTagList() != null && postBean.getTagList().size() > 0)
            request.setTagList(JSONArray.toJSONString(postBean.getTagList()));
        request.setTimestamp(postBean.getTimestamp());

        //添加旅程数据
        request.setDeparture(postBean.getDeparture());
        request.setDepartureTime(postBean.getDepartureTime());
        request.setDestination(postBean.getDestination());
        request.sourceId = postBean.sourceId;

        // Wraps sourceExt in an object with one field and sends it as JSON. With sourceExt null,
        // fastjson leaves the field out by default, giving {}.
        PublishExtBean bean = new PublishExtBean();
        bean.sourceExt = postBean.sourceExt;
        request.ext = JSONObject.toJSONString(bean);

        FusionMessage fusionMessage = new MTopNetTaskMessage(request, SquarePublishMtop.Response.class);
        ((MTopNetTaskMessage) fusionMessage).setHttpType(NetTaskMessage.HTTP_TYPE.HTTP_TYPE_POST);
        FusionCallBack fusionCallBack = new FusionCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {
                super.onFinish(fusionMessage);
                // Listeners registered for this action receive the response data as JSON and the
                // cache name, which stays empty when the bean had none.
                SquarePublishMtop.Response mRespData = (SquarePublishMtop.Response) fusionMessage.getResponseData();
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(StaticContext.application());
                Intent successIntent = new Intent();
                successIntent.setAction("com.taobao.trip.community.publish_success");
                successIntent.putExtra("responsedata", JSON.toJSONString(mRespData.getData()));
                successIntent.putExtra("cachename", state.cacheName);
                localBroadcastManager.sendBroadcast(successIntent);
                // An errorMessage of "1" marks success in the state. The latch is released before
                // onSuccess runs, so the waiting thread may resume while the callback is still
                // executing.
                state.uploadSuccess = true;
                state.errorMessage = "1";
                Log.d(TAG, "publish success!");
                latch.countDown();
                if (callBack != null) {
                    callBack.onSuccess(JSONObject.toJSONString(fusionMessage.getResponseData()));
                }
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);

                Map<String, String> properties = new HashMap<>();
                // Each failure records a tracking event whose msg is the message's string form.
                properties.put("msg", "" + fusionMessage);
                TripUserTrack.getInstance().trackCtrlClickedOnPage("ComponentSquarePublish", CT.Button, "publish_fail", properties);
                state.retryCount++;
                // Error code 9 starts a login the first time it occurs in this call. The branches
                // below are then skipped, so onFail receives an errorMessage that is still null.
                if (fusionMessage != null && 9 == fusionMessage.getErrorCode() && !state.loginTriggered) {
                    state.loginTriggered = true;
                    LoginManager loginManager = LoginManager.getInstance();
                    if (loginManager != null)
                        loginManager.login(false, null, QwitterPublishFragment.REQUEST_LOGIN_PUBLISH);
                } else if (fusionMessage != null && fusionMessage.getErrorMsg() != null && fusionMessage.getErrorMsg().startsWith("FAIL_BIZ_COMMUNITY_DUPLICATE_SUBMIT")) {
                    // A duplicate submit counts as success in the state, yet onFail is still
                    // called below, with "1".
                    state.uploadSuccess = true;
                    state.errorMessage = "1";
                    Log.d(TAG, "duplicate," + fusionMessage.toString());
                } else if (fusionMessage != null && fusionMessage.getErrorMsg() != null && fusionMessage.getErrorMsg().startsWith("FAIL_BIZ")) {
                    // Other FAIL_BIZ errors pass the server's description on. The duplicate prefix
                    // is tested first because it also starts with FAIL_BIZ.
                    state.errorMessage = fusionMessage.getErrorDesp();
                } else if (fusionMessage != null)
                    Log.d(TAG, "publish fail," + fusionMessage.toString());
                if (callBack != null)
                    callBack.onFail(state.errorMessage);
                latch.countDown();
            }

            @Override
            public void onCancel() {
                latch.countDown();
            }
        };
        fusionMessage.setParam("issec", "1");
        fusionMessage.setFusionCallBack(fusionCallBack);
        sendOrCancel(fusionMessage, true);
        try {
            latch.await(ComponentSquarePublishActor.MAX_WAIT, TimeUnit.SECONDS);
            // After the latch is released or times out, a further half-second pause follows before
            // upload returns, unless the thread is interrupted.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            TLog.w(TAG, e);
        }
    }

    @Override
    public BaseActor checkData() {
        return this;
    }

    @Override
    public BaseActor setActorCallBack(ActorCallBack actorCallBack) {
        this.callBack = actorCallBack;
        return this;
    }

    /**
     * Removes entries in place through the iterator, which avoids the concurrent-modification
     * error that removing inside a for-each loop would raise.
     */
    private void removeEmptyUrls(List<PublishImageBean> list) {
        Iterator<PublishImageBean> it = list.iterator();
        while (it.hasNext()) {
            PublishImageBean bean = it.next();
            if (TextUtils.isEmpty(bean.getUrl())) {
                it.remove();
            }
        }
    }

    @Override
    public boolean needAct() {
        return false;
    }

    @Override
    public void onCancel() {

    }

    private void sendOrCancel(FusionMessage fusionMessage, boolean isSend) {
        FusionBus fusionBus = FusionBus.getInstance(null);
        if (isSend)
            fusionBus.sendMessage(fusionMessage);
        else
            fusionBus.cancelMessage(fusionMessage);
    }

    /**
     * Object serialized into the request's ext field.
     */
    public static class PublishExtBean {
        public String sourceExt;
    }
}
