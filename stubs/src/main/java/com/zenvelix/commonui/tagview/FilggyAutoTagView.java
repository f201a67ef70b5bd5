// Stand-in for the host's auto-wrapping tag view: the adapter's views laid out left to right,
// wrapping to new lines; views past the maximum number of lines are GONE.
package com.zenvelix.commonui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FilggyAutoTagView extends ViewGroup {

    private BaseTagAdapter<?> adapter;
    private int maxLine = Integer.MAX_VALUE;

    public FilggyAutoTagView(Context context) {
        this(context, null);
    }

    public FilggyAutoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseTagAdapter<?> tagAdapter) {
        adapter = tagAdapter;
        removeAllViews();
        tagAdapter.attach(this);
        refresh();
    }

    public void setMaxLine(int lines) {
        maxLine = lines;
        requestLayout();
    }

    /** Binds each item to the child at its position (reused when there), dropping extra children. */
    void refresh() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View v = adapter.getView(old, i, this);
            if (v != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(v, i, v.getLayoutParams() != null ? v.getLayoutParams()
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        while (getChildCount() > count) {
            removeViewAt(count);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, line = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                line++;
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            boolean fits = line < maxLine;
            if (fits != (child.getVisibility() != GONE)) {
                child.setVisibility(fits ? VISIBLE : GONE);
            }
            if (fits) {
                x += w;
                width = Math.max(width, x);
                lineHeight = Math.max(lineHeight, h);
            }
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
