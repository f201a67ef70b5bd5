/*
 * Binds one video feed into a card showing a cover image, a title, an optional place line with
 * icon, the author name and a rotating barrage, and opens the feed's jump target when tapped.
 * bindData takes a Feed plus this item's index within its parent cell, not a cell model. Setters
 * configure the rest from outside: the barrage appears only after setViewCacher has created the
 * flipper helper, click tracking uses the values given to setTrackParam, and resizeImage sets the
 * size of the image box.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.util.ViewSupplier;
import com.taobao.trip.discovery.qwitter.home.feeds.view.DiscoveryViewFlipperHelper;

public class ContentVideoItemViewHolder extends BaseDiscoveryDetailComponent {
    public static String TAG = ContentVideoItemViewHolder.class.getSimpleName();

    public static final int SINGLE_VIDEO_HEIGHT = 173;

    public static final int DOUBLE_VIDEO_HEIGHT = 277;

    public CornerMaskZenvelixImageView discoveryVideoItemImage;

    public View videoImageLayout;

    public TextView discoveryVideoItemTitle;

    public TextView discoveryVideoItemUserName;

    public TextView discoveryVideoItemPoiName;

    public LinearLayout discoveryTopicItemFrameLayout;

    public ZenvelixImageView discoveryVideoItemPoiIcon;

    public View mRootView;

    public ViewFlipper discoveryVideoItemBarrage;

    private View discoveryPoiAtView;

    private View mCellRootView;

    /**
     * Index of this item within its parent cell, sent as the spm extra on click.
     */
    private int mPositionInCell;

    private TripJumpInfo mTripNearbyJumpInfo;

    private DiscoverResponse.Feed mData;

    ViewSupplier mViewSupplier;

    /**
     * Width and height last passed to resizeImage.
     */
    int mImageWidth;

    int mImageHeiht;


    /**
     * Created by setViewCacher and null until then, which keeps the barrage hidden.
     */
    private DiscoveryViewFlipperHelper mDiscoveryViewFlipperHelper;

    public ContentVideoItemViewHolder(View view) {
        super(view);
        mCellRootView = view;
        mRootView = view;
        initView(view);

    }

    public static ContentVideoItemViewHolder getInstance(ViewGroup parent) {
        if (parent == null)
            return null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_video_item_layout, parent, false);
        ContentVideoItemViewHolder contentVideoItemViewHolder = new ContentVideoItemViewHolder(v);
        return contentVideoItemViewHolder;
    }


    private void initView(View v) {
        videoImageLayout = v.findViewById(R.id.discovery_topic_item_image_layout);
        discoveryPoiAtView = v.findViewById(R.id.discovery_video_item_poi_name_at);
        discoveryVideoItemImage = (CornerMaskZenvelixImageView) v.findViewById(R.id.discovery_video_item_image);
        discoveryVideoItemBarrage = (ViewFlipper) v.findViewById(R.id.discovery_video_item_barrage);
        discoveryVideoItemPoiIcon = (ZenvelixImageView) v.findViewById(R.id.discovery_video_item_poi_icon);
        discoveryVideoItemUserName = (TextView) v.findViewById(R.id.discovery_video_item_user_name);
        discoveryVideoItemPoiName = (TextView) v.findViewById(R.id.discovery_video_item_poi_name);
        discoveryVideoItemTitle = (TextView) v.findViewById(R.id.discovery_video_item_title);

        discoveryTopicItemFrameLayout = (LinearLayout) v.findViewById(R.id.discovery_video_item_frame_layout);

        // Uploads a click with the feed's track args and an spm built from the page name, the cell
        // type and position set by setTrackParam, and mPositionInCell. It then opens the stored
        // jump info.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TripUserTrack.getInstance().uploadClickProps(
                        v,
                        "cellClick",
                        PostConfig.getInstance().buildTrackArgs(mData.trackArgs),
                        PostConfig.getInstance().buildItemSpmWithExtra(FeedsConfig.pageName, mCellType, mTrackPosition, mPositionInCell + ""));

                OpenPageUtil.openPageByJumpInfoWithAnim(v.getContext(), mTripNearbyJumpInfo, true);
            }
        });
    }

    /**
     * A null feed changes nothing; otherwise the feed, jump info and index are stored for the
     * click listener before the views are filled.
     */
    public void bindData(DiscoverResponse.Feed data, int i) {
        if (data != null) {
            mPositionInCell = i;
            mTripNearbyJumpInfo = data.jumpInfo;
            mData = data;
            // The cover is loaded only when the image URL is non-empty.
            if (data.imageInfo != null && !TextUtils.isEmpty(data.imageInfo.image)) {
                discoveryVideoItemImage.setRadius(FeedsConfig.tabCornerRadius);
                discoveryVideoItemImage.setImageUrl(data.imageInfo.image);
            }
            discoveryVideoItemTitle.setText(data.title);
            // With poiInfo the icon and "at" marker show; without it both are hidden and the place
            // text is cleared.
            if (data.poiInfo != null) {
                discoveryVideoItemPoiIcon.setImageUrl(data.poiInfo.icon);
                discoveryVideoItemPoiName.setText(data.poiInfo.displayName);
                discoveryVideoItemPoiIcon.setVisibility(View.VISIBLE);
                discoveryPoiAtView.setVisibility(View.VISIBLE);
            } else {
                discoveryPoiAtView.setVisibility(View.GONE);
                discoveryVideoItemPoiName.setText("");
                discoveryVideoItemPoiIcon.setVisibility(View.GONE);
            }

            // With no userInfo the author name keeps its current text.
            if (data.userInfo != null) {
                discoveryVideoItemUserName.setText(data.userInfo.displayName);
            }

            // The barrage shows only when the helper exists and data.list is non-empty, in which
            // case the list is passed to the helper.
            if (mDiscoveryViewFlipperHelper != null && !CollectionUtils.isEmpty(data.list)) {
                discoveryVideoItemBarrage.setVisibility(View.VISIBLE);
                mDiscoveryViewFlipperHelper.setFeeds(data.list);
            } else {
                discoveryVideoItemBarrage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * i is the width and j the height, in pixels, given to the image box as new LinearLayout
     * params.
     */
    public void resizeImage(int i, int j) {
        mImageWidth = i;
        mImageHeiht = j;

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(i, j);
        videoImageLayout.setLayoutParams(layoutParams1);
    }

    /**
     * Builds a new flipper helper on each call, binding the supplier to the barrage flipper.
     */
    public void setViewCacher(ViewSupplier viewCacher) {
        this.mViewSupplier = viewCacher;
        mDiscoveryViewFlipperHelper = new DiscoveryViewFlipperHelper(mViewSupplier, discoveryVideoItemBarrage, "ContentVideoItemViewHolder", 2);

    }

    private int mTrackPosition;
    private String mCellType;

    /**
     * Stores the cell position and cell type used by click tracking.
     */
    public void setTrackParam(int position, String cellType) {
        mTrackPosition = position;
        mCellType = cellType;
    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }
}
