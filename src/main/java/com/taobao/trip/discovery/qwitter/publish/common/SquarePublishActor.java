/*
 * Runs the background publish of a community post that arrives as a fusion message.
 * processPostMessage parses the post JSON, saves or updates it in the local post cache and
 * broadcasts a sending event. It then uploads media first: images through PublishImgUploader,
 * whose callbacks go on to upload; a video through PublishVideoUploader with a blocking wait; or,
 * with neither, it sends the post directly. upload sends the publish request over MTop and blocks
 * on a latch for each attempt, with retries driven by PublishActorState. Outcomes go out as local
 * broadcasts, and the incoming message's response data holds the error message, or "1" on success.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.CT;
import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.impl.NetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.model.PublishImageBean;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.publish.module.BaseActor;
import com.taobao.trip.discovery.qwitter.publish.module.PublishActorState;
import com.taobao.trip.discovery.qwitter.publish.module.PublishImgUploader;
import com.taobao.trip.discovery.qwitter.publish.module.PublishVideoUploader;
import com.taobao.trip.discovery.qwitter.publish.net.SquarePublishMtop;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SquarePublishActor extends FusionActor {
    private static final String TAG = "DiscoveryPublishActor";
    public final static String KEY_PUBLISH_TRAVEL_NOTE = "4";
    private static final int UPLOAD_OSS_RETRY = 5;

    private static final int UPLOAD_TYPE_VIDEO = 2;

    /**
     * Wait limit in seconds, used for each publish attempt in upload and for the video upload
     * wait.
     */
    private static long MAX_WAIT = 600;//秒
    private static final long VIDEO_MAX_WAIT = 120;
    private static final long VIDEO_THUB_MAX_WAIT = 30;
    public static final String TRACK_NAME = "SquarePublish";
    /**
     * Local broadcast actions for the post's lifecycle. BC_ARGS_POSTBEAN is the extra key that
     * carries the post JSON on the sending and failure broadcasts.
     */
    public static final String BC_ACTION_POST_FAIL = "com.taobao.trip.community.publish_fail";
    public static final String BC_ARGS_POSTBEAN = "publishpostbean";
    public static final String BC_ACTION_POST_SUCCESS = "com.taobao.trip.community.publish_success";
    public static final String BC_ACTION_POST_SENDING = "com.taobao.trip.community.publish_ing";
    /**
     * Monitoring helper parsed from the post_monitor param. As an instance field it keeps an
     * earlier message's value when a later message has no such param or one that fails to parse.
     * Every use checks it for null.
     */
    private PostMonitorUtils mPostMonitorUtils;

    @Override
    public boolean processFusionMessage(final FusionMessage fusionMessage) {
        Map<String, Object> params = fusionMessage.getParams();
        if (params.containsKey("post_monitor")) {
            try {
                mPostMonitorUtils = JSON.parseObject((String) params.get("post_monitor"),PostMonitorUtils.class);
            }catch (Exception e){
                TLog.w(TAG,e);
                // A bad post_monitor value is only logged; the post is still processed.
                return processPostMessage(fusionMessage);
            }
        }
        return processPostMessage(fusionMessage);
    }

    private boolean processPostMessage(final FusionMessage fusionMessage){
        Map<String, Object> params = fusionMessage.getParams();
        startTime = System.currentTimeMillis();
        final PublishActorState state = new PublishActorState();
        String cacheName;
        // userId stays empty when the message has no userid param, and it is passed as the cache
        // owner.
        String userId = "";

        if (params.containsKey("userid")) {
            userId = (String) params.get("userid");
        }

        final String finalUserId = userId;
        PublishPostBean postBean;
        postBean = new PublishPostBean();
        List<MediaInfo> images = new ArrayList<MediaInfo>();
        if (params.containsKey("publish_info")) {//发帖操作
            String publishInfo = (String) params.get("publish_info");
            try {
                postBean = JSON.parseObject(publishInfo,PublishPostBean.class);
                // Each post gets a fresh id from the current time in milliseconds, even one resent
                // from the cache.
                postBean.setId(String.valueOf(System.currentTimeMillis()));
                // A post that already has a cache name is rewritten under that entry; otherwise a
                // new entry is saved. Either way the name is stored on the bean, and upload later
                // uses it to delete the entry on success.
                if (!StringUtils.isBlank(postBean.getCacheName())) {
                    cacheName = PostsCacheHelper.updatePost(context, postBean, userId, postBean.getCacheName());
                    postBean.setCacheName(cacheName);
                } else {
                    cacheName = PostsCacheHelper.savePost(StaticContext.context(), postBean, userId);
                    postBean.setCacheName(cacheName);
                }
                // The sending broadcast carries the bean JSON with its new id and cache name.
                sendBroadcastMessage(BC_ACTION_POST_SENDING, JSON.toJSONString(postBean), null, null);
                images = postBean.getMediaInfos();

            } catch (Exception e) {
                // A parse or cache failure is only logged; the code goes on with the bean and
                // image list as they stood, so an upload is still attempted.
                TLog.w(TAG,e);
            }
        }

        // Final copies that the anonymous image callbacks below can capture.
        final PublishPostBean capturedBean = postBean;
        final String capturedUserId = finalUserId;

        ArrayList<String> imgPaths = new ArrayList<String>();
        // images starts as an empty list and is replaced only by getMediaInfos, so this path runs
        // even with no images or no publish_info. The video path below is reached only when
        // getMediaInfos returned null.
        if (images != null) {
            CountDownLatch doneSignal = new CountDownLatch(1);
            PublishActorState imageState = new PublishActorState();
            // imgPaths and doneSignal go to the uploader, but this branch does not wait on
            // doneSignal; the callbacks settle the outcome.
            final PublishImgUploader uploader = new PublishImgUploader(postBean, imgPaths, doneSignal, imageState);
            uploader.setActorCallBack(new BaseActor.ActorCallBack() {
                @Override
                public void onFail(String errorMsg) {
                    if (mPostMonitorUtils != null) mPostMonitorUtils.trackImageEvent("0", "uploadUrl_null", null, capturedBean.getType());
                    state.errorMessage = "图片上传失败";
                    publishFailedOperation(fusionMessage,state, BC_ACTION_POST_FAIL,capturedBean);
                }

                @Override
                public void onSuccess(Object result) {
                    if (mPostMonitorUtils != null) mPostMonitorUtils.trackImageEvent("1", null, null, capturedBean.getType());
                    // The post itself goes out only after the images upload; on success the
                    // response data becomes "1".
                    if(upload(capturedBean, capturedUserId, state)) {
                        fusionMessage.setResponseData(state.errorMessage);
                    } else {
                        publishFailedOperation(fusionMessage,state, BC_ACTION_POST_FAIL,capturedBean);
                    }
                }
            });
            uploader.checkData().upload();
        } else if (!StringUtils.isBlank(postBean.getLocalvideoThub()) && !StringUtils.isBlank(postBean.getVideoUrl())) {
            CountDownLatch doneSignal = new CountDownLatch(1);
            PublishActorState videoState = new PublishActorState();
            PublishVideoUploader uploader = new PublishVideoUploader(postBean);
            uploader.uploadVideo(postBean.getVideoUrl(),postBean.getLocalvideoThub(),postBean,videoState,doneSignal,mPostMonitorUtils);
            try {
                // A timeout and a failed upload end the same way, because only
                // videoState.uploadSuccess decides: if it is unset, the uploader is cancelled and
                // the post fails.
                doneSignal.await(MAX_WAIT, TimeUnit.SECONDS);
                if(videoState.uploadSuccess){
                    if(upload(postBean, userId, state)) {
                        fusionMessage.setResponseData(state.errorMessage);
                    } else {
                        publishFailedOperation(fusionMessage,state, BC_ACTION_POST_FAIL, postBean);
                    }
                }else{
                    uploader.onCancel();
                    publishFailedOperation(fusionMessage,state, BC_ACTION_POST_FAIL, postBean);
                }
            } catch (InterruptedException e) {
                TLog.w(TAG,e);
                publishFailedOperation(fusionMessage,state, BC_ACTION_POST_FAIL, postBean);
            }
        } else {
            // With neither images nor a usable video, the post is sent directly.
            if(upload(postBean, userId, state)) {
                fusionMessage.setResponseData(state.errorMessage);
            } else {
                publishFailedOperation(fusionMessage,state, BC_ACTION_POST_FAIL, postBean);
            }
        }

        // Returns true in every case; failure is reported through broadcasts and response data.
        return true;
    }

    private void log(String msg) {
        Log.d("discovery_publish", msg);
    }

    /**
     * Sends the publish request until it succeeds or retryCount reaches 3. onFailed, a cancel, a
     * timed-out wait and an interrupted wait each raise retryCount.
     */
    private boolean upload(final PublishPostBean postBean, final String userId, final PublishActorState state) {

        // The cache name is copied into state so the success callback can name it in the success
        // broadcast and delete the cached post.
        if (!StringUtils.isBlank(postBean.getCacheName())) {
            state.cacheName = postBean.getCacheName();
        }

        do {
            // Each attempt needs a fresh latch, since a counted-down latch cannot be reset; this
            // attempt's callback releases it.
            final CountDownLatch latch = new CountDownLatch(1);
            SquarePublishMtop.Request request = new SquarePublishMtop.Request();
            request.setContent(postBean.getContent());
            request.locationInfo = postBean.getLocationInfo();
            request.setAddress(postBean.getAddress());
            request.setPhotoLoc(postBean.getPhotoLoc());
            request.setPhotoTime(postBean.getPhotoTime());
            request.setPhotoColor(postBean.getPhotoColor());
            request.title=postBean.title;
            request.tips=postBean.tips;
            if(!TextUtils.isEmpty(postBean.getTaskId())) {
                request.setTaskId(postBean.getTaskId());
            }
            // Images come first: video info is sent only when the image list is empty and the
            // video has a mediaCloudFileId. Images without a URL are dropped from the bean's own
            // list before it is serialized.
            if (postBean.getImageList() != null && postBean.getImageList().size() > 0) {
                filterInvaildImage(postBean.getImageList());
                String img = JSONArray.toJSONString(postBean.getImageList());
                request.setImageList(img);
            }else if(postBean.getVideoInfo()!=null&&!StringUtils.isBlank(postBean.getVideoInfo().mediaCloudFileId)){
                String videoInfo=JSONObject.toJSONString(postBean.getVideoInfo());
                request.setVideoInfo(videoInfo);
            }
            request.setType(postBean.getType());
            if(postBean.getJourneyCard()!=null){
                String journeycard=JSONObject.toJSONString(postBean.getJourneyCard());
                request.setJourneyCard(journeycard);
            }
            request.setCityName(postBean.getCityName());
            request.setLatitude(postBean.getLatitude());
            request.setLongitude(postBean.getLongitude());

            // Tags are sent only when the list is non-empty.
            if (postBean.getTagList() != null && postBean.getTagList().size() > 0) {
                String tag = JSONArray.toJSONString(postBean.getTagList());
                request.setTagList(tag);
            }
            request.setTimestamp(postBean.getTimestamp());
            request.setDeparture(postBean.getDeparture());
            request.setDepartureTime(postBean.getDepartureTime());
            request.setDestination(postBean.getDestination());

            MTopNetTaskMessage postMessage = new MTopNetTaskMessage(request, SquarePublishMtop.Response.class);
            postMessage.setHttpType(NetTaskMessage.HTTP_TYPE.HTTP_TYPE_POST);
            postMessage.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(FusionMessage fusionMessage) {
                    // Treated as success: broadcasts the response data with the cache name, marks
                    // the state, which ends the retry loop, and deletes the cached post.
                    super.onFinish(fusionMessage);
                    if (mPostMonitorUtils != null) mPostMonitorUtils.trackNoticeEvent("1", null, null, postBean.getType());
                    SquarePublishMtop.Response data = (SquarePublishMtop.Response) fusionMessage.getResponseData();
                    sendBroadcastMessage(BC_ACTION_POST_SUCCESS, null, JSON.toJSONString(data.getData()), state.cacheName);
                    state.uploadSuccess = true;
                    state.errorMessage = "1";
                    Log.d(TAG, "publish success!");
                    if (!StringUtils.isBlank(state.cacheName)) {
                        PostsCacheHelper.deletePost(context, state.cacheName, userId);
                    }
                    latch.countDown();
                }

                @Override
                public void onFailed(FusionMessage fusionMessage) {
                    super.onFailed(fusionMessage);

                    Map map = new HashMap<>();
                    map.put("msg", fusionMessage + "");
                    TripUserTrack.getInstance().trackCtrlClickedOnPage("Community_Publish", CT.Button, "publish_fail", map);
                    // Every failure counts as an attempt first, so three failures end the loop
                    // even when each falls into a different case below.
                    state.retryCount++;
                    // Error code 9 starts at most one login request per upload call, guarded by
                    // loginTriggered. The attempt still counts, and the loop sends again after the
                    // pause while retryCount is below 3.
                    if (fusionMessage != null && (9 == fusionMessage.getErrorCode()) && !state.loginTriggered) {
                        state.loginTriggered = true;
                        LoginManager loginManager = LoginManager.getInstance();
                        if (loginManager != null) {
                            loginManager.login(false, null, QwitterPublishFragment.REQUEST_LOGIN_PUBLISH);
                        }
                        latch.countDown();
                    } else if (fusionMessage != null && fusionMessage.getErrorMsg() != null && fusionMessage.getErrorMsg().startsWith("FAIL_BIZ_COMMUNITY_DUPLICATE_SUBMIT")) {
                        // A duplicate submit is treated as success. This test has to come before
                        // the FAIL_BIZ test below, because this prefix also starts with FAIL_BIZ.
                        state.uploadSuccess = true;
                        state.errorMessage = "1";
                        Log.d(TAG, "duplicate," + fusionMessage.toString());
                        latch.countDown();
                    } else if (fusionMessage != null && fusionMessage.getErrorMsg() != null && fusionMessage.getErrorMsg().startsWith("FAIL_BIZ")) {
                        // Any other business error stops retrying at once: retryCount is set to 3
                        // and the server's description is kept as the error message.
                        state.retryCount = 3;
                        state.errorMessage = fusionMessage.getErrorDesp();
                        if (mPostMonitorUtils != null) mPostMonitorUtils.trackNoticeEvent("0", "FAIL_BIZ " + fusionMessage.getErrorMsg(), null, postBean.getType());
                        latch.countDown();
                    } else {
                        // Any other failure leaves state as it is, so the loop sends again while
                        // retryCount is below 3.
                        if (fusionMessage != null) {
                            Log.d(TAG, "publish fail," + fusionMessage.toString());
                        }
                        if (mPostMonitorUtils != null) mPostMonitorUtils.trackNoticeEvent("0", fusionMessage.getErrorMsg(), null, postBean.getType());
                        latch.countDown();
                    }
                }

                @Override
                public void onCancel() {
                    // A cancelled request counts as an attempt and releases the wait.
                    state.retryCount++;
                    latch.countDown();
                }
            });
            postMessage.setParam("issec", "1");
            // true makes sendMessage dispatch the message rather than cancel it.
            sendMessage(postMessage, true);

            try {
                // Each attempt waits up to MAX_WAIT, with a 500 ms pause before the next. An
                // interrupt is logged and counts as an attempt.
                if (!latch.await(MAX_WAIT, TimeUnit.SECONDS)) {
                    state.retryCount++;
                }
                // A success, from onFinish or a duplicate submit, leaves the loop before the
                // pause.
                if (state.uploadSuccess) {
                    break;
                }
                Thread.sleep(500);
            } catch (InterruptedException e) {
                TLog.w(TAG,e);
                state.retryCount++;
            }
        } while (state.retryCount < 3);

        // Example: two plain failures and then a success give three requests and return true;
        // three plain failures leave retryCount at 3 and return false.
        return state.uploadSuccess;
    }

    /**
     * Removes entries in place from the bean's list, so passes on later attempts find nothing more
     * to drop.
     */
    private void filterInvaildImage(List<PublishImageBean> imageList) {
        Iterator<PublishImageBean> iterator = imageList.iterator();
        while (iterator.hasNext()) {
            PublishImageBean publishImageBean = iterator.next();
            if (TextUtils.isEmpty(publishImageBean.getUrl())) {
                iterator.remove();
            }
        }
    }

    /**
     * With add true the message is sent on the shared FusionBus; with false it is cancelled.
     */
    private void sendMessage(FusionMessage fusionMessage, boolean add) {
        FusionBus bus = FusionBus.getInstance(null);
        if (add) {
            bus.sendMessage(fusionMessage);
        } else {
            bus.cancelMessage(fusionMessage);
        }
    }

    String getNameFromPath(String path) {
        // Returns the part after the last slash: "a/b/c.jpg" gives "c.jpg". split drops trailing
        // empty parts, so "a/b/" gives "b", and "/" yields an empty array and so "".
        String[] list = path.split("/");
        if (list.length > 0) {
            return list[list.length - 1];
        }
        return "";
    }

    /**
     * 发送广播事件
     */
    private void sendBroadcastMessage(String action, String postBeanJson, String responseData, String cacheName) {
        // Nothing is sent for an empty action. Each extra is added only when non-empty, so
        // receivers can find any of them missing. LocalBroadcastManager keeps the broadcast inside
        // the app.
        if (!TextUtils.isEmpty(action)) {
            LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(StaticContext.context());
            Intent intent = new Intent();
            intent.setAction(action);
            if (!TextUtils.isEmpty(responseData)) {
                intent.putExtra("responsedata", responseData);
            }
            if (!TextUtils.isEmpty(cacheName)) {
                intent.putExtra("cachename", cacheName);
            }
            if (!TextUtils.isEmpty(postBeanJson)) {
                intent.putExtra(BC_ARGS_POSTBEAN, postBeanJson);
            }
            bManager.sendBroadcast(intent);
        }
    }

    long startTime;
    long endTime;

    private void publishFailedOperation(FusionMessage fusionMessage,final PublishActorState state,String broadcastAction,PublishPostBean postBean){
        // Shared failure path: the error message goes into the response data and onto the bean,
        // the bean JSON goes out with the given action, and the post's cache name is passed to
        // removePublishing.
        fusionMessage.setResponseData(state.errorMessage);
        postBean.setErrorMsg(state.errorMessage);
        sendBroadcastMessage(broadcastAction, JSON.toJSONString(postBean), null, null);
        PostsCacheHelper.removePublishing(postBean.getCacheName());
    }
}
