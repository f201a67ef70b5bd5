// Stand-in for the host's photo upload helper: uploads each photo's file with the photo uploader
// stand-in and reports the photos with their upload URLs.
package com.taobao.trip.commonbusiness.upload;

import android.app.Application;
import android.content.Context;

import com.taobao.trip.commonbusiness.foam.upload.PhotoTask;
import com.taobao.trip.commonbusiness.foam.upload.UploadTaskListener;
import com.taobao.trip.commonbusiness.foam.upload.ZenvelixPhotoUploader;
import com.taobao.trip.login.LoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PhotoUploadHelper {

    public static final int ERROR_NOT_LOGIN = 1;
    public static final int ERROR_NO_VALID_FILE = 2;
    public static final int ERROR_UPLOAD = 3;

    public interface OnUploadPhotoCallback {
        void onUploadPhotoStart();

        void onUploadPhotoFailed(int errCode, String errMsg);

        void onUploadPhotoComplete(ArrayList<PhotoModel> photos);
    }

    private final Application app;
    private OnUploadPhotoCallback callback;

    public PhotoUploadHelper(Context context) {
        this.app = (Application) context.getApplicationContext();
    }

    public void setOnUploadPhotoCallback(OnUploadPhotoCallback callback) {
        this.callback = callback;
    }

    /** Needs a signed-in user and existing files; the first failure ends the round. */
    public void startUploadFile(final ArrayList<PhotoModel> photos) {
        if (!LoginManager.getInstance().hasLogin()) {
            callback.onUploadPhotoFailed(ERROR_NOT_LOGIN, "not signed in");
            return;
        }
        for (PhotoModel photo : photos) {
            if (photo.getOriginalPath() == null || !new File(photo.getOriginalPath()).isFile()) {
                callback.onUploadPhotoFailed(ERROR_NO_VALID_FILE, "no file " + photo.getOriginalPath());
                return;
            }
        }
        callback.onUploadPhotoStart();
        final AtomicInteger left = new AtomicInteger(photos.size());
        for (final PhotoModel photo : photos) {
            ZenvelixPhotoUploader.with(app).setFilePath(photo.getOriginalPath()).setUploadListener(new UploadTaskListener() {
                @Override
                public void onCompress(PhotoTask task) {
                }

                @Override
                public void onWait(PhotoTask task) {
                }

                @Override
                public void onStart(PhotoTask task) {
                }

                @Override
                public void onResume(PhotoTask task) {
                }

                @Override
                public void onPause(PhotoTask task) {
                }

                @Override
                public void onProgress(PhotoTask task, int percent) {
                }

                @Override
                public void onSuccess(PhotoTask task, String url) {
                    photo.setUploadUrl(url);
                    if (left.decrementAndGet() == 0) {
                        callback.onUploadPhotoComplete(photos);
                    }
                }

                @Override
                public void onFailure(PhotoTask task, String msg) {
                    if (left.getAndSet(-1) > 0) {
                        callback.onUploadPhotoFailed(ERROR_UPLOAD, msg);
                    }
                }

                @Override
                public void onCancel(PhotoTask task) {
                    onFailure(task, "cancelled");
                }
            }).launch();
        }
    }
}
