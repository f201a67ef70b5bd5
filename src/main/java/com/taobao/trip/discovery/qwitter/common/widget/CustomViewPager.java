/*
 * A ViewPager subclass that adds no behaviour of its own. It only forwards the two standard
 * constructors, including the one used for XML inflation.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home pager (plain ViewPager behaviour).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
