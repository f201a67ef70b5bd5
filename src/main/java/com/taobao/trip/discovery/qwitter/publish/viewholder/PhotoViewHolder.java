/*
 * Shows one chosen photo in the publish media grid with an optional delete badge. The constructor
 * finds the image, delete and shadow views, sizes them through DiscoveryUtils with SHAWOW_WIDTH,
 * and routes image taps, long presses and badge taps to the PublishClickListener. bindViewHolder
 * then sets the position, the badge visibility and the image for each row, and every callback
 * reports that position.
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

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public View mView;
    public PublishClickListener mListener;
    public ImageView icDeleteIv;
    public ZenvelixImageView imageIv;
    private View mShadowView;
    public int mPosition;
    /**
     * Passed to both the image sizing helper and the shadow background helper, so the two stay
     * matched when it changes.
     */
    public static final int SHAWOW_WIDTH  = 4;


    public PhotoViewHolder(View view, PublishClickListener listener) {
        super(view);
        mView = view;
        mListener = listener;
        // With a null view nothing is looked up or wired, and every child view field stays null.
        if(mView!=null){
            icDeleteIv = mView.findViewById(R.id.discovery_cb_delete);
            imageIv = mView.findViewById(R.id.discovery_item_image);
            mShadowView = mView.findViewById(R.id.discovery_item_image_shadow);

            DiscoveryUtils.setItemSize(imageIv, SHAWOW_WIDTH);
            DiscoveryUtils.resetItemView(mShadowView);
            DiscoveryUtils.setShadowBackground(mShadowView, SHAWOW_WIDTH);
            imageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's root view, not the tapped image, along with the position.
                    if (mListener != null) mListener.onItemClick(mView, mPosition);
                }
            });

            imageIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's result decides whether the long press is consumed; without a
                    // listener it is not.
                    if (mListener != null) return mListener.onLongClick(mPosition, PhotoViewHolder.this);
                    return false;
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
        return new PhotoViewHolder(view, listener);
    }

    /**
     * isShow controls only the delete badge; model must be non-null because its path is read
     * without a check.
     */
    public void bindViewHolder(int position, PhotoModel model, boolean isShow) {
        mPosition = position;
        if (isShow) {
            icDeleteIv.setVisibility(View.VISIBLE);
        } else {
            icDeleteIv.setVisibility(View.GONE);
        }

        if (imageIv != null) {
            imageIv.setImageUrl(model.getOriginalPath());
        }
    }
}
