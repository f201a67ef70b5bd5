/*
 * Draws an image, then paints an opaque fill over everything outside a rounded rectangle, so the
 * picture seems to have rounded corners against a background of the fill's color. recreateMask
 * builds that fill shape into mMaskPath from the view size, the radius and four per-corner flags.
 * onSizeChanged and setRadius rebuild the shape, and onDraw paints it after the image and before
 * an optional overlay drawable. The corner flags are read only while the path is rebuilt, so a
 * change to them takes effect at the next size change or setRadius call.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.animate.AnimatedImageDrawable;

/**
 * 自定义带圆角的图片
 *
 */
public class CornerMaskZenvelixImageView extends ZenvelixImageView {

    private boolean mIsNeedCorner = true, isNeedGifCorner = true;// 默认需要圆角
    /**
     * Raw pixels as set here; setRadius replaces it with a converted value.
     */
    private float mRadius = 6;// 默认6像素
    private int mMaskColor = 0xFFFFFFFF;// 默认纯白色
    /**
     * Overlay drawn on top of the mask in onDraw; its bounds are not set anywhere in this class.
     */
    private Drawable mDrawable;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One oval is reused for every arc, so building the path allocates no rectangle per corner.
     */
    private RectF mTmpOval = new RectF();
    private Path mMaskPath;
    public static final String TAG = "CornerMaskZenvelixImageView";
    private boolean isCustomOnDraw;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public CornerMaskZenvelixImageView(Context context) {
        super(context);
    }

