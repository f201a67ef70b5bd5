/*
 * Wraps one status row in a TimelineItemView, which does the row's view inflation and data
 * binding. The isTopModel flag picks the pinned variant of that view. The holder must be
 * constructed, then given one bindView call, and only then given bindData calls, because bindView
 * inflates the item into the row that bindData fills.
 */
package com.taobao.trip.discovery.qwitter.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.widget.TimelineItemView;
import com.taobao.trip.discovery.qwitter.square.dynamic.widget.TimelineItemViewTop;

public class TwitterRecyclerHolder extends RecyclerView.ViewHolder {
    Context mContext;
    View mConvertView;
    TimelineItemView timelineItemView;
    /**
     * When true, newItemView builds the pinned variant.
     */
    boolean isTopModel;
    TripBaseFragment bizFragment;
    public TwitterRecyclerHolder(View convertView, Context context, TripBaseFragment fragment) {
        this(convertView, context,fragment, false);
    }

    public TwitterRecyclerHolder(View convertView, Context context,
            TripBaseFragment fragment,  boolean isTopModel) {
        super(convertView);
        mConvertView = convertView;
        mContext = context;
        bizFragment=fragment;
        this.isTopModel = isTopModel;
        // newItemView runs inside the constructor, so an override can use only the fields assigned
        // above this line.
        timelineItemView=newItemView();
    }


    protected TimelineItemView newItemView(){
        return isTopModel?new TimelineItemViewTop(mContext, bizFragment):
                new TimelineItemView(mContext, bizFragment);
    }
    /**
     * Inflates the item's content into the row view and sets the row's selector background. It is
     * meant to be called once per holder.
     */
    public void bindView() {
        timelineItemView.inflateView(mConvertView);
        mConvertView
                .setBackgroundResource(R.drawable.discovery_timeline_item_selector);
    }

    /**
     * Fills the already inflated row from the status, passing along the position that the adapter
     * uses.
     */
    public void bindData(int position, StatusContent item) {
        timelineItemView.bindingData(mConvertView, item, position);
    }
}
