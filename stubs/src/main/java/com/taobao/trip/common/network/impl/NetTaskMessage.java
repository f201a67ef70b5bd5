// Stand-in for the host's network message (com.taobao.trip.common.network.impl.NetTaskMessage): FusionBus hands it to send().
package com.taobao.trip.common.network.impl;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;

import mtopsdk.mtop.intf.MtopGateway;

/**
 * A request message. {@link #send()} calls the callback's onStart, runs {@link #perform()} off the
 * main thread, then calls onFinish (success), onFailed (error set) or onCancel (cancelled meanwhile),
 * all on the main thread.
 * <p>
 * Error codes given to setError: {@link #ERROR_SERVER} when the answer's ret is not SUCCESS,
 * {@link #ERROR_NETWORK} when no readable answer came, {@link #ERROR_SESSION} when the API needs a
 * signed-in user and there is none. The error message is the ret code, the description its message.
 */
public class NetTaskMessage<T> extends FusionMessage {

    public enum HTTP_TYPE {HTTP_TYPE_GET, HTTP_TYPE_POST}

    public static final int ERROR_SERVER = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_SESSION = 9;

    private HTTP_TYPE httpType = HTTP_TYPE.HTTP_TYPE_POST;

    public HTTP_TYPE getHttpType() {
        return httpType;
    }

    public void setHttpType(HTTP_TYPE httpType) {
        this.httpType = httpType;
    }

    /** Performs the request off the main thread and calls the callback on the main thread. */
    public void send() {
        final FusionCallBack callBack = getFusionCallBack();
        if (callBack != null) {
            MtopGateway.postToMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        prepare();
        MtopGateway.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = perform();
                } catch (RuntimeException e) {
                    System.err.println("request failed: " + e);
                    setError(ERROR_NETWORK, "ANDROID_SYS_GENERIC_ERROR", String.valueOf(e));
                    ok = false;
                }
                final boolean success = ok;
                MtopGateway.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (isCancel()) {
                            callBack.onCancel();
                        } else if (success) {
                            callBack.onFinish(NetTaskMessage.this);
                        } else {
                            callBack.onFailed(NetTaskMessage.this);
                        }
                    }
                });
            }
        });
    }

    /** Runs on the sending thread before {@link #perform()}: reads whatever must be read there. */
    protected void prepare() {
    }

    /**
     * Runs off the main thread: does the request, then sets the response data and returns true, or
     * sets the error and returns false.
     */
    protected boolean perform() {
        setError(ERROR_NETWORK, "ANDROID_SYS_GENERIC_ERROR", "nothing to send");
        return false;
    }
}
