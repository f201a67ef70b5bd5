// Stand-in for the host's mtop message (com.taobao.trip.common.network.impl.MTopNetTaskMessage): one mtop call through FusionBus.
package com.taobao.trip.common.network.impl;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopGateway;

/**
 * Sends {@code request} (an IMTOPDataObject, read when the message is sent) and parses the answer
 * into {@code responseClass}. The response data is {@link #convertToNeedObject}'s result, by default
 * the parsed object itself.
 */
public class MTopNetTaskMessage<T> extends NetTaskMessage<T> {

    private final T request;
    private final Class<?> responseClass;
    private MtopGateway.Call call;

    public MTopNetTaskMessage(T request, Class<?> responseClass) {
        this.request = request;
        this.responseClass = responseClass;
    }

    /** Turns the parsed answer into the response data; runs off the main thread. */
    public Object convertToNeedObject(Object object) {
        return object;
    }

    @Override
    protected void prepare() {
        call = MtopGateway.describe(request);
    }

    @Override
    protected boolean perform() {
        MtopResponse response = MtopGateway.send(call, getHttpType() != HTTP_TYPE.HTTP_TYPE_GET);
        if (response.isApiSuccess()) {
            Object parsed = responseClass == null ? null : MtopGateway.parse(response, responseClass);
            if (response.isApiSuccess()) {
                setResponseData(convertToNeedObject(parsed));
                return true;
            }
        }
        int code = response.isSessionInvalid() ? ERROR_SESSION
                : response.getRetCode() != null && response.getRetCode().startsWith("ANDROID_SYS") ? ERROR_NETWORK
                : ERROR_SERVER;
        setError(code, response.getRetCode(), response.getRetMsg());
        return false;
    }
}
