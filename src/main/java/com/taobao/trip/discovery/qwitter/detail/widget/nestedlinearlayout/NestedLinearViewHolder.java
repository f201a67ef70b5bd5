/*
 * Wraps one inflated item view, which NestedLinearLayout attaches as a child and reuses across
 * refreshes.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout;

import android.view.View;

/**
 * <pre>
 * 类描述：和Adapter相对应的Holder
 * </pre>
 */
public class NestedLinearViewHolder {
    private View converView;

    public NestedLinearViewHolder(View converView) {
        this.converView = converView;
    }

    public View getConverView() {
        return converView;
    }
}
