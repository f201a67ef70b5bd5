/*
 * Binds one on-the-way list item, showing an avatar, a picture, a title and a tag, and opens the
 * item's jump target on tap. The constructor caches the views, takes the context from the item
 * view, and installs the click listener. bindData stores the position and the jump info that the
 * listener reads.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;

public class OnWayListItemViewHolder extends RecyclerView.ViewHolder {

    ImageView header;
    ZenvelixImageView bigPic;
    TextView title;
    TextView subTitle;
    View rootView;
    Context mContext;
    /**
     * Jump target from the last bind with non-null data; taps do nothing while it is null.
     */
    TripJumpInfo mTripJumpInfo;
    /**
     * Set on every bind, even when the data is null; the click event reports it plus one.
     */
    int mPosition;

    public OnWayListItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        header = (ImageView) itemView.findViewById(R.id.header);
        bigPic = (ZenvelixImageView) itemView.findViewById(R.id.bigPic);
        title = (TextView) itemView.findViewById(R.id.title);
        subTitle = (TextView) itemView.findViewById(R.id.subTitle);
        mContext = itemView.getContext();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTripJumpInfo != null) {
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "click-ontheway", null, "ontheway", String.valueOf(mPosition + 1));
                    Utils.openJumpInfo(mContext, mTripJumpInfo);
                }
            }
        });
    }

    /**
     * Returns null without a parent; otherwise inflates with the parent's context and layout
     * params but does not attach.
     */
    public static OnWayListItemViewHolder getInstance(ViewGroup parentView) {
        if (parentView == null) {
            return null;
        }
        View v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.discovery_onway_list_item_layout, parentView, false);
        OnWayListItemViewHolder onWayViewHolder = new OnWayListItemViewHolder(v);
        return onWayViewHolder;
    }

    public void bindData(int position, NetRecommendModel.DiscoverHomeOnWay onWay) {
        this.mPosition = position;
        // Null data updates only the position, so the views and the jump target keep the previous
        // item.
        if (onWay != null) {
            // The avatar is hidden when its URL is empty; otherwise the default avatar shows while
            // the image loads.
            if (!TextUtils.isEmpty(onWay.userIcon)) {
                Phenix.instance().load(onWay.userIcon)
                        .placeholder(R.drawable.ic_element_default_avatar)
                        .into(header);
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(onWay.image)) {
                bigPic.setImageUrl(onWay.image);
                bigPic.setPlaceHoldImageResId(R.drawable.discovery_default_topic_logo);
                bigPic.setVisibility(View.VISIBLE);
            } else {
                bigPic.setVisibility(View.GONE);
            }
            // footTitle fills the title even when empty, and tag fills the subtitle, which
            // collapses when empty.
            title.setText(onWay.footTitle);
            if (!TextUtils.isEmpty(onWay.tag)) {
                subTitle.setText(onWay.tag);
                subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.GONE);
            }
            mTripJumpInfo = onWay.jumpInfo;
        }
    }
}
