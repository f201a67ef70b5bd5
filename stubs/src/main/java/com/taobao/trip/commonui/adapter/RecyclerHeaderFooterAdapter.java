// Stand-in for commonui's RecyclerView adapter base: subclasses give the content rows; this
// version adds no header or footer rows of its own, so adapter positions are content positions.
package com.taobao.trip.commonui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class RecyclerHeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public RecyclerHeaderFooterAdapter(RecyclerView recyclerView) {
    }

    /** Rows at the top that are headers rather than data. */
    public int getHeaderCount() {
        return 0;
    }

    public abstract int getContentItemCount();

    public int getContentItemViewType(int position) {
        return 0;
    }

    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(VH holder, int position);

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getContentItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindContentViewHolder(holder, position);
    }
}
