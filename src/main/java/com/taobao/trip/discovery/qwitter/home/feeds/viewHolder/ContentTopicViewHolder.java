/*
 * Renders a topic module: an optional title header over a row of square topic tiles, each of which
 * opens its own feed page when tapped. bindData shows or hides the header according to whether the
 * feed has a title, switching the cell background between white and transparent. It then hands
 * feed.list to a TopicAdapter, which the NestedLinearLayout uses to create and bind
 * TopicItemViewHolder tiles. The adapter is created on the first bind and reused afterwards, so
 * the mask color chosen at that moment stays fixed. The track position is refreshed on every bind
 * and copied into each tile for click tracking.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.SpeedLog;
import com.taobao.trip.discovery.qwitter.common.widget.ContentCellTitleView;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearAdapter;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearLayout;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.util.ScreenUtils;

import java.util.List;

public class ContentTopicViewHolder extends BaseDiscoveryDetailComponent {
    private NestedLinearLayout mNestedLinearLayout;
    private ContentCellTitleView mTitleView;
    private View cellView;
    private View mCellRootView;
    private TopicAdapter mTopicViewHolderAdapter;

    /**
     * Looks up the nested layout, header and cell background view in the layout inflated by
     * getInstance.
     */
    public ContentTopicViewHolder(View view) {
        super(view);
        mCellRootView = view;

        mNestedLinearLayout = (NestedLinearLayout) view.findViewById(R.id.discovery_content_nest_linearlayout);
        mTitleView = (ContentCellTitleView) view.findViewById(R.id.discovery_topic_title);
        cellView = view.findViewById(R.id.discovery_topic_cell_layout);
    }


    @Override
    public String getCellType() {
        return "TOPIC_MODULE";
    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }

    /**
     * Returns null for a null parent; the parent is used only for its context, since inflation
     * passes no root.
     */
    public static ContentTopicViewHolder getInstance(ViewGroup parent) {
        if (parent == null)
            return null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_content_two_part_title_view_holder, null, false);
        ContentTopicViewHolder contentTopicViewHolder = new ContentTopicViewHolder(v);
        return contentTopicViewHolder;
    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel model, int position) {
        super.bindData(model, position);
        long start = System.currentTimeMillis();
        if (model != null) {
            FeedsUIBaseModel feedsUIBaseModel = (FeedsUIBaseModel) model;
            if (feedsUIBaseModel.data != null) {
                DiscoverResponse.Feed feed = feedsUIBaseModel.data;

                // With no title the header is hidden and the cell background is transparent; with
                // a title it shows and the background turns white.
                if (TextUtils.isEmpty(feed.title)) {
                    mTitleView.setVisibility(View.GONE);
                    cellView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    mTitleView.setVisibility(View.VISIBLE);
                    mTitleView.setTitle(feed.title);
                    mTitleView.setJumpInfo(feed.jumpInfo);

                    // Header click tracking uses this cell's list position and module name.
                    mTitleView.setTrackParam(position, "TOPIC_MODULE");
                    cellView.setBackgroundColor(Color.WHITE);
                }

                // The mask is 0xfff1f1f1 when there is no title and -1 (0xffffffff) when there is
                // one. It is read only when the adapter is built, because getHolderInstance passes
                // the stored value and setDataList does not change it.
                if (mTopicViewHolderAdapter == null) {
                    mTopicViewHolderAdapter = new TopicAdapter(feed.list, R.layout.discovery_topic_item_layout, TextUtils.isEmpty(feed.title) ? 0xfff1f1f1 : -1);
                } else {
                    mTopicViewHolderAdapter.setDataList(feed.list);
                }

                // Set before setAdapter and refreshUI so that tiles bound during the refresh get
                // the current position.
                mTopicViewHolderAdapter.setTrackPosition(position);

                mNestedLinearLayout.setAdapter(mTopicViewHolderAdapter);
                mNestedLinearLayout.refreshUI(true);

                long end = System.currentTimeMillis();
                SpeedLog.logBindDataCost("FeedPage", "ContentThreeImageViewHolder", end - start);
            }
        }
    }


    /**
     * One square topic tile: rounded image, title, and a click that tracks and opens the tile's
     * own feed.
     */
    static class TopicItemViewHolder extends NestedLinearViewHolder {
        public CornerMaskZenvelixImageView topicImage;
        public View frameLayout;
        public TextView titleView;
        public int itemWidth;
        public int itemHeight;
        private TripJumpInfo jumpInfo;
        private DiscoverResponse.Feed feed;

        /**
         * List position of the enclosing cell, used in the click spm.
         */
        private int trackPosition;

        /**
         * Mask color applied to the tile image in initViews.
         */
        private int maskColor;


        public TopicItemViewHolder(View v, int maskColor) {
            super(v);
            this.maskColor = maskColor;
            initViews(v);
        }


        /**
         * Sizes each tile as a square of (screen width - 27 dp) / 2. For example, on a 1080 px
         * screen where 27 dp come to 81 px, each side is (1080 - 81) / 2 = 499 px.
         */
        private void initViews(final View v) {
            topicImage = (CornerMaskZenvelixImageView) v.findViewById(R.id.discovery_topic_item_image);
            topicImage.setRadius(3.0f);
            topicImage.setMaskColor(maskColor);
            frameLayout = v.findViewById(R.id.discovery_topic_item_frame_layout);
            titleView = (TextView) v.findViewById(R.id.discovery_topic_item_textview);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (ScreenUtils.getScreenWidth(v.getContext()) - ScreenUtils.dip2px(v.getContext(), 27.0f)) / 2;
            layoutParams.height = layoutParams.width;

            itemWidth = layoutParams.width;
            itemHeight = layoutParams.width;

            frameLayout.setLayoutParams(layoutParams);

            // Tracks with module name "TOGETHER_MODULE", the cell position and the frame tag as
            // extra. The tag is the tile index set in bindFeed, or "" if none was set because the
            // feed had no imageInfo.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TripUserTrack.getInstance().uploadClickProps(
                            v,
                            "cellClick",
                            PostConfig.getInstance().buildTrackArgs(feed.trackArgs),
                            PostConfig.getInstance().buildItemSpmWithExtra(FeedsConfig.pageName, "TOGETHER_MODULE", trackPosition, frameLayout.getTag() == null ? "" : frameLayout.getTag() + ""));

                    OpenPageUtil.openFeedPage(v.getContext(), feed, topicImage,true);
                }
            });
        }


        /**
         * Ignores a null feed. The image, the first-tile margin and the index tag are applied only
         * when imageInfo is present, while the title is always set.
         */
        public void bindFeed(int position, DiscoverResponse.Feed feed) {
            if (feed != null) {
                jumpInfo = feed.jumpInfo;
                this.feed = feed;
                if (feed.imageInfo != null) {
                    topicImage.setImageUrl(feed.imageInfo.image);
                    if (position == 0) {
                        // This cast holds because initViews gave frameLayout
                        // LinearLayout.LayoutParams.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                        // A 3 dp right margin on the first tile separates it from the second.
                        layoutParams.rightMargin = ScreenUtils.dip2px(StaticContext.context(), 3.0f);
                        frameLayout.setLayoutParams(layoutParams);
                    }
                    frameLayout.setTag(position);
                }
                titleView.setText(feed.title);
            }
        }

        public void setTrackPosition(int trackPosition) {
            this.trackPosition = trackPosition;
        }
    }


    /**
     * Keeps its own reference to the feed list, kept in step with the base class by the
     * setDataList override.
     */
    static class TopicAdapter extends NestedLinearAdapter {


        private int maskColor;

        @Override
        public void onBind(int position, NestedLinearViewHolder holder) {
            // The cast holds because getHolderInstance creates only TopicItemViewHolder.
            bindHolder(position, (TopicItemViewHolder) holder);
        }

        private List<DiscoverResponse.Feed> feeds;

        private int trackPosition;

        public TopicAdapter(List<DiscoverResponse.Feed> data, int resource, int maskColor) {
            super(data, resource);
            feeds = data;
            this.maskColor = maskColor;
        }


        @Override
        public NestedLinearViewHolder getHolderInstance(View v) {
            return new TopicItemViewHolder(v, maskColor);
        }

        public void bindHolder(int position, TopicItemViewHolder holder) {

            // Null entries are skipped, so their tiles are left as they were.
            if (feeds.get(position) != null) {
                holder.bindFeed(position, feeds.get(position));
                holder.setTrackPosition(trackPosition);
            }
        }


        @Override
        public void setDataList(List data) {
            super.setDataList(data);
            // Updated after super so that bindHolder reads the new list.
            feeds = data;
        }


        public void setTrackPosition(int trackPosition) {
            this.trackPosition = trackPosition;
        }
    }
}
