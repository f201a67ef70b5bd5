/*
 * Uploads one video file through a shared uploader manager and relays the outcome to a
 * VideoUploaderAdapterListener. A caller gets a Builder from newBuilder, sets the file path and
 * listener, and build creates a VideoTask; with a listener set it first replays any cached result
 * for that path, then starts an async upload whose callbacks are forwarded with the VideoTask in
 * place of the library task. Successful results carrying both a file URL and a media cloud id are
 * cached as JSON in a static map keyed by path, shared by all builders; cancelUpload hands a task
 * back to the manager.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.trip.discovery.util.TLog;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//视频上传工具类
public class DiscoveryVideoUploader {
	private static IUploaderManager uploaderManager = UploaderCreator.get();
	/**
	 * Maps file path to VideoUploadBizBean JSON; entries are only added, never removed, so they
	 * last as long as the class is loaded.
	 */
	private static ConcurrentHashMap<String, String> bizCache = new ConcurrentHashMap<String, String>();

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	// 取消上传
	public static boolean cancelUpload(IUploaderTask task) {
		return uploaderManager.cancelAsync(task);
	}

	public static class Builder {
		private Context context;
		private VideoUploaderAdapterListener listener;
		private Handler handler;
		private String filePath;

		public Builder(Context context) {
			this.context = context;
			// This handler is passed to uploadAsync along with the task listener.
			this.handler = new Handler(context.getMainLooper());
		}

		public Builder setFilePath(String filePath) {
			this.filePath = filePath;
			return this;
		}

		public Builder setListener(VideoUploaderAdapterListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Without a listener, no upload starts and the returned task is never submitted.
		 */
		public VideoTask build() {
			final VideoTask videoTask = createTask(filePath);
			
			if (null != listener) {
				String path = filePath;
				//有缓存时先用缓存结果直接回调
				String videoStr = bizCache.get(path);
				// A cache hit reports success at once, but the upload below still starts, so a
				// listener can receive onSuccess from the cache and again from the upload.
				if (!TextUtils.isEmpty(videoStr)) {
					VideoUploadBizBean bizBean = JSON.parseObject(videoStr, VideoUploadBizBean.class) ;
					if(null != bizBean){
						String fileUrl =  bizBean.fileUrl;
						String mediaCloudFileId = bizBean.mediaCloudFileId;
						// A cached entry counts only when both the URL and the media cloud id are
						// non-empty; fileId may be null.
						if (null != listener && !TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(mediaCloudFileId)) {
							listener.onSuccess(videoTask, fileUrl, mediaCloudFileId, bizBean.fileId);
						}
					}
				}
				
				uploaderManager.uploadAsync(videoTask, new ITaskListener() {
					@Override
					public void onWait(IUploaderTask iUploaderTask) {
						if (null != listener) {
							listener.onWait(videoTask);
						}
					}

					@Override
					public void onStart(IUploaderTask iUploaderTask) {
						if (null != listener) {
							listener.onStart(videoTask);
						}
					}

					@Override
					public void onResume(IUploaderTask iUploaderTask) {
						if (null != listener) {
							listener.onResume(videoTask);
						}
					}

					@Override
					public void onPause(IUploaderTask iUploaderTask) {
						if (null != listener) {
							listener.onPause(videoTask);
						}
					}

					@Override
					public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
						String fileId = null;
						String fileUrl = null;

						// Missing keys in the result map leave fileId or fileUrl null.
						if (null != iTaskResult.getResult() && iTaskResult.getResult().containsKey("x-arup-file-id")) {
							fileId = iTaskResult.getResult().get("x-arup-file-id");
						}
						if (null != iTaskResult.getResult() && iTaskResult.getResult().containsKey("x-arup-file-url")) {
							fileUrl = iTaskResult.getResult().get("x-arup-file-url");
						}

						String mediaCloudFileId = null;

						if (null != iTaskResult.getBizResult()) {
							String bizResult = iTaskResult.getBizResult();
							try {
								// The biz result is read as a JSON object of strings; a parse
								// failure is logged and leaves mediaCloudFileId null.
								Map<String, String> mediaCloudFileIdMap = JSON.parseObject(String.valueOf(bizResult),
										new TypeReference<Map<String, String>>() {
										}, new Feature[0]);
								if (null != mediaCloudFileIdMap) {
									mediaCloudFileId = mediaCloudFileIdMap.get("mediaCloudFileId");
								}
							} catch (Exception e){
								TLog.d("DiscoveryVideoUploader",e.toString());
							}
						}
						VideoUploadBizBean bizBean = new VideoUploadBizBean();
						bizBean.fileId = fileId;
						bizBean.fileUrl = fileUrl;
						bizBean.mediaCloudFileId = mediaCloudFileId;
						
						// Both values are required: an upload with a URL but no "mediaCloudFileId"
						// in its biz result is neither reported as success nor cached.
						if (null != listener && !TextUtils.isEmpty(mediaCloudFileId) && !TextUtils.isEmpty(fileUrl)) {
							listener.onSuccess(videoTask, fileUrl, mediaCloudFileId, fileId);
							String biz  = JSON.toJSONString(bizBean);
							bizCache.put(path, biz);
						}
					}

					@Override
					public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {
						if (null != listener) {
							listener.onFailure(videoTask, taskError.info);
						}
					}

					@Override
					public void onCancel(IUploaderTask iUploaderTask) {
						if (null != listener) {
							listener.onCancel(videoTask);
						}
					}

					@Override
					public void onProgress(IUploaderTask iUploaderTask, int i) {
						if (null != listener) {
							listener.onProgress(videoTask, i);
						}
					}
				}, handler);

			}else{
				TLog.logMessage("DiscoveryVideoUploader","no UploaderListener found");
			}
			return videoTask;
		}

		/**
		 * The file name is set to the whole path, not just its last segment.
		 */
		private VideoTask createTask(String filePath) {
			VideoTask videoTask = new VideoTask();
			videoTask.setFilePath(filePath);
			videoTask.setFileType(extractExtension(filePath));
			videoTask.setFileName(filePath);
			return videoTask;
		}
		/**
		 * Takes the text after the last dot anywhere in the path: "/a/clip.mp4" gives "mp4", but
		 * "/a.b/clip" gives "b/clip"; a null, empty or dotless path gives null.
		 */
		private String extractExtension(String filePath) {
			String fileType = null ;
			if(!TextUtils.isEmpty(filePath) && filePath.contains(".")){
				try {
					String[] parts = filePath.split("\\.");
					fileType = parts[parts.length-1];
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			return fileType ;
		}
		
		
	}
	
	
	
	public static class VideoUploadBizBean implements Serializable {
		public String fileUrl;
		public String fileId;
		public String mediaCloudFileId;
	}
}
