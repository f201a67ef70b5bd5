/*
 * Plays one inline video through an AvInstance player. Tapping it while it plays lifts the player
 * view into an overlay ("layer") on the activity's decor view, with a dimmed backdrop and a close
 * button, and then reverses that on close, back key or completion. The player's lifecycle
 * callbacks and the click hook share the flags inLayer, transitioning, playing, muted and
 * seekPosition, which enterLayerMode and exitLayerMode read and reset. A host builds it with an
 * Activity context, sets the state listener, calls start, forwards pause/resume from its own
 * lifecycle, and calls destroy last.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.multimedia.avplayer.AvInstance;
import com.taobao.trip.multimedia.avplayer.common.IDWBackKeyEvent;
import com.taobao.trip.multimedia.avplayer.common.IDWRootViewClickListener;
import com.taobao.trip.multimedia.avplayer.common.IDWVideoLifecycleListener;
import com.taobao.trip.multimedia.common.WindowOrientationListener;
import com.taobao.trip.multimedia.utils.DWSystemUtils;
import com.taobao.trip.multimedia.utils.DWViewUtil;

/**
 * Implementing IDWBackKeyEvent lets onBackKeyDown consume the back key while the overlay is open.
 */
public class DiscoveryDetailVideoHelper implements IDWBackKeyEvent {

    /**
     * onStartLayerPlay fires after the backdrop is added but before the player view is added to
     * the decor view. onReturnNormal fires after the view has been removed from the decor view,
     * and carries the playing flag at that moment. onVideoStart comes from both the start and play
     * callbacks. onVideoStop comes from both pause and completion.
     */
    public interface OnVideoStateChangeListener {
        void onStartLayerPlay();

        void onReturnNormal(boolean playing);

        void onVideoStart();

        void onVideoStop();
    }

    private static final String BIZ_CODE = "zenvelix_discovery";
    private AvInstance player;
    private Context context;
    private OnVideoStateChangeListener stateListener;
    /**
     * muted starts true to match builder.setMute(true). transitioning blocks a second enter or
     * exit while the 400 ms animations run. pausedByHelper records whether pause() really paused a
     * playing video, so resume() restarts only what it paused.
     */
    private boolean inLayer,transitioning,fullScreen,muted = true,resumed,pausedByHelper =false;
    /**
     * layerWidth/layerHeight are the overlay size, originX/originY the screen position before
     * entering, and seekPosition the last reported progress.
     */
    private int layerWidth,layerHeight,videoHeight,videoWidth,layerTopMargin,originX,originY,seekPosition;
    private boolean playing;
    /**
     * setX/setY during the animations overwrite the view's translation, so the values from before
     * entering are put back after each transition.
     */
    private float savedTranslationX,savedTranslationY;
    private ViewGroup decorView;
    private FrameLayout backdrop;
    private ImageView closeButton;
    private WindowOrientationListener orientationListener;

    /**
     * The context must be an Activity, because initPlayer and enterLayerMode cast it to one.
     */
    public DiscoveryDetailVideoHelper(Context context, String videoUrl, int videoHeight, int videoWidth, String videoUrlStd) {
        this.context = context;
        initPlayer(videoUrl,videoHeight,videoWidth, videoUrlStd);
    }

