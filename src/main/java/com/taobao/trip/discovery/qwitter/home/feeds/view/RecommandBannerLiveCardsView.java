/*
 * Shows one live banner card inside a FrameLayout. The constructors inflate the live item layout
 * into rootView. initView sizes the banner and a mask view inside it, looks up the child views and
 * sets up a looping Lottie like animation. bindData fills the title, image, counts and click
 * handler from the entry at data.position, then starts the animation and registers an exposure
 * tag. initView must run before bindData, because bindData uses the view fields that initView
 * assigns.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryBannerBean;
import com.taobao.trip.discovery.qwitter.home.feeds.model.RecommanBannerBindData;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.discovery.util.TLog;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class RecommandBannerLiveCardsView extends FrameLayout {

    private Context mContext;
    private ZenvelixImageView discoveryContentLiveItemBigImage;
    private TextView discoveryContentLiveItemTitle;
    private TextView discoveryContentLiveItemSubtitle;
    private TextView discoveryContentLiveItemViewCnt;
    private TextView discoveryContentLiveItemLikeCnt;
    private View discoveryLiveSubTitleContainer;
    private View discoveryLiveLikeContainer;
    private View rootView;
    private static final String TAG = "RecommandBannerLiveCardsView";
    private LottieAnimationView discoveryLiveLikeAnimation;

    public RecommandBannerLiveCardsView(@NonNull Context context) {
        super(context);
        inflateView(context);
    }

    public RecommandBannerLiveCardsView(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public RecommandBannerLiveCardsView(@NonNull Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public void inflateView(Context context){
        // Inflating with a null parent drops the layout root's own layout attributes; rootView
        // joins this FrameLayout with default params.
        rootView = LayoutInflater.from(context).inflate(R.layout.discovery_content_vp_live_item_layout,null,false);
        mContext = context;
        addView(rootView);
    }

    /**
     * Uses the view passed in, not the field, for every lookup. Callers pass the inflated rootView
     * for the lookups to find this card's children.
     */
    public void initView(View rootView){
        //设置banner
        View bannerItem = rootView.findViewById(R.id.discovery_banner_item);
        // Example: on a 1080px-wide screen where 10dp is 30px, the banner is 402px tall. Its width
        // is the screen width minus twice the horizontal padding dimension.
        int height_screen = ScreenUtils.getScreenWidth(mContext);
        int bannerHeight = (int) ((height_screen * 0.4f) - ScreenUtils.dip2px(mContext, 10));
        int bannerWidth = (int) (ScreenUtils.getScreenWidth(mContext) - mContext.getResources()
            .getDimension(R.dimen.discovery_tab_horizontal_padding) * 2);

        // The mask takes the banner width and FeedsConfig.liveMaskHeight, the strip behind the text.
        View mask = rootView.findViewById(R.id.discovery_banner_item_mask);
        // The cast assumes the mask's parent is a FrameLayout. Fallback MATCH_PARENT params are
        // overwritten right away.
        FrameLayout.LayoutParams maskLp = (FrameLayout.LayoutParams) mask.getLayoutParams();
        if (maskLp == null) {
            maskLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        maskLp.width = bannerWidth;
        // liveMaskHeight is converted from dp, so the mask height scales with screen density,
        // while bannerHeight scales with screen width.
        maskLp.height = ScreenUtils.dip2px(mContext, FeedsConfig.liveMaskHeight);
        mask.setLayoutParams(maskLp);

        // Same fallback as for the mask. The computed width and height always replace the
        // defaults.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerItem.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = bannerWidth;
        layoutParams.height = bannerHeight;
        bannerItem.setLayoutParams(layoutParams);
        bannerItem.requestLayout();

        discoveryContentLiveItemBigImage = rootView.findViewById(R.id.discovery_content_live_item_big_image);
        discoveryContentLiveItemTitle = rootView.findViewById(R.id.discovery_content_live_item_title);
        discoveryContentLiveItemSubtitle = rootView.findViewById(R.id.discovery_content_live_item_subtitle);
        discoveryContentLiveItemViewCnt = rootView.findViewById(R.id.discovery_content_live_item_view_cnt);
        discoveryContentLiveItemLikeCnt = rootView.findViewById(R.id.discovery_content_live_item_like_cnt);
        discoveryLiveSubTitleContainer = rootView.findViewById(R.id.discovery_content_live_item_subtitle_container);
        discoveryLiveLikeContainer = rootView.findViewById(R.id.discovery_content_live_item_like_layout);
        discoveryLiveLikeAnimation = rootView.findViewById(R.id.flv_like_lottie);

        // Animation setup failures are only logged, so the view fields above are still usable by
        // bindData.
        try {
            discoveryLiveLikeAnimation.setAnimation("lottie/live_like_lottie.json");
            discoveryLiveLikeAnimation.setImageAssetsFolder("lottie/images");
            discoveryLiveLikeAnimation.loop(true);
        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, e.toString());
        }
    }

    public void bindData(RecommanBannerBindData  data){
        // Only null data or a null list returns early. data.position must be a valid index into
        // mHeaderDataList.
        if(data == null || data.mHeaderDataList == null){
            return;
        }
        DiscoveryBannerBean banner = data.mHeaderDataList.get(data.position);
        discoveryContentLiveItemTitle.setText(banner.title);
        if(banner.imageInfo != null){
            discoveryContentLiveItemBigImage.setImageUrl(banner.imageInfo.image);
        }

        // Each optional value toggles its own view: the subtitle container, the view count text
        // and the like container. Empty values hide them, so rebinding a card clears earlier
        // content.
        if (!TextUtils.isEmpty(banner.subTitle)) {
            discoveryContentLiveItemSubtitle.setText(banner.subTitle);
            discoveryLiveSubTitleContainer.setVisibility(View.VISIBLE);
        } else {
            discoveryLiveSubTitleContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(banner.viewCnt)) {
            discoveryContentLiveItemViewCnt.setText(banner.viewCnt);
            discoveryContentLiveItemViewCnt.setVisibility(View.VISIBLE);
        } else {
            discoveryContentLiveItemViewCnt.setVisibility(View.GONE);
        }

        if (banner.likeInfo != null && !TextUtils.isEmpty(banner.likeInfo.count)) {
            discoveryContentLiveItemLikeCnt.setText(banner.likeInfo.count);
            discoveryLiveLikeContainer.setVisibility(View.VISIBLE);
        } else {
            discoveryLiveLikeContainer.setVisibility(View.GONE);
        }

        // Each bind sets a new listener that captures this call's data and banner, replacing the
        // previous one.
        discoveryContentLiveItemBigImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking reports position + 1, while exposure reports the zero-based
                // position. Opening the jump target does not depend on the tracking check.
                if (data.mHeaderDataList.size() > data.position && data.mHeaderDataList.get(data.position) != null) {
                    TripUserTrack.getInstance().uploadClickProps(v, "banner", null,
                        PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, data.mHeaderDataList.get(data.position).type, data.position + 1));
                     }
                OpenPageUtil.openPageByJumpInfo(rootView.getContext(), banner.jumpInfo);
            }
        });

        try {
            // Checks isAnimating first so that repeated binds keep the looping animation running
            // instead of restarting it.
            if (!discoveryLiveLikeAnimation.isAnimating()) {
                discoveryLiveLikeAnimation.playAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, e.toString());
        }

        // Exposure is registered on rootView, not on this FrameLayout, using the zero-based
        // position.
        exposureTracker(rootView, banner.type, data.position);
    }

    /**
     * The tag name joins type and position. For example, type "live" at position 0 yields tag
     * "live0" with argument "0", and the spm is built from the same type and position.
     */
    private void exposureTracker(View container, String bizType, int position) {
        Map<String, String> trackerParams = new HashMap<>();
        trackerParams.put("spm", PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName,
            bizType, position));
        String tagname = bizType + position;
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(container, tagname, position + "", trackerParams);
    }
}
