/*
 * Only the nested generic row contract lives here, and the outer class has no members of its own.
 * A caller has to use the three methods in order: inflate the layout named by inflateViewId, call
 * inflateView once on the result, then call bindingData for each item of type T.
 */
package com.taobao.trip.discovery.qwitter.common.adapter;

import android.view.View;

/**
 * Adapter rows built from item views: an item view names its layout, finds its child views once
 * and then binds one item at a time.
 */
public abstract class ABaseAdapter {

    public abstract static class AbstractItemView<T> {

        public AbstractItemView() {
        }

        /** The layout of the row. */
        public abstract int inflateViewId();

        /** Finds the child views in the inflated row. */
        public abstract void inflateView(View convertView);

        /** Shows one item in the row. */
        public abstract void bindingData(View convertView, T data, int position);
    }
}
