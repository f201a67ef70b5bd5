/*
 * Uploads a post's local images and writes each returned URL, together with the image's pixel
 * size, back into the post's image list. With the one-argument constructor, checkData must run
 * before upload, because it creates the path list. checkData turns each media item into an image
 * entry, adding EXIF coordinates when they can be read, and collects the file paths. upload then
 * launches one upload task per path on a background executor and waits on a latch. Once every task
 * has reported, the shared completion counter and URL list decide whether to retry the round or to
 * mark the state successful and release the latch.
 */
package com.taobao.trip.discovery.qwitter.publish.module;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.trip.common.network.NetWorkUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonbusiness.foam.upload.ZenvelixPhotoUploader;
import com.taobao.trip.commonbusiness.foam.upload.PhotoTask;
import com.taobao.trip.commonbusiness.foam.upload.UploadTaskListener;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.publish.common.ComponentSquarePublishActor;
import com.taobao.trip.discovery.qwitter.publish.model.PublishImageBean;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PublishImgUploader implements BaseActor {

	List<MediaInfo> mediaInfos;
	/**
	 * Holds the URLs gathered in the current round. Comparing its size with paths.size() tells
	 * whether every image succeeded.
	 */
	List<String> uploadedUrls = new ArrayList<>();
	/**
	 * Holds the current round's tasks keyed by file path, so onCancel can stop them. It is cleared
	 * at the start of each round.
	 */
	Map<String, PhotoTask> photoTasks = new HashMap<>();

	PublishPostBean postBean;
	List<String> paths;
	/**
	 * The four-argument constructor can share the latch and state with the caller. startUpload
	 * creates them only when they are absent.
	 */
	CountDownLatch latch;
	PublishActorState state;
	ActorCallBack callBack;
	
	public PublishImgUploader(PublishPostBean postBean) {
		this.postBean = postBean;
	}

	public PublishImgUploader(PublishPostBean postBean, List<String> paths, CountDownLatch latch, PublishActorState state) {
		this.postBean = postBean;
		this.paths = paths;
		this.latch = latch;
		this.state = state;
	}

	/**
	 * Fills latlong with latitude, then longitude, and returns true only when the image has an
	 * EXIF location. A read error is logged and reported as false.
	 */
	private boolean readLatLong(String imagePath, float[] latlong) {
		boolean ret = false;
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			ret = exifInterface.getLatLong(latlong);
		} catch (Exception e) {
			TLog.w("PublishImgUploader", e);
		}
		return ret;
	}

	@Override
	public void upload() {
		startUpload(paths);
		try{
			// A timeout falls through to the failure branch unless uploadSuccess was already set.
			latch.await(ComponentSquarePublishActor.MAX_WAIT, TimeUnit.SECONDS);
			if (state.uploadSuccess) {
				// On success the media lists are cleared, and the post bean, whose image list now
				// holds the uploaded URLs, goes to onSuccess.
				if (this.mediaInfos != null)
					mediaInfos.clear();
				if (this.postBean.getMediaInfos() != null)
					postBean.getMediaInfos().clear();
				if (callBack != null)
					callBack.onSuccess(this.postBean);
			} else {
				callBack.onFail("imageUploadFail");
			}
		} catch (InterruptedException e) {
			TLog.w("PublishImgUploader", e);
			callBack.onFail("imageUploadFail");
		}
	}

	@Override
	public BaseActor checkData() {
		if (postBean != null) {
			if (paths == null) {
				paths = new ArrayList<>();
			}
			// Each media item becomes an image entry holding its local path. Coordinates are added
			// only when EXIF yields them. Entries and paths are appended, so calling checkData
			// twice adds every image twice.
			mediaInfos = this.postBean.getMediaInfos();
			if (mediaInfos != null) {
				for (int i = 0; i < mediaInfos.size(); i++) {
					// 构造PublishImageBean
					PublishImageBean mImageInfo = new PublishImageBean();
					float[] latlong = new float[2];
					if (readLatLong(mediaInfos.get(i).getUrl(), latlong)) {
						mImageInfo.setLat("" + latlong[0]);
						mImageInfo.setLon("" + latlong[1]);
					}
					if (postBean.getImageList() == null) {
						postBean.setImageList(new ArrayList<PublishImageBean>());
					}
					mImageInfo.setPath(mediaInfos.get(i).getUrl());
					postBean.getImageList().add(mImageInfo);
					paths.add(mediaInfos.get(i).getUrl());
				}
			}
		}
		return this;
	}

	@Override
	public BaseActor setActorCallBack(ActorCallBack actorCallBack) {
		this.callBack = actorCallBack;
		return this;
	}

	@Override
	public boolean needAct() {
		// True only when a post exists and it has at least one media item.
		return postBean != null && !CollectionUtils.isEmpty(postBean.getMediaInfos());
	}

	@Override
	public void onCancel() {
		// Cancels each task launched in the current round.
		for (PhotoTask task : photoTasks.values()) {
			ZenvelixPhotoUploader.cancelTask(task);
		}
	}

	/**
	 * Resets the per-round counter and collections before launching. The latch and state are
	 * created only on first use, so a retry reuses the same latch, and the waiting upload call is
	 * released once, by the final round.
	 */
	private void startUpload(final List<String> paths) {
		uploadedUrls.clear();
		photoTasks.clear();
		completedCount = 0;
		if (latch == null) {
			latch = new CountDownLatch(1);
		}
		if (state == null) {
			state = new PublishActorState();
		}
		//使用FliggyPhotoUploader
		photoUploadTask photoUploadTask =new photoUploadTask(paths);
		GlobalExecutorService.getInstance().execute(photoUploadTask);
	}
	private int completedCount;

	/**
	 * Invoked once per task from the upload listeners. When the count reaches paths.size(), the
	 * round is judged. Example: with 3 paths, 2 successes and 1 failure, completedCount is 3 and
	 * uploadedUrls holds 2, so the round is cancelled and, if allowed, retried.
	 */
	private  void onPhotoUploaded(boolean success, String url, PhotoTask photoTask) {
		completedCount++;
		if (success) {
			uploadedUrls.add(url);
			log("url get form upload: " + url);

			String key = photoTask.getKey();
			// An entry receives the URL and its size when its local path equals the task key, so
			// every entry with that path is filled.
			for (PublishImageBean imageInfo : this.postBean.getImageList()) {
				if (imageInfo.getPath().equals(key)) {
					log("url been set: " + url);
					imageInfo.setUrl(url);
					fillImageSize(imageInfo, key);
				}
			}
		}
		if (completedCount == paths.size()) {
			// Some uploads failed. Leftover tasks are cancelled and the round is retried while
			// retryCount is 0, 1 or 2 and the network is up: at most 3 retries, 4 rounds in all. A
			// round closed by a cancel is not retried.
			if (uploadedUrls.size() < paths.size()) {
				onCancel();
				if (!"cancel".equals(url) && state.retryCount < 3 && NetWorkUtils.isNetworkAvailable(StaticContext.context())) {
					// The latch is not counted down here, so upload keeps waiting for the new
					// round. retryCount rises only after the new round has started.
					startUpload(paths);
					++state.retryCount;
					log("Upload Photo fail and retry : " + state.retryCount);
					return;
				} else {
					log("Upload Photo fail and reach the max retry time");
				}
			} else {
				boolean uploadSuccess = true;
				for (PublishImageBean imageInfo : this.postBean.getImageList()) {
					if (TextUtils.isEmpty(imageInfo.getUrl())) {
						uploadSuccess = false;
						log("Upload Photo do not match");
					}
				}
				if (uploadSuccess) {
					state.uploadSuccess = true;
					log("Upload Photo success totally");
				}
			}
			// Reached on full success, when some entry still lacks a URL, or when retries are
			// exhausted. upload then reads state.uploadSuccess.
			latch.countDown();
		}
	}

	/**
	 * Decodes only the bounds of the original local file, so the sizes recorded are those of the
	 * file before compression.
	 */
	private void fillImageSize(PublishImageBean imageInfo,String   filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		imageInfo.setHeight(String.valueOf(options.outHeight));
		imageInfo.setWidth(String.valueOf(options.outWidth));
	}

	private void log(String log) {
		TLog.d("PublishImgUploader", log);
	}


	/**
	 * Supplies default bodies for the listener methods this class does not act on. The anonymous
	 * subclass below adds success, failure and cancel.
	 */
	public abstract class UploadTaskListenerAdapter implements
			UploadTaskListener {

		public void onCompress(PhotoTask task) {

		}

		/**
		 * A waiting or paused task is cancelled when the network is down, rather than left to
		 * stall.
		 */
		public void onWait(PhotoTask task) {
			log("Upload Photo onWait");
			if (!NetWorkUtils.isNetworkAvailable(StaticContext.context())) {
				ZenvelixPhotoUploader.cancelTask(task);
			}
		}

		public void onStart(PhotoTask task) {

		}

		public void onResume(PhotoTask task) {
			log("Upload Photo onResume");
		}

		public void onPause(PhotoTask task) {
			log("Upload Photo onPause");
			if (!NetWorkUtils.isNetworkAvailable(StaticContext.context())) {
				ZenvelixPhotoUploader.cancelTask(task);
			}
		}

		public void onProgress(PhotoTask task, int percent) {

		}
	}

	//启动图片上传
	public class photoUploadTask implements Runnable{

		private List<String> filePaths;
		public photoUploadTask(List<String> paths) {
			filePaths=paths;
		}

		@Override
		public void run() {
			// Launches each task with compression and caching on. A task is recorded under its
			// path only after launch returns.
			for (String photoPath : filePaths) {
				log("photoPath : " + photoPath);
				PhotoTask task = ZenvelixPhotoUploader.with(StaticContext.application())
						.setFilePath(photoPath)
						.setBizId("")
						.setUploadListener(new UploadTaskListenerAdapter() {

							@Override
							public void onSuccess(PhotoTask task, String url) {
								log("Upload Photo Success");
								onPhotoUploaded(true, url, task);
							}

							@Override
							public void onFailure(PhotoTask task, String url) {
								log("upload photo failed " + url);
								onPhotoUploaded(false, url, task);
							}

							@Override
							public void onCancel(PhotoTask task) {
								log("upload photo onCancel ");
								onPhotoUploaded(false, "cancel", task);
							}
						}).setNeedCompress(true).setNeedCache(true).launch();
				photoTasks.put(photoPath, task);
			}
		}
	}
}
