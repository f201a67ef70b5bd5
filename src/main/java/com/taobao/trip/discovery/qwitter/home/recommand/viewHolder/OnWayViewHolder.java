/*
 * Provides a RecyclerView row that spans the full width of a staggered grid and shows an
 * OnWayModel's onWayList as a horizontally scrolling inner list. getInstance inflates the row
 * layout and builds the holder; bindData then gives the inner RecyclerView a new horizontal
 * LinearLayoutManager and a new OnWayListAdapter on each call.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.viewHolder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.recommand.adapter.OnWayListAdapter;
import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;
import com.taobao.trip.discovery.qwitter.home.recommand.model.OnWayModel;

import java.util.List;

/**
 * 在路上列表
 **/
public class OnWayViewHolder extends RecyclerView.ViewHolder {

    RecyclerView contentList;
    Context mContext;

    public OnWayViewHolder(View itemView) {
        super(itemView);
        contentList = (RecyclerView) itemView.findViewById(R.id.content);
        mContext = itemView.getContext();
        // The cast needs the parent RecyclerView to use a StaggeredGridLayoutManager, because
        // inflating with that parent makes it generate the item's layout params; full span makes
        // the row cover every column.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
    }

    public static OnWayViewHolder getInstance(ViewGroup parentView){
        // A null parent yields a null holder instead of an inflated row.
        if(parentView == null){
            return  null;
        }
        View v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.discovery_onway_item_layout,parentView,false);
        return new OnWayViewHolder(v);
    }



    public void bindData(int position, DiscoveryDetailBaseCellModel data){
        // Anything other than an OnWayModel with a non-empty onWayList returns early, so the inner
        // list keeps whatever it showed before.
        if(data == null || !(data instanceof OnWayModel)){
            return;
        }
        OnWayModel onWayModel = (OnWayModel) data;
        if(onWayModel.data == null || onWayModel.data.onWayList == null || onWayModel.data.onWayList.size() <= 0){
            return;
        }
        List<NetRecommendModel.DiscoverHomeOnWay> onways = onWayModel.data.onWayList;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentList.setLayoutManager(linearLayoutManager);
        OnWayListAdapter listAdapter = new OnWayListAdapter(onways);
        contentList.setAdapter(listAdapter);
    }
}
