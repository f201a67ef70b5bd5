/*
 * Shows one activity entry, a title and a picture, as an item of the horizontal activity row, and
 * opens its jump URL on tap. getInstance inflates the item layout and builds the holder. bindData
 * stores the position and jump info, which the click listener, set once in the constructor, reads
 * later.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;

public class ActivityListItemViewHolder extends RecyclerView.ViewHolder {

    int mPosition;
    ZenvelixImageView bigPic;
    TextView title;
    View rootView;
    TripJumpInfo mTripJumpInfo;
    Context mContext;

    public ActivityListItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        bigPic = itemView.findViewById(R.id.big_picture);
        title = itemView.findViewById(R.id.title);
        mContext = itemView.getContext();
        // The listener is attached once and reads mTripJumpInfo and mPosition at click time, so a
        // rebound holder reports and opens the entry from its latest bindData.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a binding has supplied non-null jump info.
                if (mTripJumpInfo != null) {
                    // Reports a 1-based index: position 0 is sent as "1".
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null,"click-Topic",null, "jumpTopic", String.valueOf(mPosition+1));
                    Nav.from(mContext).toUri(mTripJumpInfo.getJumpH5Url());
                }
            }
        });
    }

    /**
     * 获取ActivityListItemViewHolder实例
     *
     * @param parent 父容器
     * @return ActivityListItemViewHolder
     */
    public static ActivityListItemViewHolder getInstance(final ViewGroup parent) {
        // Returns null rather than inflating without a parent, so callers must check the result.
        if (null == parent) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the RecyclerView adds the view later, not the inflater.
        View itemView = inflater.inflate(R.layout.discovery_activity_list_item_layout, parent, false);

        return new ActivityListItemViewHolder(itemView);
    }



    /**
     * 刷新
     */
    public void bindData(int position,NetRecommendModel.DiscoverHomeActivity cardActivity) {
        // A null entry returns early and leaves the earlier binding's title, image and jump info
        // in place.
        if (null == cardActivity) {
            return;
        }
        mPosition = position;
        title.setText(cardActivity.title);
        if(!TextUtils.isEmpty(cardActivity.image)) {
            bigPic.setImageUrl(cardActivity.image);
            // The placeholder is set only together with a non-empty image URL.
            bigPic.setPlaceHoldImageResId(R.drawable.discovery_default_topic_logo);
        }
        mTripJumpInfo = cardActivity.jumpInfo;
    }
}
