package com.taobao.trip.discovery.qwitter.common.widget;

import android.graphics.Canvas;
import android.support.annotation.ColorInt;

/**
 * 自定义滑动指示器需要实现的接口
 */
public interface AnimatedIndicatorInterface {

    /**
     * 默认动画时长
     */
    final long DEFAULT_DURATION = 500;

    /**
     * 设置选中的tab的indicator的颜色
     *
     * @param color
     */
    void setSelectedTabIndicatorColor(@ColorInt int color);

    /**
     * 设置选中的tab的indicator的高
     *
     * @param height
     */
    void setSelectedTabIndicatorHeight(int height);

    /**
     * 设置时间驱动的值
     *
     * @param startLeft
     * @param endRight
     * @param startScaleRadius
     * @param endScaleRadius
     * @param startScaleHeight
     * @param endScaleHeight
     */
    void setIntValues(int startLeft, int endRight, int startScaleRadius, int endScaleRadius, int startScaleHeight, int endScaleHeight);

    /**
     * 设置当前动画时长
     *
     * @param currentPlayTime
     */
    void setCurrentPlayTime(long currentPlayTime);

    /**
     * 返回动画时长
     *
     * @return
     */
    long getDuration();

    /**
     * 绘制指示器
     *
     * @param canvas
     */
    void draw(Canvas canvas);
}
