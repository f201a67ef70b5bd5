/*
 * Supplies RecyclerView rows from a list of PoiSearchModel, where each model's view type picks the
 * row. Type 0 is a place with name, address and a selection mark; type 1 is a footer that shows
 * either a spinner or an end-of-list tip. The owner sets the footer state with setHasNextPage,
 * then pushes the full row list with updateData. Tapping a place row records it as selected and
 * reports its position to the click callback given in the constructor.
 */
package com.taobao.trip.discovery.qwitter.poiSearch.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.poiSearch.MapLocationCommonFragment;
import com.taobao.trip.discovery.qwitter.poiSearch.model.PoiSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 微淘地图
 */

public class MapLocationPoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, resetSelect leaves no row selected; when false, row 0 starts selected.
     */
    private boolean notSelect = false;

    /**
     * Decides the footer's look; it is read only when a footer row is bound.
     */
    private boolean isHasNextPage;

    private MapLocationCommonFragment.RecylerViewItemOnClick mRecylerViewItemOnClick;
    /**
     * Index of the row showing the select mark, or -1 for none.
     */
    private int positionSelected;
    /**
     * Owned by the adapter: updateData copies elements into it, so later changes to the caller's
     * list do not appear until the next update.
     */
    private List<PoiSearchModel> poiItems = new ArrayList<PoiSearchModel>();


    public MapLocationPoiAdapter(boolean notSelect, MapLocationCommonFragment.RecylerViewItemOnClick recylerViewItemOnClick) {
        this.mRecylerViewItemOnClick = recylerViewItemOnClick;
        this.notSelect = notSelect;
        resetSelect();
        isHasNextPage = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_map_poi_list_item, parent, false);
                holder = new ViewHolderItem(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_map_item_card_bottom_load, parent, false);
                holder = new BottomLoadViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoiSearchModel model;
        int viewtype = getItemViewType(position);
        if (poiItems == null || poiItems.size() == 0) {
            return;
        }

        model = poiItems.get(position);

        if (model == null) {
            return;
        }

        switch (viewtype) {
            case 0:
                ViewHolderItem itemHolder = (ViewHolderItem) holder;
                itemHolder.position = position;
                // Row 0 shows a fixed title instead of its POI name when it is the user's own
                // location (a POI without an id); its address still comes from the model.
                if (position == 0 && TextUtils.isEmpty(model.getPoiItem().getPoiId())) {
                    itemHolder.title.setText("\u4f4d\u7f6e");
                } else {
                    itemHolder.title.setText(model.getPoiName());
                }

                itemHolder.address.setText(model.getPoiAddress());
                // Each bind sets the mark's visibility in both cases, so a recycled holder does
                // not keep another row's mark.
                if (position == positionSelected) {
                    itemHolder.select.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.select.setVisibility(View.GONE);
                }

                break;
            case 1:
                BottomLoadViewHolder holder1 = (BottomLoadViewHolder) holder;

                // Shows the spinner while more pages are expected, otherwise the end tip.
                if (isHasNextPage) {
                    holder1.loadingPb.setVisibility(View.VISIBLE);
                    holder1.tipsTv.setVisibility(View.GONE);
                } else {
                    holder1.loadingPb.setVisibility(View.GONE);
                    holder1.tipsTv.setVisibility(View.VISIBLE);
                    holder1.tipsTv.setText("\u4eb2\uff0c\u6ca1\u6709\u66f4\u591a\u4e86...");
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the footer row when one is present.
        return poiItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return poiItems.get(position).getViewType();
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.isHasNextPage = hasNextPage;
    }

    /**
     * Replaces the whole list rather than merging into it, and redraws every row.
     */
    public void updateData(List<PoiSearchModel> poiItems) {
        if (this.poiItems != null) {
            this.poiItems.clear();
            this.poiItems.addAll(poiItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public PoiSearchModel getItem(int position) {
        if (position >= 0 && position < poiItems.size())
            return poiItems.get(position);
        return null;
    }

    /**
     * Called from the constructor. For example, notSelect true gives -1, which matches no row, so
     * no mark is shown.
     */
    public void resetSelect() {
        if (notSelect) {
            positionSelected = -1;
        } else {
            positionSelected = 0;
        }
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public TextView address;
        public ImageView select;
        /**
         * Updated on each bind so the click reports the row's current position; a value of -1
         * makes the click do nothing.
         */
        public int position;

        public ViewHolderItem(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.poi_name);
            address = (TextView) view.findViewById(R.id.poi_address);
            select = (ImageView) view.findViewById(R.id.discovery_select);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (position != -1) {

                // The selection is stored before the callback runs, so a redraw triggered by the
                // callback shows the mark on this row.
                positionSelected = position;

                mRecylerViewItemOnClick.OnItemClick(view, position);
            }

        }
    }

    /**
     * Footer holder with no click listener, so tapping the footer does nothing.
     */
    public class BottomLoadViewHolder extends RecyclerView.ViewHolder {

        protected TextView tipsTv;
        protected ProgressBar loadingPb;

        public BottomLoadViewHolder(View itemView) {
            super(itemView);
            tipsTv = (TextView) itemView.findViewById(R.id.tips_tv);
            loadingPb = (ProgressBar) itemView.findViewById(R.id.loading_pb);
        }
    }
}
