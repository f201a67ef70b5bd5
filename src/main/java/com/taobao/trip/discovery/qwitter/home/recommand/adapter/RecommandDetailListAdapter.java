/*
 * Lays out a detail list of two row kinds: position 0 uses the user-info cell and every other
 * position the content cell. getItemViewType picks the kind, and onCreateViewHolder inflates the
 * matching layout and wraps it in a RecommandDetailItemViewHolder. Binding does nothing, so rows
 * show only what their layouts hold.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.RecommandDetailItemViewHolder;

public class RecommandDetailListAdapter extends RecyclerView.Adapter {
    /**
     * 用户信息卡片
     */
    private final static int TYPE_USER_INFO = 1;
    /**
     * 详情内容卡片
     */
    private final static int TYPE_CONTENT = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_CONTENT : {
                // Inflating with the parent and attachToRoot false gives the cell the parent's
                // layout params while leaving RecyclerView to attach it.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_detail_travel_note_content_cell,
                        parent,
                        false);
            }
            break;
            case TYPE_USER_INFO: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_detail_user_info_cell,
                        parent,
                        false);
            }
            break;
        }
        return new RecommandDetailItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A fixed count of 20: one user-info row and 19 content rows.
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_USER_INFO;
        return TYPE_CONTENT;
    }
}
