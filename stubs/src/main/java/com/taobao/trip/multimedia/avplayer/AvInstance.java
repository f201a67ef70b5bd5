// Stand-in for the video SDK's player: a plain black view that keeps the play state and reports
// it to the lifecycle listener (no decoding).
package com.taobao.trip.multimedia.avplayer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.trip.multimedia.avplayer.common.IDWRootViewClickListener;
import com.taobao.trip.multimedia.avplayer.common.IDWVideoLifecycleListener;

public class AvInstance {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_DESTROYED = 3;

    public static class Builder {
        private final Activity activity;
        private String videoUrl;
        private int width;
        private int height;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBizCode(String bizCode) {
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        /**
         * The mute flag is dropped, and so are the loop flag and the biz code below. Only the URL,
         * width and height shape the view, while the video SDK's player starts muted when this is
         * set.
         */
        public Builder setMute(boolean mute) {
            return this;
        }

        public Builder setForceHideGif(boolean hide) {
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLoop(boolean loop) {
            return this;
        }

        public AvInstance create() {
            return new AvInstance(this);
        }
    }

    private final FrameLayout view;
    private final String videoUrl;
    private IDWVideoLifecycleListener lifecycleListener;
    private IDWRootViewClickListener clickListener;
    private int state = STATE_IDLE;
    private boolean fullScreen;

    private AvInstance(Builder builder) {
        videoUrl = builder.videoUrl;
        view = new FrameLayout(builder.activity);
        view.setBackgroundColor(Color.BLACK);
        view.setLayoutParams(new ViewGroup.LayoutParams(builder.width, builder.height));
        view.setContentDescription(videoUrl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.hook();
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener listener) {
        lifecycleListener = listener;
    }

    public void setRootViewClickListener(IDWRootViewClickListener listener) {
        clickListener = listener;
    }

    public void hideCloseView() {
    }

    public void setFrame(int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            view.requestLayout();
        }
    }

    /** Prepares and starts from the beginning. */
    public void start() {
        state = STATE_PLAYING;
        if (lifecycleListener != null) {
            lifecycleListener.onVideoPrepared(videoUrl);
            lifecycleListener.onVideoStart();
        }
    }

    public void playVideo() {
        if (state == STATE_IDLE) {
            start();
            return;
        }
        state = STATE_PLAYING;
        if (lifecycleListener != null) {
            lifecycleListener.onVideoPlay();
        }
    }

    public void pauseVideo() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            if (lifecycleListener != null) {
                lifecycleListener.onVideoPause(false);
            }
        }
    }

    public int getVideoState() {
        return state;
    }

    /**
     * Only the listener hears of the seek, and no position is kept, whereas the SDK's player moves
     * playback to the given position.
     */
    public void seekTo(int position) {
        if (lifecycleListener != null) {
            lifecycleListener.onVideoSeekTo(position);
        }
    }

    /**
     * Empty, unlike the SDK's player, which turns its sound off or on.
     */
    public void mute(boolean mute) {
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void toggleScreen() {
        fullScreen = !fullScreen;
        if (lifecycleListener != null) {
            if (fullScreen) {
                lifecycleListener.onVideoPreFullScreen();
                lifecycleListener.onVideoFullScreen();
            } else {
                lifecycleListener.onVideoPreNormalScreen();
                lifecycleListener.onVideoNormalScreen();
            }
        }
    }

    public void destroy() {
        state = STATE_DESTROYED;
        if (lifecycleListener != null) {
            lifecycleListener.onVideoClose();
        }
    }
}
