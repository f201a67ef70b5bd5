/*
 * Draws a tab indicator whose left and right edges move on separate animators, so the bar
 * stretches and then contracts between tabs. The owning tab calls setIntValues with the edge
 * positions and then scrubs both animators with setCurrentPlayTime instead of starting them. Each
 * update copies the animated edges into leftX and rightX and invalidates only the strip at the
 * bottom of the tab, and draw paints a gradient rounded bar between the edges. setIntValues must
 * come before setCurrentPlayTime, because the update casts the animated values to Integer.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class DachshundIndicator implements ValueAnimator.AnimatorUpdateListener, AnimatedIndicatorInterface {
    private int indicatorHeight;
    private AccelerateInterpolator accelerateInterpolator;
    private DecelerateInterpolator decelerateInterpolator;
    private Paint indicatorPaint;
    private ValueAnimator leftAnimator, rightAnimator;
    private View pageTab;
    private Rect invalidateRect;
    private int leftX,rightX;
    private RectF gradientBounds;

    public DachshundIndicator(PageSlidingTab pageSlidingTab) {
        pageTab = pageSlidingTab;
        leftAnimator= new ValueAnimator();
        // Both animators share this 500 ms length, which getDuration reports.
        leftAnimator.setDuration(500);
        leftAnimator.addUpdateListener(this);
        rightAnimator= new ValueAnimator();
        rightAnimator.setDuration(500);
        rightAnimator.addUpdateListener(this);
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        gradientBounds = new RectF();
        invalidateRect = new Rect();
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        // Both edges start at the center of the current tab, so the indicator begins as a
        // zero-width point widened only by its padding.
        leftX = (int) pageSlidingTab.getChildXCenter(pageSlidingTab.getCurrentPosition());
        rightX = leftX;
    }
    @Override public void onAnimationUpdate(ValueAnimator animation) {
        leftX = (Integer)leftAnimator.getAnimatedValue();
        rightX = (Integer)rightAnimator.getAnimatedValue();
        invalidateRect.top =pageTab.getHeight()-indicatorHeight;
        // The redraw region covers the edges plus four indicator heights on each side, matching
        // the padding in draw; e.g. height 4 with both edges at 100 gives 84 to 116.
        invalidateRect.left=leftX-indicatorHeight*4;
        invalidateRect.right =rightX+indicatorHeight*4;
        invalidateRect.bottom = pageTab.getHeight();
        pageTab.invalidate(invalidateRect);
    }

    @Override public void setSelectedTabIndicatorColor(@ColorInt int color) {
        indicatorPaint.setColor(color);
    }

    @Override public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight=height;
    }

    @Override public void setIntValues(int startLeftX, int endLeftX, int startRightX, int endRightX,
        int positionNow,int postionLast) {

        // When moving right, the left edge accelerates while the right edge decelerates, so the
        // right edge leads and the bar stretches before the left catches up; when moving left the
        // roles swap.
        if(endRightX-startRightX>=0){
            leftAnimator.setInterpolator(accelerateInterpolator);
            rightAnimator.setInterpolator(decelerateInterpolator);
        }else{
            leftAnimator.setInterpolator(decelerateInterpolator);
            rightAnimator.setInterpolator(accelerateInterpolator);
        }
        leftAnimator.setIntValues(startRightX, endRightX);
        rightAnimator.setIntValues(startRightX, endRightX);
    }

    @Override public void setCurrentPlayTime(long cuurrentValue) {
        leftAnimator.setCurrentPlayTime(cuurrentValue);
        rightAnimator.setCurrentPlayTime(cuurrentValue);
    }

    @Override public void draw(Canvas canvas) {
        //画下面的指示条
        gradientBounds.top=pageTab.getHeight()-indicatorHeight/2;
        // The bar is centered on the bottom edge of the tab, so only its upper indicatorHeight/2
        // lies within the tab's height; integer division makes a height of 5 give 2.
        gradientBounds.left=leftX-indicatorHeight*4;
        gradientBounds.right =rightX+indicatorHeight*4;
        gradientBounds.bottom = pageTab.getHeight()+indicatorHeight/2;
        // A new gradient spanning the bar's current horizontal extent is made on every draw, so
        // the colors stretch with the bar.
        LinearGradient linearGradient =new LinearGradient(gradientBounds.left,0,gradientBounds.right,0,
            Color.parseColor("#FFE700"),Color.parseColor("#FFC900"), Shader.TileMode.CLAMP);
        indicatorPaint.setShader(linearGradient);
        // A corner radius equal to the full height rounds the ends.
        canvas.drawRoundRect(gradientBounds,indicatorHeight,indicatorHeight,indicatorPaint);

    }

    @Override
    public long getDuration() {
        return leftAnimator.getDuration();
    }
}
