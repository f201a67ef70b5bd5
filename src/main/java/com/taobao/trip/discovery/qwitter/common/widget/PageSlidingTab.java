/*
 * Builds one TextView tab per adapter page inside a horizontally scrolling LinearLayout and keeps
 * it in step with a ViewPager through a page-change listener. setViewPager must be called first:
 * it creates the tabs, registers the listener and creates the indicator, and until then layout and
 * drawing skip the indicator. While the pager scrolls, the indicator gets the centres of the
 * current and next tabs, and its animation time is seeked from the scroll fraction. When a page is
 * selected, the titles are recoloured and the strip scrolls that tab to the middle.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip of a ViewPager: one title per page, a tap selects the page, and a
 * DachshundIndicator under the titles follows the scrolling.
 */
public class PageSlidingTab extends HorizontalScrollView {

    /**
     * The scroll view's only child. It holds the tabs in adapter order, so a child's index equals
     * its page index.
     */
    private final LinearLayout mTabs;
    private ViewPager mPager;
    /**
     * Index of the selected page. It sets the title colours and where the indicator rests after
     * layout.
     */
    private int mCurrent;
    private AnimatedIndicatorInterface mIndicator;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mIndicator == null) {
                return;
            }
            // The indicator spans from the centre of the tab at position to the centre of the next
            // tab; on the last tab both ends are equal. For example, centres 40 and 120 with
            // offset 0.5 seek the animation to half its duration.
            int start = (int) getChildXCenter(position);
            int end = position + 1 < mTabs.getChildCount() ? (int) getChildXCenter(position + 1) : start;
            mIndicator.setIntValues(start, end, start, end, position, mCurrent);
            mIndicator.setCurrentPlayTime((long) (positionOffset * mIndicator.getDuration()));
        }

        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            updateTabs();
            View tab = mTabs.getChildAt(position);
            if (tab != null) {
                // Scrolls so the selected tab sits in the middle of the strip. With a 360 px
                // strip, a tab at left 500 and width 80 gives 500 - (360 - 80) / 2 = 360.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    };

    public PageSlidingTab(Context context) {
        this(context, null);
    }

    public PageSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab row to the strip's width when the tabs together are
        // narrower.
        setFillViewport(true);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Detaches the listener from any earlier pager before rebuilding, so only one pager drives
        // the tabs.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mTabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            // Each listener keeps its own index and reads mPager at click time.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mCurrent = pager.getCurrentItem();
        pager.addOnPageChangeListener(mPageListener);
        // Every call makes a new indicator, replacing the previous one.
        mIndicator = new DachshundIndicator(this);
        mIndicator.setSelectedTabIndicatorColor(Color.parseColor("#FFC900"));
        mIndicator.setSelectedTabIndicatorHeight((int) (3 * getResources().getDisplayMetrics().density));
        updateTabs();
    }

    public int getCurrentPosition() {
        return mCurrent;
    }

    public float getChildXCenter(int position) {
        View tab = mTabs.getChildAt(position);
        // A missing tab yields 0, so a position past the last tab puts the indicator at the row's
        // left edge.
        return tab == null ? 0 : tab.getLeft() + tab.getWidth() / 2f;
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == mCurrent ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mIndicator != null) {
            int c = (int) getChildXCenter(mCurrent);
            // After each layout the indicator is parked on the selected tab with zero progress,
            // because tab positions are only known once the tabs are laid out.
            mIndicator.setIntValues(c, c, c, c, mCurrent, mCurrent);
            mIndicator.setCurrentPlayTime(0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the indicator sits on top of the titles.
        super.dispatchDraw(canvas);
        if (mIndicator != null) {
            mIndicator.draw(canvas);
        }
    }
}
