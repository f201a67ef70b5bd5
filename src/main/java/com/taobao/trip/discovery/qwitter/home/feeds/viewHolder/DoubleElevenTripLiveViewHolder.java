/*
 * Shows a grid of banner items for the live module cell. initView attaches an adapter that reads a
 * list owned by this holder. bindData clears and refills that list from the model's double11Feeds
 * items and notifies the adapter, keeping one adapter for the holder's whole life.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.adapter.DoubleElevenTripLiveViewAdapter;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryBannerBean;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class DoubleElevenTripLiveViewHolder  extends BaseDiscoveryDetailComponent {
    private View mCellRootView;
    private Context mContext;
    private ExpandGridView mTripLiveView;
    private DoubleElevenTripLiveViewAdapter mTripLiveViewAdapter;
    private List<DiscoveryBannerBean> mDataList;


    /**
     * The stored context is handed to the grid adapter in initView.
     */
    public DoubleElevenTripLiveViewHolder(View rootView, Context context){
        super(rootView);
        mCellRootView = rootView;
        mContext = context;
        this.initView(rootView);
    }

    public static DoubleElevenTripLiveViewHolder getInstance(ViewGroup parent, Context context) {
        if (parent == null) return null;
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_double_eleven_trip_live_cell, parent, false);
        DoubleElevenTripLiveViewHolder componentHolder = new DoubleElevenTripLiveViewHolder(convertView, context);
        return componentHolder;
    }

    @Override
    public String getCellType() {
        // Type string identifying this cell in the feed.
        return "LIVE_MODULE";
    }

    @Override
    public boolean hasScmArgs() {
        // Returning false tells the base component this cell has no scm arguments.
        return false;
    }

    private void initView(View view){
        mTripLiveView = (ExpandGridView)view.findViewById(R.id.gv_trip_live_view);
        mDataList = new ArrayList<>();
        // The adapter reads mDataList directly, so bindData updates the grid by editing that list.
        mTripLiveViewAdapter = new DoubleElevenTripLiveViewAdapter(mDataList, mContext);
        mTripLiveView.setAdapter(mTripLiveViewAdapter);

    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel model, int position) {
        super.bindData(model, position);
        // Null or foreign models do nothing. A missing or empty feed list keeps the previously
        // shown items.
        if(model == null || !(model instanceof FeedsUIBaseModel)){return;}
        FeedsUIBaseModel feedsData = (FeedsUIBaseModel) model;
        if(feedsData.double11Feeds != null && CollectionUtils.isNotEmpty(feedsData.double11Feeds.list)){
            // Replaces the shared list's contents with the model's items, then notifies so the
            // grid shows them.
            mDataList.clear();
            mDataList.addAll(feedsData.double11Feeds.list);
            mTripLiveViewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public View getCellRootView() {
        return mCellRootView;
    }
}
