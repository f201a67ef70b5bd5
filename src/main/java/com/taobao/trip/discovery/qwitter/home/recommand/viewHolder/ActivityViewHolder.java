/*
 * Shows the activity section as one full-width row with a title, a subtitle and a horizontal
 * RecyclerView of its entries. getInstance inflates the row layout, and the constructor makes the
 * row span every column of the staggered grid. bindData checks that the cell is an ActivityModel
 * with data, then fills the inner list through an ActivityListAdapter and sets the texts.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.viewHolder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.recommand.adapter.ActivityListAdapter;
import com.taobao.trip.discovery.qwitter.home.recommand.model.ActivityModel;
import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;

import java.util.List;

public class ActivityViewHolder extends RecyclerView.ViewHolder {

    RecyclerView contentRecycler;
    TextView title;
    TextView subTitle;
    Context mContext;


    public ActivityViewHolder(View itemView) {
        super(itemView);
        contentRecycler = itemView.findViewById(R.id.content);
        title = itemView.findViewById(R.id.title);
        subTitle = itemView.findViewById(R.id.sub_title);
        mContext = itemView.getContext();
        // The cast requires the parent RecyclerView to use a StaggeredGridLayoutManager; with
        // another layout manager it throws ClassCastException. setFullSpan(true) makes this row
        // take all columns instead of one.
        final StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        lp.setFullSpan(true);

    }

    /**
     * 获取ActivityViewHolder实例
     *
     * @param parent 父容器
     * @return ActivityViewHolder
     */
    public static ActivityViewHolder getInstance(final ViewGroup parent) {
        if (null == parent) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent gives the view layout params from the parent's layout
        // manager, and the constructor's cast depends on those params.
        View itemView = inflater.inflate(R.layout.discovery_activity_item_layout, parent, false);

        return new ActivityViewHolder(itemView);
    }


    /**
     * 刷新
     *
     * @param model
     */
    public void bindData(int position,DiscoveryDetailBaseCellModel model) {
        // A null model or any other cell model type is ignored without error.
        if (null == model || !(model instanceof ActivityModel)) {
            return;
        }
        ActivityModel activityModel = (ActivityModel) model;
        if (null == activityModel.data) {
            return;
        }
        // A null or empty list leaves the inner RecyclerView as it was; otherwise, every bind sets
        // a new horizontal layout manager and a new adapter over the list.
        if (activityModel.data.activityList != null && activityModel.data.activityList.size()>0) {
            List<NetRecommendModel.DiscoverHomeActivity> activityList;
            activityList = activityModel.data.activityList;
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            contentRecycler.setLayoutManager(layoutManager);
            ActivityListAdapter listAdapter = new ActivityListAdapter(activityList);
            contentRecycler.setAdapter(listAdapter);
        }
        // Blank titles and subtitles are skipped, so the text already in the layout stays.
        if (!TextUtils.isEmpty(activityModel.data.activityTitle)){
             title.setText(activityModel.data.activityTitle);
        }
        if (!TextUtils.isEmpty(activityModel.data.activitySubTitle)){
            subTitle.setText(activityModel.data.activitySubTitle);
        }
    }
}
