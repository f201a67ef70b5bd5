/*
 * Holds the add-photo tile of the publish media grid. It shows no data and only forwards taps and
 * long presses to a PublishClickListener, with the position saved by bindViewHolder.
 */
package com.taobao.trip.discovery.qwitter.publish.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.publish.interfaces.PublishClickListener;

public class PhotoADDViewHolder extends RecyclerView.ViewHolder {
    private View mView;
    private PublishClickListener mListener;
    private int mPosition;

    public PhotoADDViewHolder(View view, PublishClickListener listener) {
        super(view);
        mView = view;
        mListener = listener;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, mPosition);
                }
            }
        });
        // The listener's answer decides whether the long press is consumed, and the holder itself
        // is passed along with the position; with no listener, false lets normal long-press
        // handling continue.
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    return mListener.onLongClick(mPosition, PhotoADDViewHolder.this);
                }
                return false;
            }
        });
    }

    public static RecyclerView.ViewHolder getInstance(ViewGroup parent, PublishClickListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_item_media_pic_add, parent, false);
        return new PhotoADDViewHolder(view,listener);
    }

    /**
     * Only the position changes per bind; the click handlers read it at tap time.
     */
    public void bindViewHolder(int position) {
        this.mPosition = position;
    }
}
