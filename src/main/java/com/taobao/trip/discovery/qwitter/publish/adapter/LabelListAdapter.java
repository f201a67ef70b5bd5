/*
 * Shows a list of hot-topic labels in a RecyclerView, with each row built and bound by
 * LabelViewHolder and clicks passed to a shared RecyclerClick. setmRecyclerClick must be called
 * before the first rows are created, because the listener is handed to each holder when that
 * holder is made.
 */
package com.taobao.trip.discovery.qwitter.publish.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.publish.interfaces.RecyclerClick;
import com.taobao.trip.discovery.qwitter.publish.viewholder.LabelViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LabelListAdapter extends RecyclerView.Adapter<LabelViewHolder> {

    List<DiscoveryPublishConfigBean.HotTopicListBean> mLabelList;
    private RecyclerClick mRecyclerClick;

    /**
     * A null list becomes an empty one; any other list is used by reference, not copied.
     */
    public LabelListAdapter(List<DiscoveryPublishConfigBean.HotTopicListBean> labelList) {
        if (labelList == null) {
            mLabelList = new ArrayList<>();
        } else {
            mLabelList = labelList;
        }
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the list is swapped in and all
     * rows are redrawn.
     */
    public void updateData(List<DiscoveryPublishConfigBean.HotTopicListBean> labelList) {
        if (labelList != null) {
            mLabelList = labelList;
            notifyDataSetChanged();
        }
    }

    public void setmRecyclerClick(RecyclerClick mRecyclerClick) {
        this.mRecyclerClick = mRecyclerClick;
    }

    /**
     * Returns null for a position outside the list, so callers can pass an unchecked adapter
     * position.
     */
    public DiscoveryPublishConfigBean.HotTopicListBean getItemData(int position) {
        if (mLabelList == null || position < 0 || position >= mLabelList.size()) {
            return null;
        }
        return mLabelList.get(position);
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return LabelViewHolder.getInstance(parent, mRecyclerClick);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        if (holder != null && mLabelList != null) {
            holder.bindView(position, mLabelList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mLabelList == null ? 0 : mLabelList.size();
    }
}
