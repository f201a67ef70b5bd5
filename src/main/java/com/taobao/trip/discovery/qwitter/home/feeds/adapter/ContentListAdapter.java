/*
 * Drives a RecyclerView from one list of FeedsUIBaseModel rows, using each row's mModelType as the
 * RecyclerView view type. onCreateViewHolder turns that number into a holder through the holder's
 * getInstance factory. onBindViewHolder reads the type back for the same position, casts the
 * holder to match and hands it the row. Callers fill the list through updateData, resetData or
 * loadMoreData, and each ends in notifyDataSetChanged when it changes the list. clear empties the
 * list in place without notifying.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.feeds.util.ViewSupplier;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentDoubleVideoViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentOneImageViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentSingleVideoViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentThreeImageViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentTopicViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentViewpagerViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.GroupChatViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.OnTogetherViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 为整个feed流的适配器：
 * 1.banner
 * 2.OnTogether
 * 3.topic
 * 4.card
 * 5.groupChat
 */
public class ContentListAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. The field is null until an update method runs, and getItemCount and
     * getItemViewType treat null as zero rows.
     */
    List<FeedsUIBaseModel> mDataList;
    /**
     * Taken from the parent each time a holder is created.
     */
    Context mContext;

    /**
     * One ViewSupplier is handed through setViewCacher to every group chat and video holder this
     * adapter creates, so they all share it.
     */
    ViewSupplier mViewSupplier = new ViewSupplier();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder mHolder = null;
        switch (viewType) {
            case 33:
                mHolder = OnTogetherViewHolder.getInstance(parent);
                break;
            case 38:
                mHolder = ContentTopicViewHolder.getInstance(parent);
                break;
            case 32:
                mHolder = ContentViewpagerViewHolder.getInstance(parent);
                break;
            case 36:
                mHolder = ContentOneImageViewHolder.getInstance(parent);
                break;
            case 37:
                mHolder = ContentThreeImageViewHolder.getInstance(parent);
                break;
            case 41:
                mHolder = GroupChatViewHolder.getInstance(parent);
                ((GroupChatViewHolder) mHolder).setViewCacher(mViewSupplier);
                break;
            case 40:
                mHolder = ContentSingleVideoViewHolder.getInstance(parent);
                ((ContentSingleVideoViewHolder) mHolder).setViewCacher(mViewSupplier);
                break;
            case 39:
                mHolder = ContentDoubleVideoViewHolder.getInstance(parent);
                ((ContentDoubleVideoViewHolder) mHolder).setViewCacher(mViewSupplier);
                break;
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again here rather than taken from the holder, so each cast must match
        // the holder that onCreateViewHolder built for the same number. A new type needs an entry
        // in both switches.
        int viewType = getItemViewType(position);
        FeedsUIBaseModel feedsUIBaseModel = mDataList.get(position);
        switch (viewType) {
            case 40:
                ((ContentSingleVideoViewHolder) holder).bindData(feedsUIBaseModel, position);
                break;
            case 39:
                ((ContentDoubleVideoViewHolder) holder).bindData(feedsUIBaseModel, position);
                break;
            case 33:
                ((OnTogetherViewHolder) holder).bindData(feedsUIBaseModel, position);
                break;
            case 38:
                ((ContentTopicViewHolder) holder).bindData(feedsUIBaseModel, position);
                break;
            case 32:
                ((ContentViewpagerViewHolder) holder).bindData(feedsUIBaseModel, position);
                break;
            case 36:
                ((ContentOneImageViewHolder) holder).bindData(feedsUIBaseModel, position);
                break;
            case 37:
                ((ContentThreeImageViewHolder) holder).bindData(feedsUIBaseModel, position);
                break;
            case 41:
                ((GroupChatViewHolder) holder).bindData(feedsUIBaseModel, position);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList != null) {
            DiscoveryDetailBaseCellModel modelInfo = mDataList.get(position);
            // A null row reports -1, which no case in either switch handles.
            return modelInfo == null ? -1 : modelInfo.mModelType;
        }
        return -1;
    }


    /**
     * Prepends new rows, dropping the current first row first if its type is 32. For rows [32, A,
     * B] and collect [X, Y], the list becomes [X, Y, A, B]. Null or empty input changes nothing.
     */
    public void updateData(List<FeedsUIBaseModel> collect) {
        if (collect == null || collect.size() == 0) return;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (mDataList.size() > 0) {
            // 首项为banner时替换
            if (mDataList.get(0).mModelType == 32) {
                mDataList.remove(0);
            }
            mDataList.addAll(0, collect);
            notifyDataSetChanged();
        } else {
            // With no current rows, the caller's list object is kept as-is. Later updateData,
            // loadMoreData and clear calls therefore change that same list.
            mDataList = collect;
            notifyDataSetChanged();
        }

    }

    /**
     * When a list already exists, collect replaces it as-is and the view redraws. Null or empty
     * input is ignored.
     */
    public void resetData(List<FeedsUIBaseModel> collect) {
        if (collect == null || collect.size() == 0) return;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList = collect;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends data after the current rows. For example, with 5 rows and 3 new ones there are 8
     * rows, index 5 is reported as the insert point, and a full refresh follows. Null input is
     * ignored, but an empty list still triggers the refresh.
     */
    public void loadMoreData(List<FeedsUIBaseModel> data) {
        if (data == null) {
            return;
        }

        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (mDataList != null) {
            int curSize = mDataList.size();
            mDataList.addAll(data);
            notifyItemInserted(curSize);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows in place without notifying, so the caller must trigger a refresh before the
     * RecyclerView reads the list again.
     */
    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
        }
    }
}
