// Stand-in for the host's photo uploader: uploads the photo file as it is (no compression) with the
// uploader SDK stand-in (to the backend stand-in), uncached; listeners hear on the main thread.
package com.taobao.trip.commonbusiness.foam.upload;

import android.app.Application;

import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZenvelixPhotoUploader {

    private static final Map<PhotoTask, IUploaderTask> sRunning = new ConcurrentHashMap<PhotoTask, IUploaderTask>();

    private String filePath;
    private UploadTaskListener listener;

    public static ZenvelixPhotoUploader with(Application app) {
        return new ZenvelixPhotoUploader();
    }

    public ZenvelixPhotoUploader setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public ZenvelixPhotoUploader setBizId(String bizId) {
        return this;
    }

    public ZenvelixPhotoUploader setUploadListener(UploadTaskListener listener) {
        this.listener = listener;
        return this;
    }

    public ZenvelixPhotoUploader setNeedCompress(boolean needCompress) {
        return this;
    }

    public ZenvelixPhotoUploader setNeedCache(boolean needCache) {
        return this;
    }

    public PhotoTask launch() {
        final PhotoTask task = new PhotoTask(filePath);
        IUploaderTask upload = new IUploaderTask() {
            @Override
            public String getFilePath() {
                return filePath;
            }

            @Override
            public String getBizType() {
                return "photo";
            }

            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };
        sRunning.put(task, upload);
        UploaderCreator.get().uploadAsync(upload, new ITaskListener() {
            @Override
            public void onWait(IUploaderTask t) {
                listener.onWait(task);
            }

            @Override
            public void onStart(IUploaderTask t) {
                listener.onStart(task);
            }

            @Override
            public void onResume(IUploaderTask t) {
                listener.onResume(task);
            }

            @Override
            public void onPause(IUploaderTask t) {
                listener.onPause(task);
            }

            @Override
            public void onSuccess(IUploaderTask t, ITaskResult result) {
                sRunning.remove(task);
                String url = result.getResult().get("x-arup-file-url");
                listener.onSuccess(task, url);
            }

            @Override
            public void onFailure(IUploaderTask t, TaskError error) {
                sRunning.remove(task);
                listener.onFailure(task, error.info);
            }

            @Override
            public void onCancel(IUploaderTask t) {
                listener.onCancel(task);
            }

            @Override
            public void onProgress(IUploaderTask t, int percent) {
                listener.onProgress(task, percent);
            }
        }, null);
        return task;
    }

    public static void cancelTask(PhotoTask task) {
        IUploaderTask upload = task == null ? null : sRunning.remove(task);
        if (upload != null) {
            UploaderCreator.get().cancelAsync(upload);
        }
    }
}
