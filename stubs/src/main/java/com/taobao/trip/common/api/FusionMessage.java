package com.taobao.trip.common.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's Fusion message: a call to an actor of a registered service (or, in
 * subclasses, a network request), with its parameters, its answer or error and its callback.
 */
public class FusionMessage {

    public enum SCHEME {Page, Service}

    private String service;
    private String actor;
    private SCHEME scheme = SCHEME.Service;
    private final Map<String, Object> params = new HashMap<String, Object>();
    private Object responseData;
    private int errorCode;
    private String errorMsg;
    private String errorDesp;
    private FusionCallBack fusionCallBack;
    private volatile boolean cancelled;

    public FusionMessage() {
    }

    public FusionMessage(String service, String actor) {
        this.service = service;
        this.actor = actor;
    }

    public FusionMessage(boolean page, String service, String actor) {
        this(service, actor);
        scheme = page ? SCHEME.Page : SCHEME.Service;
    }

    public String getService() {
        return service;
    }

    public String getActor() {
        return actor;
    }

    public SCHEME getScheme() {
        return scheme;
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public boolean containParam(String key) {
        return params.containsKey(key);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params.clear();
        this.params.putAll(params);
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorDesp() {
        return errorDesp;
    }

    public String getErrorDesc1() {
        return errorDesp;
    }

    public void setError(int errorCode, String errorMsg, String errorDesp) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorDesp = errorDesp;
    }

    public FusionCallBack getFusionCallBack() {
        return fusionCallBack;
    }

    public void setFusionCallBack(FusionCallBack fusionCallBack) {
        this.fusionCallBack = fusionCallBack;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancel() {
        return cancelled;
    }

    @Override
    public String toString() {
        return "FusionMessage{" + service + "/" + actor + ", params=" + params + ", error=" + errorCode + " "
                + errorMsg + "}";
    }
}