    public void setStateListener(OnVideoStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public void start() {
        player.start();
    }

    public void destroy() {
        releasePlayer();
    }

    /**
     * Pauses only when the player reports state 1. Any other state leaves pausedByHelper false, so
     * the next resume() does not start playback.
     */
    public void pause(){
        resumed = false;
        if(player != null && player.getVideoState() == 1){
            player.pauseVideo();
            pausedByHelper = true;
        }else{
            pausedByHelper = false;
        }
    }

    /**
     * Restarts playback only if the matching pause() stopped it, so a video the user had already
     * paused stays paused.
     */
    public void resume(){
        resumed = true;
        if(player != null && pausedByHelper){
            player.playVideo();
        }
    }

    /**
     * The given width and height are kept both as the player frame and as the inline size that
     * exitLayerMode animates back to.
     */
    private void initPlayer(String videoUrl, int videoHeight, int videoWidth, String videoUrlStd){
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        // create player with url
        AvInstance.Builder builder = new AvInstance.Builder((Activity) context);
        builder.setBizCode(BIZ_CODE);
        builder.setVideoUrl(videoUrl);
        // initial mute status
        builder.setMute(true);
        builder.setForceHideGif(false);
        builder.setWidth(videoWidth);
        builder.setHeight(videoHeight);
        builder.setLoop(false);
        player = builder.create();
        // The player's own close view stays hidden; the overlay's closeButton replaces it.
        player.hideCloseView();
        player.setVideoLifecycleListener(new IDWVideoLifecycleListener() {
            // start state
            @Override
            public void onVideoStart() {
                playing = true;
                // Resumes from the last recorded progress. For example, if progress reported
                // 12000, a fresh start seeks to 12000 instead of 0.
                if(seekPosition > 0){
                    player.seekTo(seekPosition);
                }
                if(stateListener != null){
                    stateListener.onVideoStart();
                }
            }

            // pause state
            @Override
            public void onVideoPause(boolean bySystem) {
                // A pause reported as bySystem leaves playing true, so the click hook still treats
                // the video as playing.
                if (!bySystem) {
                    playing = false;
                }
                if(stateListener != null){
                    stateListener.onVideoStop();
                }
            }

            // play state
            @Override
            public void onVideoPlay() {
                // Re-applies the helper's mute flag on every play, because the overlay unmutes and
                // the inline view is muted.
                player.mute(muted);
                playing = true;
                if(stateListener != null){
                    stateListener.onVideoStart();
                }
            }

            // video seek state
            @Override
            public void onVideoSeekTo(int position) {
                seekPosition = position;
            }

            // create and prepared
            @Override
            public void onVideoPrepared(Object extraData) {

            }

            @Override
            public void onVideoError(Object extraData, int errorCode, int extra) {

            }

            @Override
            public void onVideoInfo(Object extraData, int infoCode, int extra) {

            }

            // play end, reset play progress
            @Override
            public void onVideoComplete() {
                // Resets progress so the next start begins from the beginning. A full-screen
                // player leaves full screen first; otherwise an open overlay is closed.
                playing = false;
                seekPosition = 0;
                if(player != null && player.isFullScreen()){
                    player.toggleScreen();
                }else if(inLayer){
                    exitLayerMode();
                }
                if(stateListener != null){
                    stateListener.onVideoStop();
                }
            }

            // close player
            @Override
            public void onVideoClose() {

            }

            // toggle to full screen
            @Override
            public void onVideoPreFullScreen() {

            }

            @Override
            public void onVideoFullScreen() {
                fullScreen = true;
            }

            @Override
            public void onVideoPreNormalScreen() {

            }

            @Override
            public void onVideoNormalScreen() {
                fullScreen = false;
            }

            // play progress
            @Override
            public void onVideoProgressChanged(int current, int total, int percent) {
                seekPosition = current;
            }
        });

        // add player click hook, returns false when the click was handled here
        player.setRootViewClickListener(new IDWRootViewClickListener() {
            @Override
            public boolean hook() {
                if(!transitioning && player != null){
                    if(!playing){
                        player.playVideo();
                    }else{
                        if(inLayer){
                            player.pauseVideo();
                        }else{
                            enterLayerMode();
                        }
                    }
                    return false;
                }
                return true;
            }
        });
    }

    private void enterLayerMode(){
        // The guard keeps a tap during an animation from starting a second overlay on top of the
        // first.
        if(transitioning || player == null){
            return;
        }
        muted = false;
        inLayer = true;
        player.mute(muted);
        transitioning = true;

        // The current translation is saved before any setX/setY call changes it.
        savedTranslationX = player.getView().getTranslationX();
        savedTranslationY = player.getView().getTranslationY();

        int[] location = new int[2];
        player.getView().getLocationOnScreen(location);


        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;

        // The overlay fills the screen width and keeps the video's aspect ratio, using integer
        // division. For example, a 600x338 video on a 1080-wide screen gives layerHeight
        // 338*1080/600 = 608. A videoWidth of 0 throws ArithmeticException here.
        layerWidth = w;
        layerHeight = videoHeight * layerWidth / videoWidth;

        // The backdrop covers the whole decor view and later hosts both the close button and, once
        // the animation ends, the player view.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        backdrop = new FrameLayout(context);
        FrameLayout.LayoutParams frameLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        decorView.addView(backdrop, frameLP);

        if(stateListener != null){
            stateListener.onStartLayerPlay();
        }

        // The view is laid out at the full overlay size, pinned to its old screen spot, and scaled
        // from pivot (0,0) down to its current size, so it first looks unchanged. For example,
        // width 600 against layerWidth 1080 gives scaleX 0.556.
        frameLP = new FrameLayout.LayoutParams(layerWidth, layerHeight);
        decorView.addView(player.getView(), frameLP);
        player.setFrame(layerWidth, layerHeight);
        player.getView().setX(location[0]);
        player.getView().setY(location[1]);
        player.getView().setPivotX(0);
        player.getView().setPivotY(0);
        player.getView().setScaleX((float)player.getView().getWidth()/layerWidth);
        player.getView().setScaleY((float)player.getView().getHeight()/layerHeight);
        player.hideCloseView();
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.tbavsdk_video_close);
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                exitLayerMode();
            }
        });
        backdrop.addView(closeButton, new FrameLayout.LayoutParams(DWViewUtil.a(context, 50), DWViewUtil.a(context, 50), Gravity.TOP | Gravity.RIGHT));
        ((FrameLayout.LayoutParams) closeButton.getLayoutParams()).topMargin = DWViewUtil.b(context);
        //######################################### animation start
        layerTopMargin = (h - layerHeight)/2;
        originX = location[0];
        originY = location[1];
        // The animation's start scale is the configured video size over the overlay size, so the
        // view grows from the inline size to scale 1.
        float layerScalX = (float)videoWidth/layerWidth;
        float layerScalY = (float)videoHeight/layerHeight;

        // The animated value 0..230 becomes the alpha byte of black. A one-digit hex string is
        // padded so parseColor gets #AARRGGBB; for example, 10 gives "a", then "0a", then
        // "#0a000000". The close button fades from 0 to 1 over the same 400 ms.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0,230);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    int alpha = (int) animation.getAnimatedValue();
                    String alphaStr = Integer.toHexString(alpha);
                    backdrop.setBackgroundColor(Color.parseColor("#"+(1 == alphaStr.length() ? ("0" + alphaStr) : alphaStr) +"000000"));
                    closeButton.setAlpha(alpha / 230f);
                }
            }
        });
        alphaAnimator.setDuration(400);
        alphaAnimator.start();

        // All five animators start together with the same 400 ms duration. Only scaleXAnim carries
        // an end listener, and it stands for the end of the whole transition.
        ValueAnimator xAnimator = ValueAnimator.ofFloat(originX,0);
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    player.getView().setX((float)animation.getAnimatedValue());
                }
            }
        });
        xAnimator.setDuration(400);
        xAnimator.start();

        ValueAnimator yAnimator = ValueAnimator.ofFloat(originY,layerTopMargin);
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    player.getView().setY((float)animation.getAnimatedValue());
                }
            }
        });
        yAnimator.setDuration(400);
        yAnimator.start();

        ValueAnimator scaleYAnim = ValueAnimator.ofFloat(layerScalY,1f);
        scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    player.getView().setScaleY((float)animation.getAnimatedValue());
                }
            }
        });
        scaleYAnim.setDuration(400);
        scaleYAnim.start();

        ValueAnimator scaleXAnim = ValueAnimator.ofFloat(layerScalX,1f);
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    player.getView().setScaleX((float)animation.getAnimatedValue());
                }
            }
        });
        scaleXAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, the view moves from the decor view into the backdrop, centred, with
                // its saved translation and scale 1 restored. Only then is transitioning cleared,
                // so taps and the back key are ignored until this point.
                if(player != null){
                    decorView.removeView(player.getView());
                    FrameLayout.LayoutParams frameLP = new FrameLayout.LayoutParams(layerWidth, layerHeight, Gravity.CENTER);
                    backdrop.addView(player.getView(), frameLP);

                    player.getView().requestLayout();
                    player.getView().setTranslationX(savedTranslationX);
                    player.getView().setTranslationY(savedTranslationY);
                    player.getView().setScaleX(1f);
                    player.getView().setScaleY(1f);
                    player.getView().requestLayout();
                    transitioning = false;
                    inLayer = true;
                    muted = false;
                    player.mute(false);
                    // This a() call is paired with b() at the end of exitLayerMode, on the same
                    // lazily created listener.
                    getOrientationListener().a();

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleXAnim.setDuration(400);
        scaleXAnim.start();
    }

    /**
     * Mirrors enterLayerMode. The view leaves the backdrop for the decor view at its inline size
     * and is scaled up to overlay size at its current screen spot, so nothing jumps before it
     * shrinks back to originX/originY.
     */
    private void exitLayerMode(){
        if(transitioning || player == null){
            return;
        }
        transitioning = true;

        //############################################### Animation
        backdrop.removeView(player.getView());
        FrameLayout.LayoutParams frameLP = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        decorView.addView(player.getView(), frameLP);
        ((FrameLayout.LayoutParams)player.getView().getLayoutParams()).topMargin = layerTopMargin;

        int[] location = new int[2];
        player.getView().requestLayout();
        player.setFrame(videoWidth, videoHeight);
        player.getView().getLocationOnScreen(location);
        player.getView().setX(location[0]);
        player.getView().setY(location[1]);
        player.getView().setPivotX(0);
        player.getView().setPivotY(0);
        // The start scale is overlay size over inline size. For example, 1080/600 gives 1.8,
        // animating down to 1.
        player.getView().setScaleX((float)layerWidth/videoWidth);
        player.getView().setScaleY((float)layerHeight/videoHeight);
        player.getView().requestLayout();

        float finalX = originX;
        float finalY = originY;
        float finalScaleX = 1f;
        float finalScaleY = 1f;
        float startX = player.getView().getX();
        float startY = player.getView().getY();
        float startScaleX = (float)layerWidth/videoWidth;
        float startScaleY = ((float)layerHeight/videoHeight);
        // This runs the entry fade in reverse, from 230 down to 0, for both the backdrop and the
        // close button.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(230,0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    int alpha = (int) animation.getAnimatedValue();
                    String alphaStr = Integer.toHexString(alpha);
                    backdrop.setBackgroundColor(Color.parseColor("#"+(1 == alphaStr.length() ? ("0" + alphaStr) : alphaStr) +"000000"));
                    closeButton.setAlpha(alpha / 230f);
                }
            }
        });
        alphaAnimator.setDuration(400);
        alphaAnimator.start();
        ValueAnimator xAnimator = ValueAnimator.ofFloat(startX, finalX);
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    player.getView().setX((float)animation.getAnimatedValue());
                }
            }
        });
        xAnimator.setDuration(400);
        xAnimator.start();
        ValueAnimator yAnimator = ValueAnimator.ofFloat(startY, finalY);
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    player.getView().setY((float)animation.getAnimatedValue());
                }
            }
        });
        yAnimator.setDuration(400);
        yAnimator.start();
        ValueAnimator scaleYAnim = ValueAnimator.ofFloat(startScaleY, finalScaleY);
        scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    player.getView().setScaleY((float)animation.getAnimatedValue());
                }
            }
        });
        scaleYAnim.setDuration(400);
        scaleYAnim.start();
        ValueAnimator scaleXAnim = ValueAnimator.ofFloat(startScaleX, finalScaleX);
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(player != null){
                    player.getView().setScaleX((float)animation.getAnimatedValue());
                }
            }
        });
        scaleXAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is detached from the decor view before onReturnNormal runs. Its frame,
                // translation and scale are then reset, the backdrop is removed, and the player is
                // muted again to match the inline state.
                if(player != null){
                    getOrientationListener().b();
                    animation.removeAllListeners();

                    FrameLayout.LayoutParams frameLP = new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER);

                    decorView.removeView(player.getView());

                    if(stateListener != null){
                        stateListener.onReturnNormal(playing);
                    }

                    player.getView().requestLayout();
                    player.setFrame(videoWidth, videoHeight);
                    player.getView().setTranslationX(savedTranslationX);
                    player.getView().setTranslationY(savedTranslationY);
                    player.getView().setScaleX(1f);
                    player.getView().setScaleY(1f);
                    player.getView().requestLayout();

                    decorView.removeView(backdrop);
                    backdrop = null;
                    inLayer = false;
                    closeButton = null;
                    muted = true;
                    player.mute(true);

                    transitioning = false;
                    if(!resumed && player != null){
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleXAnim.setDuration(400);
        scaleXAnim.start();
        //###############################################
    }

    /**
     * Returns null after destroy.
     */
    public View getVideoView(){
        return player != null ? player.getView() : null;
    }

    /**
     * A full-screen player has its view detached from its current parent before toggling back. The
     * lifecycle listener is cleared so no callback reaches this helper after destroy.
     */
    private void releasePlayer() {
        if (player != null) {
            // exit full screen before release player
            if (player.isFullScreen()) {
                View playerView = player.getView();
                ViewGroup parent = (ViewGroup) playerView.getParent();
                if (parent != null) {
                    parent.removeView(playerView);
                }
                player.toggleScreen();
            }
            player.setVideoLifecycleListener(null);
            player.destroy();
            player = null;
        }
    }

    @Override
    public boolean onBackKeyDown(KeyEvent keyEvent) {
        // Back is consumed only for an open overlay outside full screen. Full-screen back handling
        // and every other case return false.
        if(inLayer && !player.isFullScreen()){
            exitLayerMode();
            return true;
        }
        return false;
    }

    /**
     * Created once and reused, so the a() and b() calls in the two transitions reach the same
     * instance.
     */
    private WindowOrientationListener getOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new RotationListener(context, new Handler());
        }
        return orientationListener;
    }

    private class RotationListener extends WindowOrientationListener {

        RotationListener(Context context, Handler handler) {
            super(context, handler);
        }

        @Override
        public void a(int rotation) {
            // Rotation 0 leaves full screen and rotation 1 enters it, each only when
            // DWSystemUtils.a(context) is true. Other rotation values change nothing.
            TLog.i("DiscoveryDetailVideoHelper", "onProposedRotationChanged, rotation=" + rotation);
            if(player == null || player.getView() == null){
                return;
            }
            switch (rotation) {
                case 0:
                    if(player.isFullScreen() && DWSystemUtils.a(context))
                    {
                        player.toggleScreen();
                    }
                    break;
                case 1:
                    if(!player.isFullScreen() && DWSystemUtils.a(context))
                    {
                        player.toggleScreen();
                    }
                    break;
            }
        }
    }
}
