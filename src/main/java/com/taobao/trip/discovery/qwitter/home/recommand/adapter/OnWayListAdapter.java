/*
 * Same single-type pattern for DiscoverHomeOnWay items: one OnWayListItemViewHolder row per list
 * entry, bound by position. The list passed to the constructor is held, not copied.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.OnWayListItemViewHolder;

import java.util.List;

public class OnWayListAdapter extends RecyclerView.Adapter {
    List<NetRecommendModel.DiscoverHomeOnWay> dataList;

    public OnWayListAdapter(List<NetRecommendModel.DiscoverHomeOnWay> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        // Every row gets the same holder regardless of viewType, so binding relies on getInstance
        // returning an OnWayListItemViewHolder.
        RecyclerView.ViewHolder viewHolder = OnWayListItemViewHolder.getInstance(viewGroup);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        if (viewHolder != null) {
            NetRecommendModel.DiscoverHomeOnWay data = dataList.get(position);
            ((OnWayListItemViewHolder)viewHolder).bindData(position, data);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached for it.
        return (dataList == null) ? 0 : dataList.size();
    }
}
