/*
 * Shows a chosen video's cover in the publish media grid. It reuses the photo item layout, but the
 * play icon and the delete badge are always visible. A tap on the play icon reports an item click
 * and a tap on the badge reports a delete, both with the position from the last bindViewHolder
 * call. The cover image itself has no tap or long-press handling.
 */
package com.taobao.trip.discovery.qwitter.publish.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvelix.business.upload.PhotoModel;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.publish.DiscoveryUtils;
import com.taobao.trip.discovery.qwitter.publish.interfaces.PublishClickListener;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    private View mView;
    ImageView icDeleteIv;
    ZenvelixImageView imageIv;
    ImageView playIcon;
    private PublishClickListener mListener;
    private int mPosition;

    /**
     * All view lookups and listeners depend on a non-null view; otherwise every field stays null
     * and no handlers are set.
     */
    public VideoViewHolder(View view, PublishClickListener listener) {
        super(view);
        if (view != null) {
            mView = view;
            icDeleteIv = view.findViewById(R.id.discovery_cb_delete);
            imageIv = view.findViewById(R.id.discovery_item_image);
            playIcon = view.findViewById(R.id.icon_play);
            DiscoveryUtils.resetItemView(imageIv);

            // Both icons are made visible once here and binding never hides them, unlike the photo
            // holder, where the badge follows a flag.
            icDeleteIv.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);

            mListener = listener;
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mView, mPosition);
                    }
                }
            });

            icDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCloseClick(mPosition);
                    }
                }
            });
        }
    }

    public static RecyclerView.ViewHolder getInstance(ViewGroup parent, PublishClickListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_item_publish, parent, false);
        return new VideoViewHolder(view, listener);
    }

    public void bindViewHolder(int position, PhotoModel model) {
        mPosition = position;
        // A null model or missing image view keeps the previous cover but still updates the
        // position.
        if (model != null && imageIv != null)
            imageIv.setImageUrl(model.getOriginalPath());
    }
}
