/*
 * show() works out the target's rectangle relative to the activity's content view. It builds a
 * MaskView covering the content with that rectangle cut out, adds each component's view placed
 * around it, and attaches the mask. The mask handles touches and calls dismiss(), which detaches
 * it, optionally after an exit animation, and tells the listener. mMask also marks whether the
 * guide is shown: show does nothing while it is set and dismiss clears it first, so repeated calls
 * are ignored.
 */
package com.taobao.trip.discovery.qwitter.common.widget.gudieview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A highlight overlay over an activity's content; made by GuideBuilder.
 */
public class Guide {

    private final Configuration mConfiguration;
    private final List<Component> mComponents;
    private final GuideBuilder.OnVisibilityChangedListener mListener;
    private boolean mShouldCheckLocInWindow;
    private MaskView mMask;

    Guide(Configuration configuration, List<Component> components, GuideBuilder.OnVisibilityChangedListener listener) {
        mConfiguration = configuration;
        mComponents = components;
        mListener = listener;
    }

    /** When set, the guide waits until the target has been laid out in its window. */
    public void setShouldCheckLocInWindow(boolean check) {
        mShouldCheckLocInWindow = check;
    }

    public void show(final Activity activity) {
        final View target = mConfiguration.mTargetView;
        // Nothing happens without an activity or target, or while the guide is already shown.
        if (activity == null || target == null || mMask != null) {
            return;
        }
        // Retries through the target's message queue until it has a width and is attached, so a
        // guide requested before the first layout waits for it. Each retry checks every condition
        // again.
        if (mShouldCheckLocInWindow && (target.getWidth() == 0 || !target.isAttachedToWindow())) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    show(activity);
                }
            });
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Both locations are window coordinates. Subtracting the content view's location makes the
        // rectangle relative to the mask, which fills the content view. For example, a target at
        // (40, 300), content at (0, 72) and padding 10 give left 30 and top 218.
        int[] base = new int[2];
        int[] loc = new int[2];
        content.getLocationInWindow(base);
        target.getLocationInWindow(loc);
        int pad = mConfiguration.mPadding;
        // mOffset moves the rectangle only vertically.
        RectF rect = new RectF(loc[0] - base[0] - pad, loc[1] - base[1] - pad + mConfiguration.mOffset,
                loc[0] - base[0] + target.getWidth() + pad, loc[1] - base[1] + target.getHeight() + pad + mConfiguration.mOffset);
        mMask = new MaskView(activity, rect);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : mComponents) {
            // Each component view is measured and positioned against the highlight before the mask
            // is attached.
            mMask.addView(place(c.getView(inflater, target, mConfiguration), c, rect, content.getWidth()));
        }
        // Added last, so the mask is drawn over the content's other children.
        content.addView(mMask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            mListener.onShown();
        }
    }

    public void dismiss() {
        final MaskView mask = mMask;
        if (mask == null) {
            return;
        }
        // Cleared before any animation, so a second dismiss returns at once and a new show is not
        // blocked by the exiting mask.
        mMask = null;
        if (mConfiguration.mExitAnimationId != -1) {
            Animation anim = AnimationUtils.loadAnimation(mask.getContext(), mConfiguration.mExitAnimationId);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With an animation, the mask is removed and the listener told only when the
                    // animation ends.
                    remove(mask);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mask.startAnimation(anim);
        } else {
            remove(mask);
        }
    }

    private void remove(View mask) {
        if (mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    private static View place(View view, Component c, RectF rect, int parentWidth) {
        // Measured with the content width as a ceiling and free height, so its size is known in
        // time to compute the margins.
        view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (view.getLayoutParams() != null) {
            // A width set in the component's own layout params is kept, while the height stays
            // WRAP_CONTENT.
            lp.width = view.getLayoutParams().width;
        }
        int w = view.getMeasuredWidth();
        int x;
        // Fit 32 aligns right edges, 48 centres the view, and any other value aligns left edges.
        // For example, a rectangle from 100 to 300 and a width of 80 give 220, 160 and 100.
        if (c.getFitPosition() == 32) {
            x = (int) rect.right - w;
        } else if (c.getFitPosition() == 48) {
            x = (int) (rect.centerX() - w / 2f);
        } else {
            x = (int) rect.left;
        }
        // Anchor 1 puts the view's bottom on the rectangle's top. Any other value puts its top on
        // the rectangle's bottom.
        int y = c.getAnchor() == 1 ? (int) rect.top - view.getMeasuredHeight() : (int) rect.bottom;
        // Negative results are clamped to 0, which pins the view at the left or top edge. Right
        // and bottom overflow are not clamped.
        lp.leftMargin = Math.max(0, x + c.getXOffset());
        lp.topMargin = Math.max(0, y + c.getYOffset());
        view.setLayoutParams(lp);
        return view;
    }

    private class MaskView extends FrameLayout {
        private final RectF mRect;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF rect) {
            super(context);
            mRect = rect;
            setWillNotDraw(false);
            // With its own software layer, the CLEAR paint erases the dark fill only on this
            // view's layer, leaving a see-through hole over the content below.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(mConfiguration.mAlpha, 0, 0, 0));
            if (mConfiguration.mGraphStyle == 1) {
                // The circle's diameter is the rectangle's longer side, so the circle covers the
                // whole rectangle. mCorner plays no part here.
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.max(mRect.width(), mRect.height()) / 2f, mPaint);
            } else {
                canvas.drawRoundRect(mRect, mConfiguration.mCorner, mConfiguration.mCorner, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean inTarget = mRect.contains(event.getX(), event.getY());
            // Dismisses on lift when mAutoDismiss is set or the touch is inside the highlight.
            // With mOverlayTarget set, it dismisses already on a press inside the highlight.
            if ((event.getAction() == MotionEvent.ACTION_UP && (mConfiguration.mAutoDismiss || inTarget))
                    || (event.getAction() == MotionEvent.ACTION_DOWN && mConfiguration.mOverlayTarget && inTarget)) {
                dismiss();
            }
            // Touches in the highlight are declined when mOverlayTarget is set, so they reach the
            // views below; all others are consumed, which blocks the content. Declining
            // ACTION_DOWN means no later events of that gesture arrive here, which is why that
            // case dismisses on press.
            return !(mConfiguration.mOverlayTarget && inTarget);
        }
    }
}
