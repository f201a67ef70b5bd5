package com.taobao.trip.discovery.qwitter.detail.data.local;

import java.io.Serializable;

/**
 * One entry of the old post-info API's mixed list of comments and rates.
 */
public class CommentPiece implements Serializable {
}
