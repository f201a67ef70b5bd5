package com.taobao.trip.discovery.qwitter.detail.data.local;

import java.io.Serializable;

/**
 * One user who liked the post, as the old post-info API lists them.
 */
public class LikeUserInfo implements Serializable {
}
