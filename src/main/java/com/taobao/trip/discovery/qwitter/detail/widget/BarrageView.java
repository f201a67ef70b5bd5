package com.taobao.trip.discovery.qwitter.detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import java.util.ArrayList;

/**
 * Vertical list of barrage rows. Each run adds one row and moves the head row up, and from the
 * fourth run on it removes the top row.
 */
public class BarrageView extends LinearLayout {
    private final static String TAG = BarrageView.class.getSimpleName();

    private ArrayList<String> mContentSource;//item text source
    private ArrayList<String> mImageSource;//item image url source
    private int mGrade;//item height
    private BarrageItemView mAniMove;//move on circle
    private BarrageItemView mFadeout;//fade out item
    private int mFirstPad;//margin top for first item
    private long mDuration = 1000;//duration of one move, it refers to speed too
    private long mDuraGap = 500;//gap time between latter two ani
    private int mAniCount = 0;//count ani times;
    private boolean mSetRunning = false;//control for whole AniSet
    private boolean mAniRunning = false;//control for view ;
    private ValueAnimator mAnimator;
    private Handler mHander;

    private PhenixOptions mPhenixOptions = new PhenixOptions();

    @SuppressLint("HandlerLeak")
    public BarrageView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Each message comes back here, so the run loop repeats while mSetRunning stays true. The
        // Handler uses the looper of the thread that builds the view.
        mHander = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mAnimator.start();
            }

        };

        //set circle bitmap for Photo
        mPhenixOptions.a(new BitmapProcessor[] { new CropCircleBitmapProcessor() });
    }

    @SuppressLint("HandlerLeak")
    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mHander = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mAnimator.start();
            }

        };

        mPhenixOptions.a(new BitmapProcessor[] { new CropCircleBitmapProcessor() });
    }
    public void preAni(){
    	 // Must be called before resume or pause, which do nothing while mAnimator is null. The
    	 // handler also uses mAnimator.
    	 mAnimator = ValueAnimator.ofFloat(new float[] { 0.0f, mGrade });
         mAnimator.setDuration(mDuration);
         mAnimator.addListener(new Animator.AnimatorListener() {

 			int mFadePad = 0;
 			@Override
 			public void onAnimationStart(Animator animation) {
 			    BarrageItemView mConTainer = null;
 			    // Reuses the row removed at the end of the last run, so after the fourth run the
 			    // child count stays at three or four.
 			    if (mFadeout == null) {
                
 			        mConTainer = new BarrageItemView(getContext());
 			        mConTainer.setPos(BarrageItemView.POS_NORMAL);
                
 			    } else {
                
 			        mConTainer = mFadeout;
 			        ViewHelper.setAlpha(mConTainer, 1f);
                
 			    }
 			    mConTainer.setGravity(Gravity.RIGHT);
 			    if (mContentSource != null) {
 			        //count the times for ani,moudle for show objects repeat
 			        mConTainer.setContent(mContentSource.get(mAniCount % mContentSource.size()));
        
 			        // addView throws if the view still has a parent, so a reused row is detached
 			        // first.
 			        ViewGroup p = (ViewGroup) mConTainer.getParent();
 			        if (p != null) {
 			            p.removeView(mConTainer);
 			        }

 			        addView(mConTainer);
 			        mConTainer.getPhotoView().setImageUrl(mImageSource.get(mAniCount % mImageSource.size()), mPhenixOptions);
 			    }
 			    mAniCount++;
        
 			    mFadeout = null;
 			    mAniMove = null;
 			    // The margins in this loop are set on the new row, not on child n. Only a lone
 			    // child gets mFirstPad and becomes the head.
 			    for (int n = 0; n < getChildCount(); n++) {
 			        //for the situation first item paddingTop will to different from others
 			        if (n == 0 && getChildCount() == 1) {
                    
 			            MarginLayoutParams layoutp = (MarginLayoutParams) mConTainer.getLayoutParams();
 			            layoutp.topMargin = mFirstPad;
 			            mConTainer.setLayoutParams(layoutp);
 			            mConTainer.setPos(BarrageItemView.POS_HEAD);
                    
 			        } else {
                    
 			            MarginLayoutParams layoutp = (MarginLayoutParams) mConTainer.getLayoutParams();
 			            layoutp.topMargin = mGrade;
 			            mConTainer.setLayoutParams(layoutp);
                    
 			        }
 			        BarrageItemView mBar = (BarrageItemView) getChildAt(n);
 			        // For the first three runs child 0 is the head. From the fourth run, child 0
 			        // fades and child 1 becomes the head.
 			        if (mAniCount > 3 && n == 0) {
 			            //the bar to be fade out
 			            mBar.setPos(BarrageItemView.POS_FADE);
 			        } else if (mAniCount > 3 && n == 1) {
 			            //the bar will do circ translate ani
 			            mBar.setPos(BarrageItemView.POS_HEAD);
 			        } else if (mAniCount > 3) {
 			            mBar.setPos(BarrageItemView.POS_NORMAL);
 			        } else if (n== 0 ){
 			            mBar.setPos(BarrageItemView.POS_HEAD);
 			        }else{
 			        	mBar.setPos(BarrageItemView.POS_NORMAL);
 			        }
 			        if (mBar.getPos() == BarrageItemView.POS_FADE) {
 			            mFadeout = mBar;
 			        } else if (mBar.getPos() == BarrageItemView.POS_HEAD) {
 			            mAniMove = mBar;
 			        }
 			    }
 			    if (mAniMove != null) {
 			        // Baseline for the update listener, which subtracts its offset from this
 			        // value.
 			        mAniMove.setComparePad(((MarginLayoutParams) mAniMove.getLayoutParams()).topMargin);
 			    }
 			    mAniRunning = true;
 			}

 			@Override
 			public void onAnimationEnd(Animator animation) {
 			    // The head takes the fading row's top margin before that row is removed, so it
 			    // sits where the removed row was.
 			    if (mFadeout != null && mAniMove != null) {
 			        mFadePad = ((MarginLayoutParams) mFadeout.getLayoutParams()).topMargin;
 			        ((MarginLayoutParams) mAniMove.getLayoutParams()).topMargin = mFadePad;
 			        removeView(mFadeout);

 			    }
 			    if (mAniMove != null) {
 			        mAniMove.setComparePad(((MarginLayoutParams) mAniMove.getLayoutParams()).topMargin);
 			    }
 			    if (mSetRunning) {
 			        // With the defaults the next message arrives 1000 + 500 = 1500 ms after this
 			        // run ends. After pause, only mAniRunning is cleared.
 			        mHander.sendEmptyMessageDelayed(1, mDuration + mDuraGap);
 			    } else {
    
 			        mAniRunning = false;
 			    }
 			}

 			@Override
 			public void onAnimationCancel(Animator animation) {
 			    mAniRunning = false;
 			}

 			@Override
 			public void onAnimationRepeat(Animator animation) {

 			}
 		});

         mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

 			@Override
 			public void onAnimationUpdate(ValueAnimator animation) {
 			    mAniRunning = true;
 			    if (mFadeout != null) {
                
 			        // The value reaches 0 when the value is half of mGrade and is clamped there. With
 			        // mGrade 100 and the value at 50 the value is 0.
 			        ViewHelper.setAlpha(mFadeout, Math.max(0f, (float) 1 - 2.0f * (float) animation.getAnimatedValue() / (float) mGrade));
 			    }
 			    if (mAniMove != null) {
                
 			        MarginLayoutParams layoutP = (MarginLayoutParams) mAniMove.getLayoutParams();
 			        // The offset scales the value by (mGrade + height) / mGrade and is truncated. With
 			        // mGrade 100, height 60, baseline 100 and the value at 50, the margin is 100 - 80 =
 			        // 20.
 			        int margin = mAniMove.getComparePad() - Float.valueOf((float) animation.getAnimatedValue() * (float) (mGrade + mAniMove.getHeight()) / (float) (mGrade)).intValue();
 			        layoutP.topMargin = margin;
 			        mAniMove.setLayoutParams(layoutP);
 			    }
        
 			}
 		});
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued messages so no run is scheduled after the view leaves the window.
        mHander.removeCallbacksAndMessages(null);
        ValueAnimator.clearAllAnimations();
        mSetRunning = false;
        mAniRunning = false;
    }

    /**
     * set mGrade
     * 
     * @param h item height
     */
    public void setGrade(int h) {
        mGrade = h;
    }

    /**
     * set mFirstPad
     * 
     * @param pad margin Top of first item
     */
    public void setFirstPad(int pad) {
        mFirstPad = pad;
    }

    /**
     * set mDuration
     * 
     * @param dur speed of circ animation
     */
    public void setDuration(long dur) {
        mDuration = dur;
    }

    /**
     * set mDuraGap
     * 
     * @param gap gap between two circ animations
     */
    public void setDuraGap(long gap) {
        mDuraGap = gap;
    }

    /**
     * accept text source
     * 
     * @param content
     */
    public void setContentSource(ArrayList<String> content) {
        mContentSource = content;
    }

    /**
     * set mImageSource
     * 
     * @param urls
     */
    public void setImageSource(ArrayList<String> urls) {
        mImageSource = urls;
    }

    /**
     * pause barrage show
     */
    public void pause() {
    	// Clears only the loop flag. The current run still finishes, and onAnimationEnd then
    	// schedules nothing.
    	if(mAnimator != null){
    		 setVisibility(View.GONE);
             mSetRunning = false;
    	}
       
    }

    /**
     * start barrage,this is real start method
     */
    public void resume() {
    	if (mContentSource != null && mAnimator != null) {
            setVisibility(View.VISIBLE);
            // Skips the call while a run is going, so a repeated resume during a run adds no
            // second call.
            if (!mSetRunning && !mAniRunning) {
                mAnimator.start();
            }
            mSetRunning = true;

        } 
    }

    /**
     * stop the animation, clear the sources and reset the params
     */
    public void reset() {

        mSetRunning = false;
        if (mAnimator != null && mAnimator.isRunning()) {

            mAnimator.cancel();
        }
        mHander.removeCallbacksAndMessages(null);
        mAniRunning = false;

        mAniCount = 0;

        // The setters store the caller's lists by reference, so the caller sees them emptied.
        if (mContentSource != null) {
            mContentSource.clear();
        }
        if (mImageSource != null) {
            mImageSource.clear();
        }

    }

    /**
     * @return true if barrage is running
     */
    public boolean isRunning() {

        return mSetRunning;
    }
}
