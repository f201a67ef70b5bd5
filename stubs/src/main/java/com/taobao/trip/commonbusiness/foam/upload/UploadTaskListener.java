// Stand-in for the host's photo upload listener.
package com.taobao.trip.commonbusiness.foam.upload;

public interface UploadTaskListener {
    void onCompress(PhotoTask task);

    void onWait(PhotoTask task);

    void onStart(PhotoTask task);

    void onResume(PhotoTask task);

    void onPause(PhotoTask task);

    void onProgress(PhotoTask task, int percent);

    void onSuccess(PhotoTask task, String url);

    void onFailure(PhotoTask task, String msg);

    void onCancel(PhotoTask task);
}
