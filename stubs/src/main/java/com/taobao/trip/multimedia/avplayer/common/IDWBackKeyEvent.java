// Stand-in for the video SDK's back key hook.
package com.taobao.trip.multimedia.avplayer.common;

import android.view.KeyEvent;

public interface IDWBackKeyEvent {
    boolean onBackKeyDown(KeyEvent keyEvent);
}
