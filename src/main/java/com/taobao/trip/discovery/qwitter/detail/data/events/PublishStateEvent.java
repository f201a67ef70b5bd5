/*
 * Event reporting how a publish attempt ended, with a success flag, a message and an optional
 * state code taken from the four STATE_ constants.
 */
package com.taobao.trip.discovery.qwitter.detail.data.events;

public class PublishStateEvent {
    public static int STATE_PENDING = 1;
    public static int STATE_FAILED = 3;
    public static int STATE_SUCCESS = 2;
    public static int STATE_CANCELLED = 4;

    public boolean succeeded;
    public String message;
    /**
     * Stays -1 when the two-argument constructor is used, and -1 matches none of the STATE_ codes.
     */
    public int state = -1;

    public PublishStateEvent(boolean succeeded, String message) {
        this.succeeded = succeeded;
        this.message = message;
    }

    public PublishStateEvent(boolean succeeded, String message, int state) {
        this.succeeded = succeeded;
        this.message = message;
        this.state = state;
    }
}
