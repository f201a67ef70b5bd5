package com.taobao.trip.common.api;

import android.content.Context;

/**
 * Stand-in for the host's actor: FusionBus creates it, calls init once and hands it each message
 * sent to it, off the main thread.
 */
public abstract class FusionActor {

    protected Context context;

    public void init(Context context) {
        this.context = context;
    }

    public abstract boolean processFusionMessage(FusionMessage msg);
}
