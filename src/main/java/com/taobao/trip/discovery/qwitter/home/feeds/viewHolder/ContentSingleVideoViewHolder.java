/*
 * Turns a single ContentVideoItemViewHolder into a full-width feed cell. The constructor sizes its
 * image to the content width at 173dp tall, and gives the root 12dp horizontal and 10dp vertical
 * padding on a white background. bindData binds only the first feed in the model's list.
 * setViewCacher forwards the view supplier and the tracking index from the last bind.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.qwitter.common.util.SpeedLog;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.feeds.util.ViewSupplier;

import java.util.List;

/**
 * 单个视频卡片
 */

public class ContentSingleVideoViewHolder extends BaseDiscoveryDetailComponent {


    public static final int IMAGE_HEIGHT = 173;

    ContentVideoItemViewHolder mItemViewHolder;
    private int mCurrentPosition;

    private View mCellRootView;

    /**
     * The base class is given the item's root view. The cell root comes from the item holder's own
     * getCellRootView.
     */
    public ContentSingleVideoViewHolder(ContentVideoItemViewHolder itemViewHolder) {
        super(itemViewHolder.mRootView);
        mItemViewHolder = itemViewHolder;
        mCellRootView = itemViewHolder.getCellRootView();

        int height = UIUtils.dip2px(IMAGE_HEIGHT);
        // For example, a 1080px screen at density 3 gives a 1008px-wide, 519px-tall image.
        int width = (int) UIUtils.getScreenWidth(StaticContext.context()) - UIUtils.dip2px(12 * 2);
        itemViewHolder.resizeImage(width, height);

        int standardPadding = UIUtils.dip2px(12);
        int verticalPadding = UIUtils.dip2px(10);

        itemViewHolder.mRootView.setPadding(standardPadding, verticalPadding, standardPadding, verticalPadding);
        itemViewHolder.mRootView.setBackgroundColor(Color.WHITE);
    }


    /**
     * Returns null when parent is null. Otherwise the item holder is created from parent first and
     * then wrapped.
     */
    public static ContentSingleVideoViewHolder getInstance(ViewGroup parent) {
        ContentSingleVideoViewHolder doubleBanner = null;

        if (parent != null) {
            ContentVideoItemViewHolder itemViewHolder = ContentVideoItemViewHolder.getInstance(parent);
            doubleBanner = new ContentSingleVideoViewHolder(itemViewHolder);
        }

        return doubleBanner;
    }


    @Override
    public String getCellType() {
        return "VIDEO_1_MODULE";
    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel data, int currentIndex) {
        super.bindData(data, currentIndex);
        long startTime = System.currentTimeMillis();
        mCurrentPosition = currentIndex;
        // The data must be a FeedsUIBaseModel. An empty or null list skips the bind, and only the
        // first feed is ever shown.
        if (data != null && mItemViewHolder != null && ((FeedsUIBaseModel) data).data != null
                && ((FeedsUIBaseModel) data).data.list != null
                && ((FeedsUIBaseModel) data).data.list.size() != 0) {
            List<DiscoverResponse.Feed> dataList = ((FeedsUIBaseModel) data).data.list;
            // Unlike the two-video cell, the item receives the cell's feed index.
            mItemViewHolder.bindData(dataList.get(0), currentIndex);
            SpeedLog.logBindDataCost("FeedPage", "ContentSingleVideoViewHolder", System.currentTimeMillis() - startTime);
        }

    }

    /**
     * Call this after bindData so the tracking index is current. Before the first bind, 0 is
     * passed.
     */
    public void setViewCacher(ViewSupplier viewCacher) {
        if (mItemViewHolder != null) {
            mItemViewHolder.setViewCacher(viewCacher);
            mItemViewHolder.setTrackParam(mCurrentPosition, getCellType());
        }

    }
}
