/*
 * Shows a feed cell with a header image above a vertical list of broadcast rows. The constructor
 * fixes the list's orientation and its width, which is the screen width minus 24dp. bindData reads
 * the double11Feeds block of a FeedsUIBaseModel and sets the header image. It then gives the row
 * list to one adapter that is kept for the life of the holder, and records the cell's feed index
 * in that adapter. The adapter passes that index to every row holder, so a click on any row
 * reports the cell index, not the row's own index, before it opens the row's jump target.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.SpeedLog;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.utils.DiscoveryTagUtils;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearAdapter;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearLayout;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryBannerBean;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.ModuleListBean;
import com.taobao.trip.discovery.util.ScreenUtils;

import java.util.List;

/**
 * 播报卡片
 */

public class ContentBroadCastViewHolder extends BaseDiscoveryDetailComponent {

    private NestedLinearLayout mNestedLinearLayout;
    private ZenvelixImageView mTitleImage;
    private View mCellRootView;

    private BroadCastAdapter mBroadCastViewHolderAdapter;


    /**
     * Looks up the child views once. The layout params replace whatever the inflated layout gave
     * the nested list, so its width here comes only from screen size.
     */
    public ContentBroadCastViewHolder(View itemView) {
        super(itemView);
        mCellRootView = itemView;
        mNestedLinearLayout = (NestedLinearLayout) itemView.findViewById(R.id.discovery_broadcast_nest_linearlayout);
        mNestedLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mTitleImage = (ZenvelixImageView) itemView.findViewById(R.id.discovery_broadcast_top_image);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // For example, a 1080px-wide screen at density 3 gives 1080 - 72 = 1008px, because 24dp is
        // 72px.
        layoutParams.width = ScreenUtils.getScreenWidth(StaticContext.context()) - ScreenUtils.dip2px(StaticContext.context(), 24.0F);
        mNestedLinearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public boolean hasScmArgs() {
        return false;
    }

    @Override
    public String getCellType() {
        return "BROADCAST_MODULE";
    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }


    /**
     * Returns null when parent is null, so callers must handle a missing holder. The parent is
     * used only for its context: the view is inflated without being attached to it.
     */
    public static ContentBroadCastViewHolder getInstance(ViewGroup parent, Context context) {
        ContentBroadCastViewHolder doubleBanner = null;

        if (parent != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_content_broadcast_view_holder, null, false);
            doubleBanner = new ContentBroadCastViewHolder(view);
        }

        return doubleBanner;
    }


    @Override
    public void bindData(DiscoveryDetailBaseCellModel data, int currentIndex) {
        super.bindData(data, currentIndex);
        long startTime = System.currentTimeMillis();
        // The data must be a FeedsUIBaseModel, because the cast runs before the null check on
        // double11Feeds. If data or double11Feeds is null, nothing is bound and the views keep
        // their previous content.
        if (data != null && ((FeedsUIBaseModel) data).double11Feeds != null) {
            FeedsUIBaseModel feedsUIBaseModel = (FeedsUIBaseModel) data;

            ModuleListBean double11Feeds = feedsUIBaseModel.double11Feeds;

            // Without imageInfo the header keeps whatever image it showed before.
            if (double11Feeds.imageInfo != null) {
                mTitleImage.setImageUrl(double11Feeds.imageInfo.getImage());
            }

            // The adapter is created on the first bind only. Later binds of a reused cell just
            // swap in the new list, which keeps the adapter's list and the base class's list in
            // step.
            if (mBroadCastViewHolderAdapter == null) {
                mBroadCastViewHolderAdapter = new BroadCastAdapter(double11Feeds.list, R.layout.discovery_content_broadcast_item_layout);
            } else {

                mBroadCastViewHolderAdapter.setDataList(double11Feeds.list);

            }
            // Must run before the rows are rebound, because bindHolder reads the stored position
            // at bind time.
            mBroadCastViewHolderAdapter.setCurrentPosition(currentIndex);
            // The adapter is attached again on every bind, including reuse, and the layout is then
            // refreshed so the rows match the new list.
            mNestedLinearLayout.setAdapter(mBroadCastViewHolderAdapter);
            mNestedLinearLayout.refreshUI(true);

            // Bind time is logged only when the bind actually took place.
            SpeedLog.logBindDataCost("FeedPage", "ContentBroadCastViewHolder", System.currentTimeMillis() - startTime);

        }


    }


