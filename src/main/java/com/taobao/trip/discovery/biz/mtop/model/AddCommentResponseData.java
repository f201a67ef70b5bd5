/*
 * Carries a business result as a code, an info text and a success flag, each with a plain getter
 * and setter.
 */
package com.taobao.trip.discovery.biz.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddCommentResponseData implements IMTOPDataObject {
    private String bizMsgCode = null;
    private String bizMsgInfo = null;
    /**
     * Starts false, so an instance whose flag was never set reads as a failure, while the code and
     * info stay null.
     */
    private boolean bizSuccess = false;

    public String getBizMsgCode() {
        return bizMsgCode;
    }

    public void setBizMsgCode(String bizMsgCode) {
        this.bizMsgCode = bizMsgCode;
    }

    public String getBizMsgInfo() {
        return bizMsgInfo;
    }

    public void setBizMsgInfo(String bizMsgInfo) {
        this.bizMsgInfo = bizMsgInfo;
    }

    public boolean isBizSuccess() {
        return bizSuccess;
    }

    public void setBizSuccess(boolean bizSuccess) {
        this.bizSuccess = bizSuccess;
    }
}
