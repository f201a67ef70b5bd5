/*
 * Single-method callback an implementer uses to be asked to resend a post.
 */
package com.taobao.trip.discovery.qwitter.home.follow.utils;

public interface ResendPostCallback {
    void resendPost();
}
