/*
 * Implements every VideoUploaderTaskListener callback with an empty body, so an instance ignores
 * all upload events and a subclass can override only the callbacks it needs.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

public class VideoUploaderAdapterListener implements VideoUploaderTaskListener {

    @Override
    public void onWait(VideoTask uploaderTask) {

    }

    @Override
    public void onStart(VideoTask uploaderTask) {
    }

    @Override
    public void onResume(VideoTask uploaderTask) {
    }

    @Override
    public void onProgress(VideoTask uploaderTask, int progress) {
    }

    @Override
    public void onPause(VideoTask uploaderTask) {
    }

    @Override
    public void onSuccess(VideoTask uploaderTask, String fileUrl, String fileId, String safeUrl) {

    }

    @Override
    public void onFailure(VideoTask uploaderTask, String reason) {
    }

    @Override
    public void onCancel(VideoTask uploaderTask) {
    }
}
