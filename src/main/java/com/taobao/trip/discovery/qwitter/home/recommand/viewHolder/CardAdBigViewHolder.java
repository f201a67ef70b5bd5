/*
 * Shows a big ad card from the feed (picture, topic and subtitle), reports its exposure when
 * bound, and opens its jump target on tap. getInstance inflates the layout and passes the given
 * Context on. bindData stores the feed and position, which the click listener, set once in the
 * constructor, reads at click time. Both tracking calls attach the feed's trackArgs as text.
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
import com.taobao.trip.discovery.qwitter.home.recommand.model.HomeCardAdBigModel;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class CardAdBigViewHolder extends RecyclerView.ViewHolder {
    ZenvelixImageView picture;
    TextView topic;
    TextView collect;
    View rootView;
    Context mContext;
    int mPosition;
    DiscoverResponse.Feed dataSource;

    /**
     * The Context passed in here, not the view's own, is the one used later to open the jump
     * target.
     */
    public CardAdBigViewHolder(View itemView, Context context) {
        super(itemView);
        rootView = itemView;
        mContext = context;
        collect = itemView.findViewById(R.id.collect);
        topic = itemView.findViewById(R.id.topic);
        picture = itemView.findViewById(R.id.picture);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a bound feed has a non-null jumpInfo.
                if (dataSource != null && dataSource.jumpInfo != null) {
                    // Click properties are the content id, the feed type and trackArgs turned into
                    // text with String.valueOf, so a null trackArgs is sent as "null".
                    final Map<String, String> properties = new HashMap<String, String>(4);
                    properties.put("postId", dataSource.contentId);
                    properties.put("type", dataSource.type);
                    properties.put("trackArgs", String.valueOf(dataSource.trackArgs));
                    // The click index is mPosition as stored, so position 3 is sent as "3".
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "click-card", properties, "card", String.valueOf(mPosition));
                    Utils.openJumpInfo(mContext,dataSource.jumpInfo);
                }
            }
        });
    }

    /**
     * Returns null when there is no parent; otherwise it inflates with attachToRoot false and
     * keeps the caller's Context.
     */
    public static CardAdBigViewHolder getInstance(final ViewGroup parent, Context context) {
        if (null == parent) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.discovery_card_ad_big_item_layout, parent, false);

        return new CardAdBigViewHolder(itemView, context);
    }

    public void bindData(int position, DiscoveryDetailBaseCellModel cellModel) {
        // Ignores null and any cell model other than HomeCardAdBigModel, and returns early when
        // the data is null, which leaves the earlier feed bound.
        if (null == cellModel || !(cellModel instanceof HomeCardAdBigModel)) {
            return;
        }
        HomeCardAdBigModel homeCardAdBigModel = (HomeCardAdBigModel) cellModel;
        if (null == homeCardAdBigModel.data) {
            return;
        }
        dataSource = homeCardAdBigModel.data;
        mPosition = position;
        // The picture is set only when imageInfo is non-null and its image URL is non-empty.
        if (dataSource.imageInfo != null && !TextUtils.isEmpty(dataSource.imageInfo.image)) {
            picture.setImageUrl(dataSource.imageInfo.image);
        }
        topic.setText(dataSource.title);
        collect.setText(dataSource.subTitle);

        final Map<String, String> properties = new HashMap<String, String>(4);
        // The exposure index is 1-based: position 0 gives spm 181.7992089.card.1.
        properties.put("spm", "181.7992089.card." + String.valueOf(mPosition + 1));
        properties.put("trackArgs", String.valueOf(dataSource.trackArgs));
        // Tags itemView on the default analytics tracker under card_recommend, with the 1-based
        // index and these properties.
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(itemView, "card_recommend", String.valueOf(mPosition + 1), properties);
    }
}
