/*
 * Hosts a content view in a FrameLayout together with optional left and right refresh views parked
 * just outside its horizontal edges. Subclasses supply the content through setContentView. Each
 * refresh setter takes the refresh view's inner view, measures it unconstrained to learn its
 * width, inserts it beneath the existing children and shifts it out of sight by that width.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * <pre>
 * 类描述：在baseview上增加左右刷新view，
 * 父类只提供左右刷新view的添加方法，
 * 子类可以根据自己需求继承，自行增加方法。
 * </pre>
 */
public class BaseHorizontalPull2RefreshView<T extends View> extends FrameLayout {
    private BaseHorizontalRefreshView mLeftRefreshView;
    private BaseHorizontalRefreshView mRightRefreshView;
    private T mContentView;


    public BaseHorizontalPull2RefreshView(Context context) {
        super(context);
    }

    public BaseHorizontalPull2RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHorizontalPull2RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses call this. A null argument clears the field without adding anything. A content
     * view added after the refresh views still lands above them, because addView appends.
     */
    protected final void setContentView(T contentView) {
        this.mContentView = contentView;
        if (this.mContentView != null) {
            addView(mContentView);
        }
    }

    public T getContentView() {
        return this.mContentView;
    }

    public void setLeftRefreshView(BaseHorizontalRefreshView leftRefreshView) {
        this.mLeftRefreshView = leftRefreshView;
        if (this.mLeftRefreshView != null) {
            View view = mLeftRefreshView.getContentView();
            // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth below is the view's own
            // desired width even before any layout pass. Index 0 keeps the view behind the
            // content.
            view.measure(0, 0);
            addView(view, 0);
            view.setTranslationX(-view.getMeasuredWidth());
        }
    }

    public void setRightRefreshView(BaseHorizontalRefreshView rightRefreshView) {
        this.mRightRefreshView = rightRefreshView;
        if (this.mRightRefreshView != null) {
            // Wrap-content width with right gravity pins the view to the right edge at full
            // height. Translating it by its own width then pushes it just past that edge.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.RIGHT;
            View view = mRightRefreshView.getContentView();
            view.measure(0, 0);
            addView(view, 0, layoutParams);
            view.setTranslationX(view.getMeasuredWidth());
        }
    }

    public BaseHorizontalRefreshView getLeftRefreshView() {
        return this.mLeftRefreshView;
    }

    public BaseHorizontalRefreshView getRightRefreshView() {
        return this.mRightRefreshView;
    }

}
