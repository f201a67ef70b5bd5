/*
 * Groups a jump info with post, owner, comment, target-user and reply ids and a text, as public
 * fields.
 */
package com.taobao.trip.discovery.qwitter.detail.bean;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.io.Serializable;

public class DiscoveryDetailOptionBean implements Serializable {

    public TripJumpInfo jumpInfo;

    public String postId;
    public String ownerUserId;
    public String content;
    public String commentId;

    public String targetUseId;
    public String replyId;
}
