// Stand-in for the host's circle page indicator: one dot per real page, the current one filled;
// the page index is taken modulo the real count (for looping pagers).
package com.zenvelix.commonui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ZenvelixCircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int realCount;
    private int current;

    public ZenvelixCircleIndicator(Context context) {
        this(context, null);
    }

    public ZenvelixCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRealCount(int count) {
        realCount = count;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (realCount <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density, gap = 8 * density;
        float x = (getWidth() - (realCount - 1) * (2 * radius + gap)) / 2f;
        for (int i = 0; i < realCount; i++) {
            paint.setColor(i == current % realCount ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * (2 * radius + gap), getHeight() / 2f, radius, paint);
        }
    }
}
