/*
 * Binds one small advertising card in a feed list and handles its tap. getInstance inflates the
 * card layout and builds the holder; the constructor caches the title, subtitle, footer and
 * picture views and installs the click listener once. bindData, called for each row, stores the
 * feed item and position in fields that the click listener reads later, so a tap acts on whatever
 * was last bound. Binding registers an exposure tag with the UT tracker, and a tap uploads a click
 * event before opening the item's jump target.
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
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.recommand.model.HomeCardAdSmallModel;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class CardAdSmallViewHolder extends RecyclerView.ViewHolder {

    Context mContext;
    /**
     * Feed item from the last successful bindData; it stays null until then, which keeps the click
     * listener inert.
     */
    DiscoverResponse.Feed dataSource;

    TextView title;
    TextView subTitle;
    TextView footTitle;
    ZenvelixImageView picture;

    View rootView;
    /**
     * Adapter position from the last bind; the click event records it as is, while the exposure
     * tag uses it plus one.
     */
    int mPosition;

    public CardAdSmallViewHolder(View view, Context context) {
        super(view);
        this.rootView = view;
        this.mContext = context;
        title = (TextView) view.findViewById(R.id.title);
        subTitle = (TextView) view.findViewById(R.id.sub_title);
        footTitle = (TextView) view.findViewById(R.id.foot_title);
        picture = (ZenvelixImageView) view.findViewById(R.id.picture);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until an item with a jump target has been bound.
                if (dataSource != null && dataSource.jumpInfo != null) {
                    Map<String, String> map = new HashMap<>(4);

                    map.put("postId", dataSource.contentId);
                    map.put("type", dataSource.type);
                    map.put("trackArgs", String.valueOf(dataSource.trackArgs));
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "click-card", map, "card", String.valueOf(mPosition));
                    Utils.openJumpInfo(mContext, dataSource.jumpInfo);
                }
            }
        });

    }

    /**
     * Returns null when there is no parent; otherwise inflates against the parent for layout
     * params without attaching to it.
     */
    public static CardAdSmallViewHolder getInstance(ViewGroup parentView, Context context) {
        if (parentView == null) {
            return null;
        }
        View v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.discovery_card_ad_small_item_layout, parentView, false);
        CardAdSmallViewHolder cardAdSmallViewHolder = new CardAdSmallViewHolder(v, context);
        return cardAdSmallViewHolder;
    }

    public void bindData(int position, DiscoveryDetailBaseCellModel discoveryDetailBaseCellModel) {
        // A model of another type, or one without data, returns early and leaves the holder
        // showing and tracking its previous item.
        if (discoveryDetailBaseCellModel == null || !(discoveryDetailBaseCellModel instanceof HomeCardAdSmallModel)) {
            return;
        }
        HomeCardAdSmallModel model = (HomeCardAdSmallModel) discoveryDetailBaseCellModel;
        if (model.data == null) {
            return;
        }
        dataSource = model.data;
        mPosition = position;
        // With no image URL the picture is left untouched, so a recycled holder can still show the
        // previous item's image.
        if (dataSource.imageInfo != null && !TextUtils.isEmpty(dataSource.imageInfo.image)) {
            picture.setImageUrl(dataSource.imageInfo.image);
        }
        title.setText(dataSource.title);
        // An empty subtitle or footer is collapsed with GONE so that it takes no space.
        if (!TextUtils.isEmpty(dataSource.subTitle)) {
            subTitle.setText(dataSource.subTitle);
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dataSource.footTitle)) {
            footTitle.setText(dataSource.footTitle);
            footTitle.setVisibility(View.VISIBLE);
        } else {
            footTitle.setVisibility(View.GONE);
        }

        Map<String, String> map = new HashMap<>(4);
        // The spm suffix is 1-based: position 0 gives 181.7992089.card.1, and the same number is
        // passed with the tag name.
        map.put("spm", "181.7992089.card." + String.valueOf((mPosition + 1)));
        map.put("trackArgs", String.valueOf(dataSource.trackArgs));
        UTAnalytics.getInstance().
                getDefaultTracker().
                setExposureTag(itemView, "card_recommend", String.valueOf(mPosition + 1), map);
    }
}
