/*
 * Shows a grid of banner items for the color module cell. initView gives the grid an adapter over
 * a list the holder owns. bindData refills that same list from the model's double11Feeds list and
 * notifies the adapter, so the grid redraws without a new adapter.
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
import com.taobao.trip.discovery.qwitter.home.feeds.adapter.DoubleElevenColorTripViewAdapter;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryBannerBean;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class DoubleElevenColorTripViewHolder  extends BaseDiscoveryDetailComponent {
    private View mCellRootView;
    private Context mContext;
    private ExpandGridView mColorTripView;
    private DoubleElevenColorTripViewAdapter mColorTripViewAdapter;
    private List<DiscoveryBannerBean> mDataList;


    /**
     * The stored context is handed to the grid adapter when initView runs.
     */
    public DoubleElevenColorTripViewHolder(View rootView, Context context){
        super(rootView);
        mCellRootView = rootView;
        mContext = context;
        this.initView(rootView);
    }

    public static DoubleElevenColorTripViewHolder getInstance(ViewGroup parent, Context context) {
        if (parent == null) return null;
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_double_eleven_color_trip_cell, parent, false);
        DoubleElevenColorTripViewHolder componentHolder = new DoubleElevenColorTripViewHolder(convertView, context);
        return componentHolder;
    }

    @Override
    public String getCellType() {
        // Type string identifying this cell in the feed.
        return "COLOR_MODULE";
    }

    @Override
    public boolean hasScmArgs() {
        // Returning false tells the base component this cell carries no scm arguments.
        return false;
    }

    private void initView(View view){
        mColorTripView = (ExpandGridView)view.findViewById(R.id.egv_color_trip_view);
        mDataList = new ArrayList<>();
        // The adapter keeps this list, so clearing and refilling it in bindData changes what the
        // grid shows.
        mColorTripViewAdapter = new DoubleElevenColorTripViewAdapter(mDataList, mContext);
        mColorTripView.setAdapter(mColorTripViewAdapter);

    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel model, int position) {
        super.bindData(model, position);
        // A null or foreign model is ignored. A missing or empty feed list also keeps the items
        // already shown rather than blanking the grid.
        if(model == null || !(model instanceof FeedsUIBaseModel)){return;}
        FeedsUIBaseModel feedsData = (FeedsUIBaseModel) model;
        if(feedsData.double11Feeds != null && CollectionUtils.isNotEmpty(feedsData.double11Feeds.list)){
            // Clear then addAll copies the model's items into the shared list;
            // notifyDataSetChanged then makes the grid re-read it.
            mDataList.clear();
            mDataList.addAll(feedsData.double11Feeds.list);
            mColorTripViewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public View getCellRootView() {
        return mCellRootView;
    }
}
