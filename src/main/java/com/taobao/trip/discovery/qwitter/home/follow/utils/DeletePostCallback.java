/*
 * Single-method callback an implementer uses to be told to delete a post.
 */
package com.taobao.trip.discovery.qwitter.home.follow.utils;

public interface DeletePostCallback {
    void deletePost();
}
