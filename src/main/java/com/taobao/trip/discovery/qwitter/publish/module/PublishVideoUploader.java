/*
 * Uploads a post's local video and then its cover thumbnail, blocking the calling thread, and
 * reports the result to the actor callback. upload() hands uploadVideo a one-count latch and a
 * state object. On its normal paths, uploadVideo counts that latch down once before returning and
 * sets state.uploadSuccess only when both steps succeed. Each step is skipped when the bean
 * already holds its result: both video ids for the video, or a cover image URL for the cover. The
 * videoTask field keeps the latest upload task so onCancel can stop it.
 */
package com.taobao.trip.discovery.qwitter.publish.module;

import android.text.TextUtils;
import android.util.Log;

import com.zenvelix.business.upload.PhotoModel;
import com.taobao.trip.common.network.NetWorkUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonbusiness.upload.PhotoUploadHelper;
import com.taobao.trip.discovery.qwitter.common.model.VideoInfo;
import com.taobao.trip.discovery.qwitter.publish.common.ComponentSquarePublishActor;
import com.taobao.trip.discovery.qwitter.publish.common.DiscoveryVideoUploader;
import com.taobao.trip.discovery.qwitter.publish.common.PostMonitorUtils;
import com.taobao.trip.discovery.qwitter.publish.common.VideoTask;
import com.taobao.trip.discovery.qwitter.publish.common.VideoUploaderAdapterListener;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.square.common.VideoUtil;
import com.taobao.trip.discovery.util.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PublishVideoUploader implements BaseActor {

	private static String logTag = "PublishVideoUploader";
	PublishPostBean postBean;
	BaseActor.ActorCallBack callback;

	public PublishVideoUploader(PublishPostBean bean) {
		postBean = bean;
	}

	@Override
	public void upload() {
		// uploadVideo runs on this thread and counts this latch down before it returns, so the
		// await below normally returns at once and only the state flag decides the outcome.
		final CountDownLatch lock = new CountDownLatch(1);
		final PublishActorState state = new PublishActorState();
		// No PostMonitorUtils is passed, so uploadVideo makes a single video attempt and records
		// no tracking.
		uploadVideo(postBean.getVideoUrl(),
				postBean.getLocalvideoThub(), postBean, state,
				lock, null);
		try {
			lock.await(ComponentSquarePublishActor.MAX_WAIT, TimeUnit.SECONDS);
			if(state.uploadSuccess){
				if(callback!=null) {
					callback.onSuccess(postBean);
				}
			}else{
				// On failure, any video task still running is cancelled before the callback hears
				// of it.
				onCancel();
				if(callback!=null) {
					callback.onFail("videoUploadFail");
				}
			}
		}catch (InterruptedException e3) {
			TLog.logException(logTag, e3);
			if(callback!=null) {
				callback.onFail("videoUploadFail");
			}
		}
	}

	@Override
	public BaseActor checkData() {
		return this;
	}

	@Override
	public BaseActor setActorCallBack(ActorCallBack callBack) {
		this.callback = callBack;
		return this;
	}

	@Override
	public boolean needAct() {
		// True only when both the local thumbnail path and the video path are non-blank. A
		// successful cover upload clears the thumbnail path, so a later call returns false.
		return !StringUtils.isBlank(postBean.getLocalvideoThub()) && !StringUtils.isBlank(postBean.getVideoUrl());
	}

	/**
	 * Replaced on every upload attempt. It stays null when no attempt was made, for example with
	 * no network or when the ids were already present.
	 */
	VideoTask videoTask;
	@Override
	public void onCancel() {
		if(videoTask!=null){
			DiscoveryVideoUploader.cancelUpload(videoTask);
		}
	}

	/**
	 * Written from the executor thread by computeVideoSize and read by the tracking calls without
	 * waiting for that write.
	 */
	String videoSize;
	//视频上传循环上传
	public void uploadVideo(String url, String thumbnailPath, PublishPostBean postBean, PublishActorState state, final CountDownLatch lock, final PostMonitorUtils postMonitorUtils) {

		// Without a network, the latch is released with uploadSuccess still false, so the caller
		// reports failure.
		if(!NetWorkUtils.isNetworkAvailable(StaticContext.context())){
			lock.countDown();
			return ;
		}
		computeVideoSize(url,postBean);
		final PublishActorState loopState = new PublishActorState();
		loopState.retryCount = 0;
		VideoInfo videoInfo = postBean.getVideoInfo();
		// A video that already has both a media cloud file id and a file id counts as uploaded,
		// and no new upload starts.
		if(videoInfo != null && !StringUtils.isBlank(videoInfo.mediaCloudFileId)
				&& !StringUtils.isBlank(videoInfo.fileId)){

			loopState.uploadSuccess = true;
		}else {
			// The loop allows 1 attempt without a monitor and 5 with one. For example, with a
			// monitor, three failures raise retryCount to 3, and a success then sets it to 5,
			// which ends the loop.
			final int retryCountLimit = postMonitorUtils == null ? 1 : 5;
			do {
				final CountDownLatch lockVideo = new CountDownLatch(1);
				videoTask = DiscoveryVideoUploader.newBuilder(StaticContext.context()).setFilePath(url).setListener(new VideoUploaderAdapterListener() {
					@Override
					public void onSuccess(VideoTask task, String fileUrl, String mediaCloudFileId, String fileId) {
						if(postMonitorUtils!=null) {
							postMonitorUtils.trackVideoUpload("1", null, null, postBean.getType(),videoSize);
						}
						// These writes go into the bean's existing VideoInfo, so the bean must
						// already hold one when an upload succeeds.
						postBean.getVideoInfo().fileId = fileId;
						postBean.getVideoInfo().mediaCloudFileId = mediaCloudFileId;
						postBean.getVideoInfo().fileUrl = fileUrl;
						postBean.getVideoInfo().setObject(fileUrl);

						// Setting retryCount to the limit is what ends the do-while after a
						// success.
						loopState.retryCount = retryCountLimit;
						loopState.uploadSuccess = true;
						lockVideo.countDown();
					}

					@Override
					public void onFailure(VideoTask task, String result) {
						super.onFailure(task, result);
						if(postMonitorUtils!=null) {
							postMonitorUtils.trackVideoUpload("0", result, result, postBean.getType(),videoSize);
						}
						loopState.retryCount++;
						lockVideo.countDown();
					}

					@Override
					public void onCancel(VideoTask task) {
						super.onCancel(task);
					}

				}).build();
				try {
					// If no callback fires within 30 s, retryCount goes up and the loop may start
					// another upload; the slow task keeps running and can still succeed.
					// videoTask is replaced each time, so onCancel reaches only the latest task.
					if (!lockVideo.await(30, TimeUnit.SECONDS)) {
						loopState.retryCount++;
					}
				} catch (InterruptedException ex) {
					TLog.logException(logTag, ex);
				}
			} while (loopState.retryCount < retryCountLimit);
		}
		if(loopState.uploadSuccess){
			final PublishActorState loopState1 = new PublishActorState();
			// The thumbnail is wrapped in a one-element list and converted with
			// PhotoModelParseUtil, because the helper takes its own PhotoModel type.
			ArrayList<PhotoModel> photos = new ArrayList() ;
			PhotoModel photo = new PhotoModel();
			photo.setOriginalPath(thumbnailPath);
			photos.add(photo);
			// The cover is uploaded only when no cover URL is recorded yet. Otherwise the existing
			// cover is accepted as is.
			if(videoInfo == null || StringUtils.isBlank(videoInfo.getCoverImg())){
				final CountDownLatch lockPic = new CountDownLatch(1);

				PhotoUploadHelper helper = new PhotoUploadHelper(StaticContext.application());
				helper.setOnUploadPhotoCallback(new PhotoUploadHelper.OnUploadPhotoCallback() {
					@Override
					public void onUploadPhotoStart() {

					}

					@Override
					public void onUploadPhotoFailed(int errCode, String errMsg) {
						logMessage("Failed");
						switch (errCode) {
							case 1:
								logMessage("error " + "Not Login");
								break;
							case 2:
								logMessage("Error NoValid File");
								break;
							default:
								break;
						}
						logMessage("post the comment even upload photo failed");

						loopState1.retryCount++;
						lockPic.countDown();
					}

					@Override
					public void onUploadPhotoComplete(ArrayList<com.taobao.trip.commonbusiness.upload.PhotoModel> photos) {
						// An empty result, or a first photo without an upload URL, counts as a
						// failed cover upload.
						if(photos.size() < 1 || TextUtils.isEmpty(photos.get(0).getUploadUrl())){
							loopState1.retryCount ++;
							lockPic.countDown();
						}else {
							postBean.getVideoInfo().setCoverImg(photos.get(0).getUploadUrl());
							loopState1.retryCount = 1;
							loopState1.uploadSuccess = true;
							// After a successful upload, the local thumbnail file is deleted and
							// its path is cleared, so needAct no longer fires for this bean.
							File file = new File(photos.get(0).getOriginalPath());
							if (file.exists() && !file.isDirectory()) {
								file.delete();
							}
							postBean.setLocalvideoThub("");
							lockPic.countDown();
						}
					}
				});
				helper.startUploadFile(PhotoModelParseUtil.convertList(photos));
				try {
					// The await result is ignored. If no callback arrives within 30 s,
					// uploadSuccess stays false and the cover-failure branch runs.
					lockPic.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e3) {
					TLog.logException(logTag, e3);
				}
			} else {
				loopState1.uploadSuccess = true;
			}
			// Success needs both the video and the cover. A cover failure releases the latch
			// without setting state.uploadSuccess.
			if(loopState1.uploadSuccess){
				state.uploadSuccess = true;
				lock.countDown();
			} else {
				if(postMonitorUtils!=null) {
					postMonitorUtils.trackVideoUpload("0", "video_cover_upload_fail", null, postBean.getType(), videoSize);
				}
				lock.countDown();
			}
		}else {
			lock.countDown();
			if(postMonitorUtils!=null) {
				postMonitorUtils.trackVideoUpload("0", "video_upload_fail", null, postBean.getType(), videoSize);
			}
		}
	}

	/**
	 * Formats the size on GlobalExecutorService and returns without waiting, storing it in this
	 * uploader and in the bean.
	 */
	private void computeVideoSize(final String url, final PublishPostBean postBean) {
		GlobalExecutorService.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				videoSize = VideoUtil.formatFileSize(url);
				postBean.videoSize = videoSize;
			}
		});
	}

	private void logMessage(String str){
		Log.d("PublishVideoUploader",str);
	}
}
