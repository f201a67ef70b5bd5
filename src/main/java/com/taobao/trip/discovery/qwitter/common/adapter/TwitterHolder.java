/*
 * Holds one timeline item view for each row and passes creation and binding on to it. The item
 * view is picked once in the constructor from the mode. createView swaps the held row view for a
 * newly inflated one, and bindData always draws into whichever row view is held at that moment.
 */
package com.taobao.trip.discovery.qwitter.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.widget.TimelineItemView;
import com.taobao.trip.discovery.qwitter.square.dynamic.widget.TimelineItemViewTop;

/**
 * A ListView row showing one post. Mode 2 shows a pinned (top) post, any other mode a normal one.
 */
public class TwitterHolder {
    private final TimelineItemView mItemView;
    /**
     * Starts as the view given to the constructor and is replaced by createView.
     */
    private View mConvertView;

    public TwitterHolder(View convertView, Context context, TripBaseFragment fragment, int mode) {
        mConvertView = convertView;
        // Any mode other than 2, including 0 or negative values, builds a plain TimelineItemView,
        // and because mItemView is final the choice lasts for the holder's life.
        mItemView = mode == 2 ? new TimelineItemViewTop(context, fragment) : new TimelineItemView(context, fragment);
    }

    /** Inflates the row and finds its views; call once before bindData. */
    public View createView(Context context, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself; passing the parent still
        // lets the layout params of the row root apply.
        mConvertView = LayoutInflater.from(context).inflate(mItemView.inflateViewId(), parent, false);
        mItemView.inflateView(mConvertView);
        // Set after inflation, so the selector replaces whatever background the layout gave the
        // row root.
        mConvertView.setBackgroundResource(R.drawable.discovery_timeline_item_selector);
        return mConvertView;
    }

    public void bindData(int position, StatusContent item) {
        mItemView.bindingData(mConvertView, item, position);
    }
}
