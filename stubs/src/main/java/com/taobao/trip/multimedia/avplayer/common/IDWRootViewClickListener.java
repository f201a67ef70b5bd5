// Stand-in for the video SDK's click hook on the player view.
package com.taobao.trip.multimedia.avplayer.common;

public interface IDWRootViewClickListener {
    /** Called on a click on the player view; the return value is the player's to act on. */
    boolean hook();
}
