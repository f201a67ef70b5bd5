package com.taobao.trip.discovery.qwitter.publish.module;

/**
 * Result of one upload run. Callbacks write it, and the uploader reads it after its latch is
 * released.
 */
public class PublishActorState {
	//number of failed attempts so far
	public int retryCount = 0;
	//whether the upload succeeded
	public boolean uploadSuccess = false;
	//result code or error description passed to onFail
	public String errorMessage;
	//for cache name
	public String cacheName = "";
	//only need login one time.
	public boolean loginTriggered = false;
}
