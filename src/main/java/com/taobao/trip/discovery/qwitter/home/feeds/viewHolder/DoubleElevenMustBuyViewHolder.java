/*
 * Shows a grid of banner items for the hot list module cell. initView gives the grid an adapter
 * over a holder-owned list. bindData replaces that list's contents with the model's double11Feeds
 * items and notifies the adapter, so the same adapter instance serves every bind.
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
import com.taobao.trip.discovery.qwitter.home.feeds.adapter.DoubleElevenMustBuyViewAdapter;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryBannerBean;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class DoubleElevenMustBuyViewHolder  extends BaseDiscoveryDetailComponent {
    private View mCellRootView;
    private Context mContext;
    private ExpandGridView mMustBuyView;
    private DoubleElevenMustBuyViewAdapter mMustBuyViewAdapter;
    private List<DiscoveryBannerBean> mDataList;


    /**
     * The stored context is passed to the grid adapter created in initView.
     */
    public DoubleElevenMustBuyViewHolder(View rootView, Context context){
        super(rootView);
        mCellRootView = rootView;
        mContext = context;
        this.initView(rootView);

    }

    public static DoubleElevenMustBuyViewHolder getInstance(ViewGroup parent, Context context) {
        if (parent == null) return null;
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_double_eleven_must_buy_cell, parent, false);
        DoubleElevenMustBuyViewHolder componentHolder = new DoubleElevenMustBuyViewHolder(convertView, context);
        return componentHolder;
    }

    @Override
    public String getCellType() {
        // Type string identifying this cell in the feed.
        return "HOT_LIST_MODULE";
    }

    private void initView(View view){
        mMustBuyView = (ExpandGridView)view.findViewById(R.id.gv_must_buy_view);
        mDataList = new ArrayList<>();
        // The adapter is built on mDataList, so later changes to that list are what the grid
        // displays.
        mMustBuyViewAdapter = new DoubleElevenMustBuyViewAdapter(mDataList, mContext);
        mMustBuyView.setAdapter(mMustBuyViewAdapter);

    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel model, int position) {
        super.bindData(model, position);
        // Null or foreign models are skipped. An absent or empty feed list leaves the current grid
        // items in place rather than clearing them.
        if(model == null || !(model instanceof FeedsUIBaseModel)){return;}
        FeedsUIBaseModel feedsData = (FeedsUIBaseModel) model;
        if(feedsData.double11Feeds != null && CollectionUtils.isNotEmpty(feedsData.double11Feeds.list)){
            // Copies the model's items into the shared list, then notifies so the grid redraws
            // with the new contents.
            mDataList.clear();
            mDataList.addAll(feedsData.double11Feeds.list);
            mMustBuyViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasScmArgs() {
        // Returning false tells the base component this cell supplies no scm arguments.
        return false;
    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }
}
