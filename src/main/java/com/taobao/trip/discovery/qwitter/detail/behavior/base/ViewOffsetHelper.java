package com.taobao.trip.discovery.qwitter.detail.behavior.base;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 分别在垂直方向和水平方向上，实现设置View移动的偏移量。
 * <p>
 * Helper class for managing layout offsets of a View.
 */
public class ViewOffsetHelper {
    private final View view;

    private int initialTop, initialLeft;// 初始值

    private int topAndBottomOffset;
    private int leftAndRightOffset;

    // 之所以需要进行偏移，是因为layout的布局方式是：先执行完view的layout,然后依次layout所有时间（具体实现见ViewGroup和View类）
    // 换句话说，也就是在使用behavior的过程中，如果只是直接改变某个view的top/left值，那么在每次layout之后view的位置又会发生改变变回原来的样子
    // 相当于，更改对视觉显示没有效果，但是内部的坐标已经改变，也就是说获取的view的top/left值是已经改变了的。
    // 因此需要我们自己的维护一套机制来实现，位置偏移量差值根据我们属性的改变而改变。

    /**
     * @param view the view to offset
     */
    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Call this on host view layout to record view offsets
     */
    public void captureOffsets() {
        // Must run after each layout of the host, since layout puts the view back at its laid-out
        // position; the stored offsets are then applied again.
        initialTop = view.getTop();
        initialLeft = view.getLeft();

        applyOffsets();
    }

    // Compat use to ensure consistency between devices
    private void applyOffsets() {
        // 更改相应属性值
        ViewCompat.offsetTopAndBottom(view, topAndBottomOffset - (view.getTop() - initialTop));
        // Both axes move by the gap between the wanted offset and the current shift from the
        // initial position, so repeat calls don't add up. With initialTop 100, offset 30 and top
        // 100, the view moves by 30; a second call with top 130 moves it by 0.
        ViewCompat.offsetLeftAndRight(view, leftAndRightOffset - (view.getLeft() - initialLeft));
    }

    /**
     * Set the top and bottom offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setTopAndBottomOffset(int offset) {
        // An unchanged offset skips the move and returns false.
        if (topAndBottomOffset != offset) {
            topAndBottomOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    /**
     * Set the left and right offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setLeftAndRightOffset(int offset) {
        if (leftAndRightOffset != offset) {
            leftAndRightOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    public int getLeftAndRightOffset() {
        return leftAndRightOffset;
    }

}
