/*
 * Shows two video items side by side in a horizontal LinearLayout. The constructor builds both
 * item holders once and sizes each to half the content width, keeping a 6dp gap between them.
 * bindData binds the first two feeds of the model, one to each item. setViewCacher hands the view
 * supplier and tracking data to both items, and the tracking index it passes is whatever the last
 * bindData stored.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.SpeedLog;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.feeds.util.ViewSupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 两个视频左右并排卡片
 */

public class ContentDoubleVideoViewHolder extends BaseDiscoveryDetailComponent {


    /**
     * Content width is the screen width minus 12dp on each side. The middle gap is split into 3dp
     * margins on the two items. Each image is 227dp tall.
     */
    public static final int ITEM_MIDDLE_GAP_DP = 6;
    public static final int MAX_ITEM = 2;
    public static final int IMAGE_HEIGHT_DP = 227;


    private View mCellRootView;
    LinearLayout mLinearLayout;
    List<ContentVideoItemViewHolder> mItemViewHolderList;

    private int mCurrentPosition;

    public ContentDoubleVideoViewHolder(View itemView) {
        super(itemView);
        mCellRootView = itemView;
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.discovery_content_video_nest_linearlayout);
        mItemViewHolderList = new ArrayList<>();

        int sumTagHeight = UIUtils.dip2px(IMAGE_HEIGHT_DP);
        // For example, a 1080px screen at density 3 gives (1080 - 72 - 18) / 2 = 495px for each
        // item.
        int sumTagWidth = ((int) UIUtils.getScreenWidth(itemView.getContext()) - UIUtils.dip2px(12 * 2) - UIUtils.dip2px(ITEM_MIDDLE_GAP_DP)) / 2;
        for (int index = 0; index < MAX_ITEM; index++) {
            ContentVideoItemViewHolder itemViewHolder = ContentVideoItemViewHolder.getInstance(mLinearLayout);
            itemViewHolder.resizeImage(sumTagWidth, sumTagHeight);
            mItemViewHolderList.add(itemViewHolder);
            // Each item gets the computed width and wraps its height. The item's image was already
            // resized to the same width and 227dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sumTagWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (index == 0) {
                layoutParams.rightMargin = UIUtils.dip2px(3); //3宽度是item左右的padding 不佳会有中间间隔6，实际需要3+3
            } else {
                layoutParams.leftMargin = UIUtils.dip2px(3);
            }
            mLinearLayout.addView(itemViewHolder.mRootView, layoutParams);
        }

    }


    @Override
    public String getCellType() {
        return "VIDEO_2_MODULE";
    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }


    /**
     * Returns null when parent is null. The parent is used only for its context, and the view is
     * not attached to it.
     */
    public static ContentDoubleVideoViewHolder getInstance(ViewGroup parent) {
        ContentDoubleVideoViewHolder doubleBanner = null;
        if (parent != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_content_video_view_holder, null, false);
            doubleBanner = new ContentDoubleVideoViewHolder(view);
        }
        return doubleBanner;
    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel data, int currentIndex) {
        super.bindData(data, currentIndex);
        long startTime = System.currentTimeMillis();
        // Saved before the checks, so setViewCacher sees this index even when the bind below is
        // skipped.
        mCurrentPosition = currentIndex;
        // The data must be a FeedsUIBaseModel. With fewer than two feeds nothing is bound and both
        // items keep their old content. Any feeds after the second are ignored.
        if (data != null && ((FeedsUIBaseModel) data).data != null
                && ((FeedsUIBaseModel) data).data.list != null
                && ((FeedsUIBaseModel) data).data.list.size() >= 2) {
            List<DiscoverResponse.Feed> dataList = ((FeedsUIBaseModel) data).data.list;
            for (int index = 0; index < 2; index++) {
                // Each item gets its own slot index, 0 or 1, not the cell's feed index.
                mItemViewHolderList.get(index).bindData(dataList.get(index), index);
            }
            SpeedLog.logBindDataCost("FeedPage", "ContentDoubleVideoViewHolder", System.currentTimeMillis() - startTime);
        }

    }

    /**
     * Call this after bindData so the tracking index is current. Before the first bind, the index
     * passed is 0.
     */
    public void setViewCacher(ViewSupplier viewCacher) {
        for (ContentVideoItemViewHolder viewHolder : mItemViewHolderList) {
            viewHolder.setViewCacher(viewCacher);
            viewHolder.setTrackParam(mCurrentPosition, "VIDEO_2_MODULE");
        }
    }
}
