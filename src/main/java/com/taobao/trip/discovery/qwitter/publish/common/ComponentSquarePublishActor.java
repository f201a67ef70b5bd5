/*
 * Runs one post publish as an ordered chain of step objects on a background executor. startPublish
 * parses the message params into a PublishPostBean and an optional PostMonitorUtils, initLoader
 * builds the content-check, image, video and text steps with their callbacks, and the queued steps
 * run in order: content check, then at most one of image or video upload (only when the network is
 * available), then text upload. Every failure callback goes through onPublishFail, which sets
 * isCanceled so that steps the loop reaches afterwards skip their upload; setCancelState sets the
 * same flag from outside. Results leave as EventBus PublishStateEvent posts and tracking calls.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.network.NetWorkUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.discovery.qwitter.detail.data.events.PublishStateEvent;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.publish.module.BaseActor;
import com.taobao.trip.discovery.qwitter.publish.module.PublishContentCheckLoader;
import com.taobao.trip.discovery.qwitter.publish.module.PublishImgUploader;
import com.taobao.trip.discovery.qwitter.publish.module.PublishTextUploader;
import com.taobao.trip.discovery.qwitter.publish.module.PublishVideoUploader;
import com.taobao.trip.discovery.qwitter.publish.net.SquarePublishMtop;
import com.taobao.trip.discovery.qwitter.publish.net.SquarePublishResponseData;

import de.greenrobot.event.EventBus;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class ComponentSquarePublishActor extends FusionActor {
	private static final String TAG = "ComponentSquarePublishActor";
	public static final String BC_ACTION_POST_SUCCESS = "com.taobao.trip.community.publish_success";
	public static final String TRACK_NAME = "ComponentSquarePublish";

	/**
	 * Holds the steps of the run in progress; it is cleared when the loop ends, so setCancelState
	 * only reaches steps of a run still going.
	 */
	private Deque<BaseActor> actorsDeque;
	/**
	 * Shared between the executor thread and callers of setCancelState; once onPublishFail sets
	 * it, only setCancelState(false) clears it, so a reused instance would otherwise skip every
	 * step of its next run.
	 */
	private boolean isCanceled;
	private PostMonitorUtils mPostMonitorUtils;

	public static int MAX_WAIT = 120;

	BaseActor mImageUploader;
	BaseActor mVideoUploader;
	BaseActor mWordCheckloader;
	BaseActor mTextUploader;
	PublishPostBean mBean;
	/**
	 * Their difference is reported as "userTime" in whole seconds, e.g. 4500 ms gives "4".
	 */
	long startTime;
	long endTime;
	FusionMessage fusionMessage;
	String userid = "";

	/**
	 * Returns at once; parsing, loader setup and all uploads happen on the GlobalExecutorService
	 * thread.
	 */
	public void startPublish(final FusionMessage message, String businessID) {
		fusionMessage = message;
		if (Build.VERSION.SDK_INT >= 9) {
			actorsDeque = new ArrayDeque<BaseActor>();
		}

		startTime = System.currentTimeMillis();
		GlobalExecutorService.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// mBean is assigned before the loaders exist because onPublishFail reads
				// mBean.getType().
				mBean = parseParam(message);
				initLoader(mBean);

				// Steps run in insertion order, since for-each over an ArrayDeque walks from head
				// to tail, so the content check always comes first.
				actorsDeque.add(mWordCheckloader);
				// Image wins over video: when both need to act only the image step is queued, and
				// with no network neither is queued while the text upload still runs.
				if (mImageUploader.needAct()
						&& NetWorkUtils.isNetworkAvailable(StaticContext.context())) {
					actorsDeque.add(mImageUploader);
				} else if (mVideoUploader.needAct()
						&& NetWorkUtils.isNetworkAvailable(StaticContext.context())) {
					actorsDeque.add(mVideoUploader);
				}
				actorsDeque.add(mTextUploader);

				for (BaseActor actor : actorsDeque) {
					// A failure callback from an earlier step sets isCanceled through
					// onPublishFail, so the steps after it are skipped when that callback has
					// fired before the loop moves on.
					if (!isCanceled) {
						actor.checkData().upload();
					}
				}
				actorsDeque.clear();
			}
		});
	}

	/**
	 * Setting the flag first makes any later onPublishFail report STATE_CANCELLED rather than
	 * STATE_FAILED.
	 */
	public void setCancelState(boolean cancel) {
		isCanceled = cancel;
		for (BaseActor actor : actorsDeque) {
			actor.onCancel();
		}
	}

	@Override
	public boolean processFusionMessage(FusionMessage message) {
		return true;
	}

	/**
	 * A "post_monitor" JSON value becomes the PostMonitorUtils used for tracking; if it fails to
	 * parse, the error is logged and the bean is still parsed, with tracking skipped wherever
	 * mPostMonitorUtils is null.
	 */
	private PublishPostBean parseParam(FusionMessage message) {
		Map<String, Object> params = message.getParams();
		if (params.containsKey("post_monitor")) {
			try {
				mPostMonitorUtils = JSON.parseObject((String) params.get("post_monitor"), PostMonitorUtils.class);
			} catch (Exception e) {
				TLog.e(TAG, e.toString());
				return parsePostParm(message);
			}
		}
		return parsePostParm(message);
	}

	/**
	 * A missing "publish_info" key or a parse failure yields an empty PublishPostBean; a parsed
	 * bean gets the current time in milliseconds as its id. userid changes only when the key is
	 * present.
	 */
	private PublishPostBean parsePostParm(FusionMessage message) {
		Map<String, Object> params = message.getParams();
		if (params.containsKey("userid")) {
			userid = (String) params.get("userid");
		}
		PublishPostBean postBean;
		if (params.containsKey("publish_info")) {
			String citem = (String) params.get("publish_info");
			try {
				postBean = JSON.parseObject(citem, PublishPostBean.class);
				postBean.setId(System.currentTimeMillis()+"");
			} catch (Exception exception) {
				com.taobao.trip.discovery.util.TLog.logException(TAG,exception);
				postBean = new PublishPostBean();
			}
		} else {
			postBean = new PublishPostBean();
		}
		return postBean;
	}

	/**
	 * Success callbacks only track, except the text step; every failure callback tracks and then
	 * calls onPublishFail. The content check receives just the post content.
	 */
	private void initLoader(final PublishPostBean postBean) {

		mImageUploader = new PublishImgUploader(postBean).setActorCallBack(new BaseActor.ActorCallBack() {
			@Override
			public void onSuccess(Object data) {
				if (mPostMonitorUtils != null) {
					mPostMonitorUtils.trackSyncImageUpload("1",null,null,postBean.getType());
				}
			}

			@Override
			public void onFail(String error) {
				if (mPostMonitorUtils != null) {
					mPostMonitorUtils.trackSyncImageUpload("0",error,null,postBean.getType());
				}
				onPublishFail("图片上传失败");
			}
		});

		mTextUploader = new PublishTextUploader(postBean).
				setActorCallBack(new BaseActor.ActorCallBack() {
					@Override
					public void onSuccess(Object data) {

						// The raw response string is posted as the success event before it is
						// parsed for a toast.
						if (data != null)
							EventBus.getDefault().post(new PublishStateEvent(true, data.toString()));
						endTime = System.currentTimeMillis();
						Map<String,String> properties = new HashMap<>();
						properties.put("userTime", "" + ((endTime - startTime) / 1000));
						TripUserTrack.getInstance().uploadClickProps(null,"publishSuccess", properties,"181.8951944.6752946.0");
						if (mPostMonitorUtils != null) {
							mPostMonitorUtils.trackSyncNoticeUpload("1", null, null, postBean.getType());
						}

						// The response JSON may carry a toast text; the toast is posted to the
						// main looper so it is shown on the UI thread.
						SquarePublishMtop.Response response = JSON.parseObject((String) data, SquarePublishMtop.Response.class);
						SquarePublishResponseData responseData = response == null ? null : response.getData();
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								if(null != responseData && !TextUtils.isEmpty(responseData.toast)){
									UIHelper.toast(StaticContext.context(),responseData.toast,0);
								}
							}
						});
					}

					@Override
					public void onFail(String error) {
						// Unlike success, failure also commits a TRACK_NAME event with the same
						// userTime value.
						endTime = System.currentTimeMillis();
						Map<String,String> properties = new HashMap<>();
						properties.put("userTime", "" + ((endTime - startTime) / 1000));
						TripUserTrack.getInstance().trackCommitEvent(TRACK_NAME, properties);
						TripUserTrack.getInstance().uploadClickProps(null, "publishFailure", properties,"181.8951944.6753000.0");
						onPublishFail(error);
					}
				});
		mVideoUploader = new PublishVideoUploader(postBean).setActorCallBack(new BaseActor.ActorCallBack() {
			@Override
			public void onSuccess(Object data) {
				// Video size is tracked only when the step returns a PublishPostBean.
				if (data instanceof PublishPostBean && mPostMonitorUtils != null) {
					mPostMonitorUtils.trackSyncVideoUpload("1",null,null,postBean.getType(),((PublishPostBean) data).videoSize);
				}

			}

			@Override
			public void onFail(String error) {
				if (mPostMonitorUtils != null) {
					mPostMonitorUtils.trackSyncVideoUpload("0",error,null,postBean.getType(),null);
				}
				onPublishFail("视频上传失败");
			}
		});

		mWordCheckloader = new PublishContentCheckLoader(postBean.getContent()).setActorCallBack(new BaseActor.ActorCallBack() {
			@Override
			public void onSuccess(Object data) {
				if (mPostMonitorUtils != null) {
					mPostMonitorUtils.trackPreCheckRequest("1",null,null,postBean.getType());
				}
			}

			@Override
			public void onFail(String error) {
				if (mPostMonitorUtils != null) {
					mPostMonitorUtils.trackPreCheckRequest("0",error,null,postBean.getType());
				}
				onPublishFail(error);
			}
		});
	}

	/**
	 * This is the common failure path. It stops further steps, posts a failed PublishStateEvent
	 * (a cancelled one when setCancelState came first), and tracks a failed notice upload. mBean
	 * is set before the loaders exist, so it is non-null here.
	 */
	public void onPublishFail(String event) {
		com.taobao.trip.discovery.util.TLog.d(TAG,event);
		int state = isCanceled ? PublishStateEvent.STATE_CANCELLED : PublishStateEvent.STATE_FAILED;
		// The state is computed before the flag is set, so the first failure of a run reports
		// STATE_FAILED and any later one reports STATE_CANCELLED.
		isCanceled = true;
		endTime = System.currentTimeMillis();
		EventBus.getDefault().post(new PublishStateEvent(false, event, state));
		if (mPostMonitorUtils != null) {
			mPostMonitorUtils.trackSyncNoticeUpload("0",event,null,mBean.getType());
		}
	}
}
