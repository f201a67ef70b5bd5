/*
 * Shows a general feed cell with a title, tags, an author name and a view count on the left and
 * one rounded image on the right. bindData fills the views from the feed in a FeedsUIBaseModel and
 * keeps that feed and the cell index. The container's click listener uses them to report the click
 * and open the feed's page. The constructor also works out image dimensions from the screen width,
 * as one third of the content width at a fixed 87dp height.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.SpeedLog;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.utils.DiscoveryTagUtils;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;

/**
 * 右侧带1个图片的垂直带连接通用卡片
 */

public class ContentOneImageViewHolder extends BaseDiscoveryDetailComponent {

    private View mContainer;
    private TextView discoveryContentOneImageTitle;
    private LinearLayout discoveryContentOneImageTag;
    private TextView discoveryContentOneImageUserName;
    private TextView discoveryContentOneImageViewCount;
    private CornerMaskZenvelixImageView discoveryContentOneImageRightImage;
    private View countIcon;

    /**
     * The cell index from the last bind with non-null data. It goes into the click spm.
     */
    private int currentIndex;

    public static final int ITEM_MIDDLE_GAP_DP = 2;
    public static final int IMAGE_HEIGHT = 87;

    /**
     * The feed most recently bound. The click handler reads it.
     */
    DiscoverResponse.Feed dataContent;
    int mImageHeight;
    int mImageWidth;

    private View mCellRootView;


    @Override
    public View getCellRootView() {
        return mCellRootView;
    }


    @Override
    public String getCellType() {
        return "COMMON_1_IMAGE_MODULE";
    }

    public ContentOneImageViewHolder(View itemView) {
        super(itemView);
        this.mCellRootView = itemView;
        initView(itemView);
        calculate();
    }

    /**
     * Works out the width of one column when the content width is split into three with two 2dp
     * gaps, plus a fixed 87dp image height.
     */
    private void calculate() {
        mImageHeight = UIUtils.dip2px(IMAGE_HEIGHT);
        int sumPadding = UIUtils.dip2px(12 * 2);
        int sumweightTagWidth = UIUtils.dip2px(ITEM_MIDDLE_GAP_DP * 2); // item 之间的间隔总宽度
        // For example, a 1080px screen at density 3 gives (1080 - 72 - 12) / 3 = 332px.
        mImageWidth = ((int) UIUtils.getScreenWidth(StaticContext.context()) - sumPadding - sumweightTagWidth) / 3;
    }


    public static ContentOneImageViewHolder getInstance(ViewGroup parent) {
        ContentOneImageViewHolder contentDoubleBanner = null;

        if (parent != null) {
            // Inflates with the parent for layout params but does not attach to it. Returns null
            // when parent is null.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_content_one_image_view_holder_layout, parent, false);
            contentDoubleBanner = new ContentOneImageViewHolder(view);
        }

        return contentDoubleBanner;
    }


    @Override
    public void bindData(DiscoveryDetailBaseCellModel data, int currentIndex) {
        super.bindData(data, currentIndex);
        long startTime = System.currentTimeMillis();
        // Null data leaves the whole cell untouched. The data must otherwise be a
        // FeedsUIBaseModel.
        if (data != null) {
            this.currentIndex = currentIndex;
            if (((FeedsUIBaseModel) data).data != null) {
                dataContent = ((FeedsUIBaseModel) data).data;
                // The corner radius is reapplied on every bind. Without imageInfo the previous
                // image stays.
                if (((FeedsUIBaseModel) data).data.imageInfo != null) {
                    discoveryContentOneImageRightImage.setRadius(FeedsConfig.tabCornerRadius);
                    discoveryContentOneImageRightImage.setImageUrl(((FeedsUIBaseModel) data).data.imageInfo.image);
                }
                // A non-empty title is shown in bold. Otherwise the subtitle is shown in normal
                // weight. The typeface is set in both branches because the view is reused across
                // feeds.
                if (!TextUtils.isEmpty(dataContent.title)) {
                    discoveryContentOneImageTitle.setText(dataContent.title);
                    discoveryContentOneImageTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    discoveryContentOneImageTitle.setText(dataContent.subTitle);
                    discoveryContentOneImageTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // Without userInfo the author text is not changed.
                if (((FeedsUIBaseModel) data).data.userInfo != null) {
                    discoveryContentOneImageUserName.setText(((FeedsUIBaseModel) data).data.userInfo.displayName);
                }


                // An empty or null count hides the eye icon. A non-empty count shows the icon and
                // the count text.
                if (TextUtils.isEmpty(dataContent.viewCnt)) {
                    countIcon.setVisibility(View.GONE);
                } else {
                    countIcon.setVisibility(View.VISIBLE);
                    discoveryContentOneImageViewCount.setText(dataContent.viewCnt);
                }


                // Tags are rebuilt only when there are some. An empty or null list hides the
                // container instead, so stale tags are not seen.
                if (CollectionUtils.isNotEmpty(((FeedsUIBaseModel) data).data.tags)) {
                    discoveryContentOneImageTag.removeAllViews();
                    DiscoveryTagUtils.addTags(((FeedsUIBaseModel) data).data.tags, discoveryContentOneImageTag.getContext(), discoveryContentOneImageTag);
                    discoveryContentOneImageTag.setVisibility(View.VISIBLE);
                } else {
                    discoveryContentOneImageTag.setVisibility(View.GONE);
                }

                // Logged only when the feed was present.
                SpeedLog.logBindDataCost("FeedPage", "ContentOneImageViewHolder", System.currentTimeMillis() - startTime);

            }
        }

    }

    private void initView(View itemView) {
        mContainer = itemView.findViewById(R.id.discovery_content_one_image_container);
        discoveryContentOneImageTitle = (TextView) itemView.findViewById(R.id.discovery_content_one_image_title);
        discoveryContentOneImageTag = (LinearLayout) itemView.findViewById(R.id.discovery_content_one_image_tag);
        discoveryContentOneImageUserName = (TextView) itemView.findViewById(R.id.discovery_content_one_image_user_name);
        discoveryContentOneImageViewCount = (TextView) itemView.findViewById(R.id.discovery_content_one_image_view_count);
        countIcon = itemView.findViewById(R.id.discovery_content_one_image_view_count_icon);
        discoveryContentOneImageRightImage = (CornerMaskZenvelixImageView) itemView.findViewById(R.id.discovery_content_one_image_right_image);
        // Only the container is clickable, and the click does nothing until a feed has been bound.
        mContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (dataContent != null) {
                    // The feed's trackArgs go into the click properties, and the spm uses the cell
                    // index saved at bind.
                    TripUserTrack.getInstance().uploadClickProps(view,
                            "cellClick",
                            PostConfig.getInstance().buildTrackArgs(dataContent.trackArgs),
                            PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, "COMMON_1_IMAGE_MODULE", currentIndex));
                    // The right image view is passed along with the feed when the page opens.
                    OpenPageUtil.openFeedPage(view.getContext(), dataContent, discoveryContentOneImageRightImage, true);
                }

            }
        });
    }


}
