/*
 * Turns list scroll callbacks into a signed scroll distance for subclasses. onScrollCallback first
 * infers the direction by comparing the first visible row index with the previous call or, within
 * the same row, that row's top edge. It then records the row's height and estimates the total
 * scroll with computeScrollY. Only deltas whose sign agrees with the inferred direction reach
 * onScrollY, and all fields carry over between calls.
 */
package com.taobao.trip.discovery.qwitter.common.scrollerhelper;

import android.view.View;

import com.taobao.trip.common.util.TLog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseScrollerListener {
    // 当前所有item的高度
    private Map<Integer, Integer> mItemHeights = new HashMap<Integer, Integer>();

    // 上次滚动到的高度
    private float lastY = 0;
    // 上次第一个可见item
    private int mPreviousFirstVisibleItem;
    // 同一行内判断滚动方向的位移阈值
    private int mScrollThreshold = 0;

    // 上次第一个可见item的top
    private int mLastScrollY;

    protected final void onScrollStateChangedCallback(int scrollState) {
        TLog.d("BaseScrollerListener", "onScrollStateChanged = " + scrollState);
    }

    protected final void onScrollCallback(View view, int firstVisibleItem, int totalItemCount) {
        boolean isScrollToUp = false;

        // With no items the direction flag stays false, so only zero or negative deltas can pass
        // the check below.
        if (totalItemCount != 0) {
            if (isSameRow(firstVisibleItem)) {
                // 同一行
                int newScrollY = view.getTop();
                // The threshold is 0, so any change of 1 px or more in the top edge decides the
                // direction, and an unchanged top leaves the flag false.
                boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
                if (isSignificantDelta) {
                    // 上一次位置大于当前位置，向上滚动了
                    isScrollToUp = mLastScrollY > newScrollY;
                }
                mLastScrollY = newScrollY;
            } else {
                // 第一个可见item的行号变大，向上滚动了
                isScrollToUp = firstVisibleItem > mPreviousFirstVisibleItem;
                mLastScrollY = view.getTop();
                mPreviousFirstVisibleItem = firstVisibleItem;
            }
        }

        // A position's height is stored only the first time it is the first visible row, so later
        // size changes are not picked up.
        if (!mItemHeights.containsKey(firstVisibleItem)) {
            mItemHeights.put(firstVisibleItem, view.getHeight());
        }
        float y = computeScrollY(firstVisibleItem, view);
        float scrollY = y - lastY;

        // Reports when going up with a positive delta, or when not going up with a zero or
        // negative delta.
        if (isScrollToUp == scrollY > 0) {
            // 顺方向滚动
            onScrollY(scrollY);
        }

        lastY = y;
    }

    protected abstract void onScrollY(float scrollY);

    /**
     * 模糊计算当前滚动的高度 单个item高度*行号-顶部偏移量
     * 获得当前滚动的高度
     */
    protected final float computeScrollY(int firstVisibleItem, View view) {
        // Unknown heights among rows 0..firstVisibleItem are filled in with the integer average of
        // the known ones. Example: rows 0-2 known at 100 each and a first child bottom of 40 give
        // 300 - 40 = 260.
        int itemCount = 0;
        int itemHeight = 0;
        for (int i = 0; i <= firstVisibleItem; i++) {
            Integer height = mItemHeights.get(i);
            if (height != null) {
                itemHeight += height;
                itemCount++;
            }
        }
        if (itemCount == 0) {
            return 0f;
        }
        int avgHeight = itemHeight / itemCount;
        return avgHeight * (firstVisibleItem + 1 - itemCount) + itemHeight - view.getBottom();
    }

    /**
     * @param firstVisibleItem 最上面一个可见view的行号
     */
    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }
}