    public CornerMaskZenvelixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initattrs(attrs);
    }

    public void setMask(Drawable drawable) {
        mDrawable = drawable;
    }

    public boolean isNeedCorner(){
        return mIsNeedCorner;
    }
    public void setNeedCorner(boolean isNeed){
        this.mIsNeedCorner = isNeed;
    }
    public void setRadius(float radius, int unit){
        // applyDimension turns the value into pixels for the given unit, e.g. 6 dp on a display
        // with density 2 gives 12 px. Before layout the size is 0 and recreateMask returns early,
        // which leaves onSizeChanged to build the path.
        mRadius = TypedValue.applyDimension(unit, radius, getContext().getResources().getDisplayMetrics());
        recreateMask(getWidth(), getHeight());
        invalidate();
    }

    public void setRadius(float radius){//单位dp
        setRadius(radius, TypedValue.COMPLEX_UNIT_DIP);
    }

    public void setNeedGifCorner(boolean isNeed){
        this.isNeedGifCorner = isNeed;
    }

    public void setCustomOnDraw(boolean isCustomOnDraw){
        this.isCustomOnDraw = isCustomOnDraw;
    }

    public void setMaskColor(int color){
        // Only a color whose alpha bits are all zero is forced opaque, e.g. 0x00FF0000 becomes
        // 0xFFFF0000; a partial alpha such as 0x80 stays as given.
        if((color&0xFF000000)==0){//强制不透明
            color=color|0xFF000000;
        }
        mMaskColor = color;
        invalidate();
    }
    /**
     * Per-corner switches read by recreateMask; a corner set to false is traced as a sharp right
     * angle, so the mask leaves it square.
     */
    private boolean isNeedTopLeft=true,isNeedTopRight=true,isNeedBottomLeft=true,isNeedBottomRight=true;
    public void setCornerLayout(boolean isTopLeft,boolean isTopRight,boolean isBottomLeft,boolean isBottomRight){
        this.isNeedTopLeft=isTopLeft;
        this.isNeedTopRight=isTopRight;
        this.isNeedBottomLeft=isBottomLeft;
        this.isNeedBottomRight=isBottomRight;
    }
    public void showCornerLeft(){
        isNeedTopLeft=true;
        isNeedBottomLeft=true;
        isNeedTopRight=false;
        isNeedBottomRight=false;
    }
    public void shwoTop(){
        isNeedTopLeft=true;
        isNeedBottomLeft=false;
        isNeedTopRight=true;
        isNeedBottomRight=false;
    }
    public void shwoBottom(){
        isNeedTopLeft=false;
        isNeedBottomLeft=true;
        isNeedTopRight=false;
        isNeedBottomRight=true;
    }
    public void showCornerRight(){
        isNeedTopLeft=false;
        isNeedBottomLeft=false;
        isNeedTopRight=true;
        isNeedBottomRight=true;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw != w || oldh != h) {
            recreateMask(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        // With custom drawing the drawable is stretched to the full view bounds, bypassing the
        // ImageView's own scaling.
        if(isCustomOnDraw&&d!=null) {
            d.setBounds(0, 0, getWidth(), getHeight());
            d.draw(canvas);
        }else{
            super.onDraw(canvas);
        }
        // The mask is painted after the image so it covers the image's corners; it stays null
        // until the view has a non-zero size.
        if(isNeedGifCorner){
            // Draw mask background
            if(mMaskPath!=null) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mMaskColor);
                canvas.drawPath(mMaskPath, mPaint);
            }
        }
        // Draw mask
        if(mDrawable!=null) {
            mDrawable.draw(canvas);
        }
    }

    private void recreateMask(int w, int h) {
        if (w == 0 || h == 0) {
            return;
        }

        // The path is reused across rebuilds and reset so that old contours do not remain.
        if (mMaskPath == null) {
            mMaskPath = new Path();
        } else {
            mMaskPath.reset();
        }
        // Each arc sits in a square of side 2*radius. The outer rectangle overshoots the view by 2
        // px on every side and runs clockwise, while the inner rounded rectangle runs the other
        // way, so under the path's default winding fill the inside cancels out and only the
        // corners are painted.
        float mDiam = 2 * mRadius;// 圆的直径
        // Add outer bounds
        mMaskPath.moveTo(-2 , -2);
        mMaskPath.lineTo(w  + 2, -2);
        mMaskPath.lineTo(w + 2, h + 2);
        mMaskPath.lineTo(-2 , h + 2);
        mMaskPath.close();
        // Add topLeft Corner
        mMaskPath.moveTo(mRadius, 0);

        if(isNeedTopLeft){
            // Example with w=100, h=50, radius 6: the oval is (0,0,12,12), and sweeping -90 from
            // -90 degrees runs from (6,0) to (0,6), against the outer rectangle's direction.
            addArc(mMaskPath, 0, 0, mDiam, mDiam, -90, -90);// 在最左上角添加一个“原点为0,0”的圆弧
        }else{
            mMaskPath.lineTo(0, 0);
        }
        // Add bottomLeft Corner
        mMaskPath.lineTo(0, h - mRadius);
        if(isNeedBottomLeft){
            // Same example: the oval is (0,38,12,50), and the arc runs from (0,44) down to (6,50).
            addArc(mMaskPath, 0, h - mDiam, mDiam, h, 180, -90);// 在最左下角添加一个“原点为0，-height”的圆弧
        }else{
            mMaskPath.lineTo(0, h);
        }
        // Add bottomRight Corner
        mMaskPath.lineTo(w - mRadius, h);
        if(isNeedBottomRight){
            addArc(mMaskPath, w - mDiam, h - mDiam, w, h, 90, -90);// 在最右下角添加一个“原点为-width，-height”的圆弧
        }else{
            mMaskPath.lineTo(w, h);
        }
        // Add topRight Corner
        mMaskPath.lineTo(w, mRadius);

        if(isNeedTopRight){
            addArc(mMaskPath, w - mDiam, 0, w, mDiam, 0, -90);// 在最右上角添加一个“原点为-width,0”的圆弧
        }else{
            mMaskPath.lineTo(w, 0);
        }
        // Returning to the start point closes the inner contour without a gap at the top-left.
        mMaskPath.lineTo(mRadius, 0);
        // Close
        mMaskPath.close();
    }

    private void addArc(Path path, float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        if (mTmpOval == null) {
            mTmpOval = new RectF();
        }
        mTmpOval.set(left, top, right, bottom);
        // When the current point differs from the arc's start, arcTo joins them with a line, so
        // straight edges and arcs form one contour.
        path.arcTo(mTmpOval, startAngle, sweepAngle);
    }

    private void initattrs(AttributeSet attrs) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = getDrawable();
        // Only drawables of the animated type get this call; the same check guards the call on
        // detach.
        if (drawable != null && drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).b();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).d();
        }
    }

}
