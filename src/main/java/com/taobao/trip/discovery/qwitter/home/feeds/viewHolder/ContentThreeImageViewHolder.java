/*
 * Binds one feed entry into a cell with a title line, up to three rounded images, an author name
 * and a view count, and opens the feed's page when the cell is tapped. The constructor runs
 * initView and then calculate. initView looks up the child views, puts the three image views in
 * order into zenvelixImageViewList and installs the click listener. calculate works out image slot
 * sizes from the screen width. bindData stores the feed and the list position in fields that the
 * click listener reads later, so a tap always reports the most recently bound feed.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.SpeedLog;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ContentThreeImageViewHolder extends BaseDiscoveryDetailComponent {

    /**
     * Number of image slots; calculate divides the usable width by it and counts MAX_ITEM - 1 gaps
     * between slots.
     */
    public static final int MAX_ITEM = 3;

    /**
     * Image slot height in dp, converted to pixels in calculate.
     */
    public static final int IMAGE_HEIGHT = 87;

    public static final int ITEM_MIDDLE_GAP_DP = 2;

    private LinearLayout discoveryContentThreeImageImageLayout;

    private TextView discoveryContentThreeImageTitle;

    private CornerMaskZenvelixImageView discoveryContentThreeImage0;

    private CornerMaskZenvelixImageView discoveryContentThreeImage1;

    private CornerMaskZenvelixImageView discoveryContentThreeImage2;

    private TextView discoveryContentThreeUserName;
    private TextView discoveryContentThreeViewCnt;

    private View mCellRootView;

    /**
     * Image views in on-screen order, so bindData can send images.get(i) to entry i; its size of
     * three caps how many images can be shown.
     */
    private List<CornerMaskZenvelixImageView> zenvelixImageViewList = new ArrayList<>();

    /**
     * Adapter position from the last bindData, sent by click tracking as the item index.
     */
    private int currentIndex;

    /**
     * Feed from the last bind with non-null data; the click listener reads its track args and
     * passes it to the page opener.
     */
    private DiscoverResponse.Feed dataContent;
    private TripJumpInfo mTripNearbyJumpInfo;

    int mImageHeight;

    int mImageWidth;

    /**
     * initView fills zenvelixImageViewList with the three image views, which bindData indexes by
     * image position.
     */
    public ContentThreeImageViewHolder(View view) {
        super(view);
        mCellRootView = view;
        initView(view);

        calculate();
    }


    /**
     * Returns null for a null parent; the view is inflated with attachToRoot false, so the caller
     * decides when to add it.
     */
    public static ContentThreeImageViewHolder getInstance(ViewGroup parent) {
        if (parent == null)
            return null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_content_three_image_view_holder, parent, false);
        ContentThreeImageViewHolder contentThreeImageViewHolder = new ContentThreeImageViewHolder(v);
        return contentThreeImageViewHolder;
    }

    @Override
    public String getCellType() {
        // The same module name is used in the click spm built in initView.
        return "COMMON_3_IMAGE_MODULE";
    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel model ,int  position) {
        super.bindData(model, position);
        // Start time for the bind cost logged at the end of this method.
        long start = System.currentTimeMillis();
        this.currentIndex = position;
        if (model != null) {
            FeedsUIBaseModel feedsUIBaseModel = (FeedsUIBaseModel) model;
            if (feedsUIBaseModel.data != null) {
                dataContent = feedsUIBaseModel.data;
                mTripNearbyJumpInfo = dataContent.jumpInfo;

                // Falls back to subTitle when title is empty; for example, title "" and subTitle
                // "Beach" show "Beach", and if both are empty the title view is hidden.
                String title = "";
                if(!TextUtils.isEmpty(dataContent.title)){
                    title = dataContent.title ;
                }else {
                    title = dataContent.subTitle ;
                }

                if(TextUtils.isEmpty(title)){
                    discoveryContentThreeImageTitle.setVisibility(View.GONE);
                }else {
                    discoveryContentThreeImageTitle.setVisibility(View.VISIBLE);
                    discoveryContentThreeImageTitle.setText(title);
                }

                // Images load only when the list is non-empty and has no more entries than views:
                // two images update slots 0 and 1, while four images load none.
                if(CollectionUtils.isNotEmpty(dataContent.images) && zenvelixImageViewList.size() >= dataContent.images.size()){
                    for (int i = 0 ; i < dataContent.images.size() ; i ++){
                        loadImage(i,zenvelixImageViewList.get(i), dataContent.images.get(i));
                    }
                }


                // With no userInfo the name view keeps its current text.
                if(null != dataContent.userInfo){
                    discoveryContentThreeUserName.setText(dataContent.userInfo.displayName);
                }

                discoveryContentThreeViewCnt.setText(dataContent.viewCnt);
                long end = System.currentTimeMillis();
                // Cost is logged only when the model carried data.
                SpeedLog.logBindDataCost("FeedPage", "ContentThreeImageViewHolder", end - start);
            }


        }
    }

    /**
     * Computes the slot size. For example, on a 1080 px wide screen where 24 dp come to 72 px and
     * 4 dp to 12 px, each slot gets (1080 - 72 - 12) / 3 = 332 px.
     */
    private void calculate() {

        mImageHeight = UIUtils.dip2px(IMAGE_HEIGHT);
        // Total horizontal margin of 2 * 12 dp, subtracted before the width is split.
        int marginT = UIUtils.dip2px(2 * 12);
        int delta = UIUtils.dip2px(ITEM_MIDDLE_GAP_DP * (MAX_ITEM - 1));
        mImageWidth = ((int) UIUtils.getScreenWidth(StaticContext.context()) - marginT - delta) / MAX_ITEM;

    }

    /**
     * A null image entry hides its slot; otherwise the slot is made visible, rounded with
     * FeedsConfig.tabCornerRadius, and its URL is loaded.
     */
    private void loadImage(int i, CornerMaskZenvelixImageView anse, ImageInfo asInfo) {
        if (asInfo == null)
            anse.setVisibility(View.GONE);
        else {
            anse.setVisibility(View.VISIBLE);
            anse.setRadius(FeedsConfig.tabCornerRadius);
            anse.setImageUrl(asInfo.image);
        }
    }


    private void initView(final View v) {
        discoveryContentThreeImageTitle = (TextView) v.findViewById(R.id.discovery_content_three_image_title);
        discoveryContentThreeImage0 = (CornerMaskZenvelixImageView) v.findViewById(R.id.discovery_content_three_image_0);
        discoveryContentThreeImage1 = (CornerMaskZenvelixImageView) v.findViewById(R.id.discovery_content_three_image_1);
        discoveryContentThreeImage2 = (CornerMaskZenvelixImageView) v.findViewById(R.id.discovery_content_three_image_2);
        discoveryContentThreeImageImageLayout = (LinearLayout) v.findViewById(R.id.discovery_content_three_image_image_layout);
        discoveryContentThreeUserName = (TextView) v.findViewById(R.id.discovery_content_three_user_name);
        discoveryContentThreeViewCnt = (TextView)v.findViewById(R.id.discovery_content_three_view_cnt);

        // The order of adds fixes which image index each view shows.
        zenvelixImageViewList.add(discoveryContentThreeImage0);
        zenvelixImageViewList.add(discoveryContentThreeImage1);
        zenvelixImageViewList.add(discoveryContentThreeImage2);

        // The listener sits on the whole cell root. It uploads a click with the feed's track args
        // and an spm of page name, module type and currentIndex, then opens the feed page, passing
        // the first image view along with the feed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TripUserTrack.getInstance().uploadClickProps(
                        v,
                        "cellClick",
                        PostConfig.getInstance().buildTrackArgs(dataContent.trackArgs),
                        PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, "COMMON_3_IMAGE_MODULE", currentIndex));

                OpenPageUtil.openFeedPage(v.getContext(), dataContent, discoveryContentThreeImage0, true);
            }
        });

    }
}
