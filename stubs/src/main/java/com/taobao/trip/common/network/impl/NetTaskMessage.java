package com.taobao.trip.common.network.impl;

import com.taobao.trip.common.api.FusionMessage;

/**
 * Stand-in for the host's network message: FusionBus hands it to {@link #send()}.
 */
public class NetTaskMessage<T> extends FusionMessage {

    /** Performs the request off the main thread and calls the callback on the main thread. */
    public void send() {
    }
}
