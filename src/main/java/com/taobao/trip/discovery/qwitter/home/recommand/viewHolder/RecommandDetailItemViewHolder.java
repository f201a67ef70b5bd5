/*
 * Wraps a row view in a RecyclerView holder without looking up child views or binding data.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecommandDetailItemViewHolder extends RecyclerView.ViewHolder {
    public RecommandDetailItemViewHolder(View itemView) {
        super(itemView);
    }

}
