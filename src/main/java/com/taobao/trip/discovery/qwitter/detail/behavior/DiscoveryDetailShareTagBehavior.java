/*
 * Fades the child view in as the RecyclerView it depends on moves up toward the tab bar height,
 * reaching full opacity once it gets there.
 */
package com.taobao.trip.discovery.qwitter.detail.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.util.TLog;

import java.io.Serializable;

/**
 * 底部分享按钮的titleBehavior
 */

public class DiscoveryDetailShareTagBehavior extends CoordinatorLayout.Behavior<View> implements Serializable {
    public static final String TAG = "DiscoveryDetailShareTagBehavior";

    private float titlebarHeight;
    private float deltaY;

    public DiscoveryDetailShareTagBehavior() {
        super();
    }

    public DiscoveryDetailShareTagBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 当dependency被观察时的回调
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof RecyclerView) {
            return true;
        }
        return false;
    }

    // 当被观察的组件状态发生变化时的回调
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        titlebarHeight = parent.getResources().getDimension(R.dimen.discovery_tab_bar_height);// 获取高度

        // The first non-zero distance from the tab bar is kept as the full range. While that
        // distance is still 0, it is measured again on the next change.
        if (deltaY == 0f) {
            deltaY = dependency.getY() - titlebarHeight;// 第一次的时候记录初始偏移量
        }

        float deltaTemp = dependency.getY() - titlebarHeight;// 计算当前偏移量

        if (deltaTemp < 0) {
            deltaTemp = 0;
        }
        // For example, a start y of 800 with a 100 px tab bar gives a range of 700. At y 450,
        // alpha is 1 - 350/700 = 0.5, and at or above the tab bar it is 1.
        float alpha = 1 - deltaTemp / deltaY;

        TLog.d(TAG, "alpha : " + alpha);
        child.setAlpha(alpha);

        return true;
    }

}
