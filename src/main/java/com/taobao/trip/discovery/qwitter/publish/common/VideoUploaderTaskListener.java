package com.taobao.trip.discovery.qwitter.publish.common;

/**
 * 上传任务监听器
 *
 */
public interface VideoUploaderTaskListener {
    /**
     * Every callback must be implemented; extend VideoUploaderAdapterListener to handle only some
     * of them.
     */
    void onWait(VideoTask task);
    /**
     * 上传任务开始
     *
     * @param task 任务
     */
    void onStart(VideoTask task);

    /**
     * 上传任务恢复
     *
     * @param task 任务
     */
    void onResume(VideoTask task);

    /**
     * 上传任务进度百分比
     *
     * @param task     任务
     * @param progress 进度
     */
    void onProgress(VideoTask task, int progress);

    /**
     * 上传任务暂停
     *
     * @param task 任务
     */
    void onPause(VideoTask task);

    /**
     * 上传任务成功回调
     *
     * @param task    任务
     * @param fileUrl 下载url
     * @param fileId  上传成功后的标识符
     * @param safeUrl 安全url
     */
    void onSuccess(VideoTask task, String fileUrl, String fileId, String safeUrl);

    /**
     * 上传任务失败回调
     *
     * @param task   上传任务
     * @param reason 失败原因
     */
    void onFailure(VideoTask task, String reason);

    /**
     * 上传任务取消
     *
     * @param task 任务
     */
    void onCancel(VideoTask task);
}