    /**
     * Turns each DiscoveryBannerBean in the list into a row built from the broadcast item layout.
     * It also stamps every row with the cell's feed index.
     */
    static class BroadCastAdapter extends NestedLinearAdapter {

        /**
         * Holds the cell's index in the feed, not a row index. It is set through
         * setCurrentPosition.
         */
        private int position;
        private List<DiscoveryBannerBean> dataList;

        /**
         * The list is raw. Its entries are expected to be DiscoveryBannerBean, and any other type
         * fails when the row is bound.
         */
        public BroadCastAdapter(List data, int holderLayoutId) {
            super(data, holderLayoutId);
            dataList = data;
        }


        @Override
        public NestedLinearViewHolder getHolderInstance(View view) {
            // Every row is wrapped in a BroadCastItemViewHolder, which is what makes the cast in
            // onBind hold.
            return new BroadCastItemViewHolder(view);
        }

        @Override
        public void onBind(int position, NestedLinearViewHolder holder) {
            bindHolder(position, (BroadCastItemViewHolder) holder);
        }

        public void bindHolder(int position, BroadCastItemViewHolder holder) {
            // A null entry is skipped, so that row keeps whatever it showed before.
            if (dataList.get(position) != null) {
                holder.bindBanner(position, dataList.get(position));
                // The row receives the cell index, not its own row index, and uses it for click
                // tracking.
                holder.setPosition(this.position);

            }
        }

        @Override
        public void setDataList(List dataList) {
            // Updates both the base class's copy and the local reference, so bindHolder reads the
            // same list the base adapter iterates.
            super.setDataList(dataList);
            this.dataList = dataList;
        }

        public void setCurrentPosition(int position) {
            this.position = position;
        }
    }

    /**
     * One broadcast row made of a title, tags and a rounded image on the right. A click on the row
     * is tracked and then opens the banner's jump target.
     */
    static class BroadCastItemViewHolder extends NestedLinearViewHolder {
        public TextView titleView;

        private TripJumpInfo jumpInfo;
        private LinearLayout tagContainer;
        private DiscoveryBannerBean bannerBean;
        public CornerMaskZenvelixImageView rightImage;

        /**
         * The cell's feed index, used only in the click spm.
         */
        private int position;

        public BroadCastItemViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(final View itemView) {
            rightImage = (CornerMaskZenvelixImageView) itemView.findViewById(R.id.discovery_broadcast_right_image);
            titleView = (TextView) itemView.findViewById(R.id.discovery_broadcast_title);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.discovery_broadcast_tag_container);
            // The listener reads bannerBean and position when the click happens, so it always
            // follows the most recent bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click does nothing until a banner with jumpInfo has been bound.
                    if (bannerBean != null && bannerBean.jumpInfo != null) {
                        // The click is reported before the page opens, using the cell's module spm
                        // built with the cell index.
                        TripUserTrack.getInstance().uploadClickProps(itemView, "BROADCAST_MODULE", null, PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, "BROADCAST_MODULE", position));
                        OpenPageUtil.openPageByJumpInfo(view.getContext(), bannerBean.jumpInfo);

                    }
                }
            });

        }

        public void bindBanner(int position, DiscoveryBannerBean bannerBean) {
            // A null banner leaves the row unchanged.
            if (bannerBean != null) {

                this.jumpInfo = bannerBean.jumpInfo;
                this.bannerBean = bannerBean;
                if (bannerBean.imageInfo != null) {
                    // The corner radius is taken from FeedsConfig.tabCornerRadius at bind time.
                    rightImage.setRadius(FeedsConfig.tabCornerRadius);
                    rightImage.setImageUrl(bannerBean.imageInfo.image);
                }
                // The container is cleared before new tags are added, so a reused row does not
                // pile up tags. It is cleared even when the new banner has no tags.
                tagContainer.removeAllViews();
                if (bannerBean.tags != null) {
                    DiscoveryTagUtils.addTags(bannerBean.tags, tagContainer.getContext(), tagContainer);
                }
                titleView.setText(bannerBean.title);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

}
