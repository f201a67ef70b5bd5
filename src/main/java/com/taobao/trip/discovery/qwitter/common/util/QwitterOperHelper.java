/*
 * Holds one operation entry: its type, label, position and status, plus the rate reply, comment
 * and jump info it relates to. Only status, type and position have setters. The label, reply and
 * comment are package-private fields that only code in the same package can assign, while jumpInfo
 * is public.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import com.taobao.trip.discovery.qwitter.common.model.StatusComment;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.RateReply;

public class QwitterOperHelper {

    int type;

    String label;

    int position;

    int status;


    RateReply rateReply;

    StatusComment statusComment;
    public TripJumpInfo jumpInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RateReply getRateReply() {
        return rateReply;
    }

    public StatusComment getStatusComment() {
        return statusComment;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
