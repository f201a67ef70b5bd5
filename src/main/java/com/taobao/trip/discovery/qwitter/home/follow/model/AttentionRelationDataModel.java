/*
 * Serializable result with a relation code read through getRelation and a public toast string read
 * directly.
 */
package com.taobao.trip.discovery.qwitter.home.follow.model;

import java.io.Serializable;

/**
 * Result of a follow/unfollow: relation "0" mutual, "1" followed, "2" not followed; toast is the
 * server's message.
 */
public class AttentionRelationDataModel implements Serializable {

    private String relation;
    public String toast;

    public String getRelation() {
        return relation;
    }
}
