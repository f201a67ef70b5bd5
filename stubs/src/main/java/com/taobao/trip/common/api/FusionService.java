package com.taobao.trip.common.api;

import android.content.Context;

/**
 * Stand-in for the host's service: a class annotated with @Service that groups actors. FusionBus
 * creates it and calls init once.
 */
public class FusionService {

    protected Context context;

    public void init(Context context) {
        this.context = context;
    }
}
