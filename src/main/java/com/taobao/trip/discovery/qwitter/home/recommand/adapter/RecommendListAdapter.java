/*
 * Drives the recommendation feed on top of RecyclerHeaderFooterAdapter, which handles header and
 * footer rows while this class supplies the content rows. Each model's mModelType picks a holder:
 * 1 on-way, 2 together, 3 activity, 4 card, 5 big ad card, 6 small ad card. Data arrives by
 * replacing the list, inserting new items ahead of the cards, appending a page, or clearing, and
 * each path notifies the RecyclerView.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.trip.commonui.adapter.RecyclerHeaderFooterAdapter;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.ActivityViewHolder;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.CardAdBigViewHolder;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.CardAdSmallViewHolder;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.CardViewHolder;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.OnWayViewHolder;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.TogetherViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends RecyclerHeaderFooterAdapter {

    /**
     * Starts as an empty ArrayList so pullUpdateData and addMoreData can add before any
     * updateData; after updateData it is the caller's own list, and later inserts change that
     * list.
     */
    List<DiscoveryDetailBaseCellModel> dataList = new ArrayList<>();
    /**
     * Passed on to the card holders for types 4 to 6.
     */
    Context mContext;

    public RecommendListAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView);
        mContext = context;
    }

    @Override
    public int getContentItemViewType(int position) {
        // Reads the type from the model, and returns 0 only when the list is empty, which
        // onCreateContentViewHolder maps to the on-way holder.
        return (dataList != null && dataList.size() != 0 ) ? dataList.get(position).mModelType : 0;
    }

    @Override
    public int getContentItemCount() {
        return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewtype){
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewtype) {
            case 1 : {
                viewHolder = OnWayViewHolder.getInstance(parent);
                break;
            }
            case 2: {
                viewHolder = TogetherViewHolder.getInstance(parent);
                break;
            }
            case 3: {
                viewHolder = ActivityViewHolder.getInstance(parent);
                break;
            }
            case 4 : {
                viewHolder = CardViewHolder.getInstance(parent, mContext);
                break;
            }
            case 5 : {
                viewHolder = CardAdBigViewHolder.getInstance(parent, mContext);
                break;
            }
            case 6 : {
                viewHolder = CardAdSmallViewHolder.getInstance(parent, mContext);
                break;
            }
        }

        // Any type outside 1 to 6, including the 0 above, falls back to an OnWayViewHolder so
        // unknown types still get a holder.
        return (viewHolder == null) ? OnWayViewHolder.getInstance(parent) : viewHolder;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        if (dataList != null) {
            // The type is read again from the same model so the cast below matches the holder
            // created for that type; types outside 1 to 6 are left unbound.
            int viewType = getContentItemViewType(position);
            DiscoveryDetailBaseCellModel data = dataList.get(position);

            switch (viewType) {
                case 1: {
                    OnWayViewHolder onWayViewHolder = (OnWayViewHolder) viewHolder;
                    onWayViewHolder.bindData(position, data);
                    break;
                }
                case 2: {
                    TogetherViewHolder togetherViewHolder = (TogetherViewHolder) viewHolder;
                    togetherViewHolder.bindData(position, data);
                    break;
                }
                case 3: {
                    ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;
                    activityViewHolder.bindData(position, data);
                    break;
                }
                case 4: {
                    CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
                    cardViewHolder.bindData(position, data);
                    break;
                }
                case 5: {
                    CardAdBigViewHolder cardViewHolder = (CardAdBigViewHolder) viewHolder;
                    cardViewHolder.bindData(position, data);
                    break;
                }
                case 6: {
                    CardAdSmallViewHolder cardViewHolder = (CardAdSmallViewHolder) viewHolder;
                    cardViewHolder.bindData(position, data);
                    break;
                }
            }
        }
    }

    public void updateData(List<DiscoveryDetailBaseCellModel> list) {
        if (list != null) {
            // The adapter now holds the given list itself; a null list is ignored and the current
            // rows stay.
            dataList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * 增加推荐数据，插入到第一张卡片（类型4/5/6）之前，没有卡片时插入到开头
     */
    public void pullUpdateData(List<DiscoveryDetailBaseCellModel> list) {
        if (list != null) {
            // The default of 0 puts the new items at the top when no card of type 4, 5 or 6
            // exists.
            int insertIndex = 0;
            for (int i = 0; i < dataList.size(); i++) {
                DiscoveryDetailBaseCellModel baseCellModel = dataList.get(i);
                if (baseCellModel.mModelType == 4
                        || baseCellModel.mModelType == 5
                        || baseCellModel.mModelType == 6) {
                    insertIndex = i;
                    break;
                }
            }

            // 反向插入
            for (int i = list.size() - 1; i >= 0; i--) {
                dataList.add(insertIndex, list.get(i));
            }

            notifyDataSetChanged();
        }
    }

    public void addMoreData(List<DiscoveryDetailBaseCellModel> list) {
        if (list != null) {
            int oriSize = dataList.size();
            dataList.addAll(list);
            // Notifies only the appended range starting at the old size, e.g. 10 rows plus 5 new
            // ones report an insert of 5 at 10, so existing rows are not rebound.
            notifyItemRangeInserted(oriSize, list.size());
        }
    }

    public void clear() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }
}
