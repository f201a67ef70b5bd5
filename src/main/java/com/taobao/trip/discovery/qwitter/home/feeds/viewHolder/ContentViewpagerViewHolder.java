/*
 * Shows a horizontally paged banner header whose height is 40% of the screen width. The
 * constructor sizes the pager and the background image, attaches an adapter over an initially
 * empty list, and records the selected page index. Each bindData hands the model's banner list to
 * the adapter, updates the circle indicator and returns the pager to its first page. The nested
 * adapter builds one card view per banner item, picking the card class from the item's type
 * string. It reports every page as changed, so swapping the list rebuilds all pages.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvelix.commonui.viewpagerindicator.ZenvelixCircleIndicator;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.SpeedLog;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryBannerBean;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.RecommanBannerBindData;
import com.taobao.trip.discovery.qwitter.home.feeds.view.RecommandBannerCommonCardsView;
import com.taobao.trip.discovery.qwitter.home.feeds.view.RecommandBannerLiveCardsView;
import com.taobao.trip.discovery.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentViewpagerViewHolder  extends BaseDiscoveryDetailComponent {
    private List<DiscoveryBannerBean> mHeaderDataList;
    public ViewPager mViewPager;
    public ZenvelixCircleIndicator mIndicator;
    /**
     * Pager height as a fraction of screen width; on a 1080 px wide screen the height is
     * (int)(1080 * 0.4) = 432 px. The background image uses the same ratio so the two stay the
     * same height.
     */
    public static final float VP_HEIGHT_RIDAO = 0.4f;//顶部viewpager高度比例
    public TopHeaderPagerAdapter mAdapter;
    private View mRootView;
    private ZenvelixImageView bannerBgImage;


    public ContentViewpagerViewHolder(View rootView){
        super(rootView);
        this.mRootView = rootView;
        mViewPager = (ViewPager) mRootView.findViewById(R.id.discovery_content_top_vp);
        // The cast requires the pager's parent layout to supply FrameLayout params. If none are
        // set yet, new ones are created; their width and height are overwritten just below anyway.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        if(param == null){
            param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Context context = rootView.getContext();
        float screenWidth = ScreenUtils.getScreenWidth(context);
        param.height = (int) (screenWidth * VP_HEIGHT_RIDAO);
        param.width = (int) (screenWidth);
        mViewPager.setLayoutParams(param);
        mIndicator = (ZenvelixCircleIndicator) mRootView.findViewById(R.id.discovery_content_top_indicator);

        // Starts the adapter on an empty list so the pager reports zero pages until the first
        // bind. updateData later replaces the adapter's reference instead of filling this list.
        mHeaderDataList = new ArrayList<>();
        mAdapter = new TopHeaderPagerAdapter(mHeaderDataList);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // while swiping.
        mViewPager.setOffscreenPageLimit(CACHED_PAGE_COUNT);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Zero-based index of the page most recently selected, whether by swipe or by
                // setCurrentItem.
                currentVpPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        bannerBgImage = (ZenvelixImageView) mRootView.findViewById(R.id.discovery_banner_bg_img);
        // The background image behind the pager gets the pager's height; its width comes from the
        // layout or falls back to MATCH_PARENT.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerBgImage.getLayoutParams();
        if(params == null){
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = (int) (screenWidth * VP_HEIGHT_RIDAO);
        bannerBgImage.setLayoutParams(params);
    }

    /**
     * Returns null when there is no parent. The view is inflated with attachToRoot false, so the
     * owning list adds it to the parent itself.
     */
    public static ContentViewpagerViewHolder getInstance(ViewGroup parent) {
        if (parent == null) return null;
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_content_vp_view_holder_layout, parent, false);
        ContentViewpagerViewHolder componentHolder = new ContentViewpagerViewHolder(convertView);
        return componentHolder;
    }


    @Override

    public void bindData(DiscoveryDetailBaseCellModel model, int position) {
        super.bindData(model, position);
        // Start time for the bind-cost log written at the end.
        long start = System.currentTimeMillis();
        if(model == null)
            return;
        // The cast expects the feed cell model type. A null model or a null banner list leaves the
        // pages already shown unchanged.
        FeedsUIBaseModel dataBean = (FeedsUIBaseModel) model;

        if(dataBean.banner == null){
            //如果数据为空，则什么都不做，保持原样
            return;
        }
        if(dataBean.titleImage != null){
            bannerBgImage.setImageUrl(dataBean.titleImage.getImage());
        }

        // The order matters: the adapter's list is replaced first so getCount gives the new size
        // for the indicator. The indicator is then re-attached to the pager, and the pager jumps
        // back to page 0 on every bind.
        mAdapter.updateData(dataBean.banner);
        mIndicator.setRealCount(mAdapter.getCount());
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // Logs the elapsed milliseconds of this bind under the feed page name.
        SpeedLog.logBindDataCost("FeedPage","ContentViewpagerViewHolder",System.currentTimeMillis()-start);
    }

    private int currentVpPosition;//当前viewpager的位置（从0开始）
    private static final int CACHED_PAGE_COUNT = 3;

    /**
     * Pager adapter that creates one card view per banner item and uses the view itself as the
     * page key.
     */
    public static class TopHeaderPagerAdapter extends PagerAdapter {
        List<DiscoveryBannerBean> mHeaderDataList;
        int mImageHeight;
        int mImageWidth;

        public TopHeaderPagerAdapter(List<DiscoveryBannerBean> data) {
            if(data == null){
                mHeaderDataList = new ArrayList<>();
            }else{
                mHeaderDataList = data;
            }
            // The image height is 141 dp converted to px. The width is the screen width minus 24
            // dp of margin; for example, a 1080 px screen at density 3 gives 1080 - 72 = 1008 px.
            mImageHeight = UIUtils.dip2px(IMAGE_HEIGHT);
            int dMargin = UIUtils.dip2px(24);
            mImageWidth = (int) UIUtils.getScreenWidth(StaticContext.context()) - dMargin;
        }

        @Override
        public int getCount() {
            return mHeaderDataList == null ? 0 : mHeaderDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and re-instantiate every page after
            // notifyDataSetChanged, so a new list is fully redrawn rather than keeping stale
            // cards.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout bannerCardsBasicView = null;
            // An index past the list end or a null item produces no page.
            if( position >= mHeaderDataList.size() || mHeaderDataList.get(position) == null){
                return null;
            }
            // The card gets the whole list plus its position and the precomputed image sizes, so
            // it can read its own item.
            RecommanBannerBindData bindData = new RecommanBannerBindData();
            bindData.mHeaderDataList = mHeaderDataList;
            bindData.position = position;
            bindData.mImageHeight = mImageHeight;
            bindData.mImageWidth = mImageWidth;
            // An empty type gives no page. A type not matched by either case also leaves the
            // result null and adds nothing to the container.
            if(TextUtils.isEmpty(mHeaderDataList.get(position).type)) {return null;}
            switch (mHeaderDataList.get(position).type) {
                case "BANNER_COMMON_CARD": {
                    RecommandBannerCommonCardsView commonCardsView = new RecommandBannerCommonCardsView(container.getContext());
                    bannerCardsBasicView = commonCardsView;
                    // The card is passed to its own initView as the root view.
                    commonCardsView.initView(bannerCardsBasicView);
                    commonCardsView.bindData(bindData);
                    // The card is added to the container and also returned, so isViewFromObject's
                    // identity check matches it to this page.
                    container.addView(bannerCardsBasicView);
                    break;
                }
                case "BANNER_LIVE_CARD": {
                    RecommandBannerLiveCardsView liveCardsView = new RecommandBannerLiveCardsView(container.getContext());
                    bannerCardsBasicView = liveCardsView;
                    liveCardsView.initView(bannerCardsBasicView);
                    liveCardsView.bindData(bindData);
                    container.addView(bannerCardsBasicView);
                    break;
                }
            }

            return bannerCardsBasicView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the card view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }

        /**
         * A null list is ignored and the current pages are kept. A non-null list is held by
         * reference, not copied.
         */
        public void updateData(List<DiscoveryBannerBean> data) {
            if (data != null) {
                mHeaderDataList = data;
                notifyDataSetChanged();
            }
        }

        /**
         * Swaps in a fresh empty list, so the pager shows no pages after the change notification.
         */
        public void clear(){
            mHeaderDataList = new ArrayList<>();
            notifyDataSetChanged();
        }

        private ZenvelixImageView discoveryContentLiveItemBigImage;
        private View discoveryLiveLikeContainer;
        private LottieAnimationView discoveryLiveLikeAnimation;
        private TextView discoveryContentLiveItemLikeCnt;
        private TextView discoveryContentLiveItemViewCnt;
        private TextView discoveryContentLiveItemTitle;
        private View discoveryLiveSubTitleContainer;
        private TextView discoveryContentLiveItemSubtitle;

        /**
         * Banner image height in dp, converted to px in the constructor.
         */
        public static final int IMAGE_HEIGHT = 141;
    }

}
