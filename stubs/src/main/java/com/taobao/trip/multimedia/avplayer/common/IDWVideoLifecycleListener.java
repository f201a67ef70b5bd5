// Stand-in for the video SDK's player lifecycle listener.
package com.taobao.trip.multimedia.avplayer.common;

public interface IDWVideoLifecycleListener {
    void onVideoStart();

    void onVideoPause(boolean bySystem);

    void onVideoPlay();

    void onVideoSeekTo(int position);

    void onVideoPrepared(Object extraData);

    void onVideoError(Object extraData, int errorCode, int extra);

    void onVideoInfo(Object extraData, int infoCode, int extra);

    void onVideoComplete();

    void onVideoClose();

    void onVideoPreFullScreen();

    void onVideoFullScreen();

    void onVideoPreNormalScreen();

    void onVideoNormalScreen();

    void onVideoProgressChanged(int current, int total, int percent);
}
