/*
 * Callbacks for batched vote requests, given the comma-joined ids and request type.
 */
package com.taobao.trip.discovery.qwitter.common.vote;

public interface VoteResultListener {
    void onVoteUpSuccess(String childIds, String requestType);
    void onVoteUpFailed(String childIds, String requestType, String errMsg);
}
