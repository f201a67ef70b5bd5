package com.taobao.trip.common.api;

/**
 * Stand-in for the host's Fusion callback. FusionBus calls it on the main thread.
 */
public class FusionCallBack {

    public FusionCallBack() {
    }

    public FusionCallBack(Object owner) {
    }

    public void onStart() {
    }

    public void onProgress(FusionMessage message) {
    }

    public void onFinish(FusionMessage message) {
    }

    public void onFailed(FusionMessage message) {
    }

    public void onCancel() {
    }
}
