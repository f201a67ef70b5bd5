/*
 * Keeps a ViewFlipper holding one barrage child per feed and binds each child to its feed.
 * setFeeds records the current child count and the feed count. syncChildCount then grows the
 * flipper with views taken from the ViewSupplier under supplierKey, or with freshly inflated ones.
 * If there are too many children, it removes them from index 0 and hands them back to the
 * supplier. bindChildViews binds feed i to child i through the BarrageItemViewHolder stored as
 * each root view's tag. Flipping with the in and out animations starts in the constructor, before
 * any children exist.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.widget.CircleZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.util.ViewSupplier;

import java.util.List;

/**
 * 弹幕信息处理
 */
public class DiscoveryViewFlipperHelper {

    private ViewSupplier viewSupplier;
    private ViewFlipper flipper;
    /**
     * 用于缓存复用view 本地缓存
     */
    public String supplierKey;
    /**
     * 当前的view 个数
     */
    private int currentChildCount;
    /**
     * 信息流的个数
     */
    private int feedCount;
    /**
     * 视图模式
     */
    private int viewMode;

    /**
     * Sets the in and out animations and starts auto-flipping immediately. Children added later by
     * setFeeds join the rotation.
     */
    public DiscoveryViewFlipperHelper(ViewSupplier viewSupplier, ViewFlipper flipper, String supplierKey, int viewMode) {
        this.flipper = flipper;
        this.viewSupplier = viewSupplier;
        this.supplierKey = supplierKey;
        this.viewMode = viewMode;
        this.flipper.setInAnimation(this.flipper.getContext(), R.anim.discovery_flipper_in_anim);
        this.flipper.setOutAnimation(this.flipper.getContext(), R.anim.discovery_flipper_out_anim);
        this.flipper.startFlipping();
    }

    /**
     * A null or empty list leaves the flipper with no children. Example: with 3 children and 5
     * feeds, 2 views are added, then feeds 0 to 4 are bound to children 0 to 4.
     */
    public void setFeeds(List<DiscoverResponse.Feed> list) {
        if (flipper == null || viewSupplier == null) {
            return;
        }

        // currentChildCount must be read before syncChildCount, which uses its difference from
        // feedCount to decide how many views to add or remove.
        currentChildCount = flipper.getChildCount();
        feedCount = list == null ? 0 : list.size();
        syncChildCount();
        bindChildViews(list);
    }

    private void syncChildCount() {
        if (feedCount == currentChildCount) {
            //do nothing
        } else if (feedCount > currentChildCount) {
            // The bound comes from the two stored counts, not the live child count, so adding
            // views inside the loop does not change the number of iterations.
            for (int i = 0; i < feedCount - currentChildCount; i++) {
                addNewFlipperView();
            }
        } else {
            // Example: 4 children and 1 feed removes 3 views, each time the one at index 0, which
            // leaves the most recently added child.
            for (int i = 0; i < currentChildCount - feedCount; i++) {
                removeOldestView();
            }
        }
    }

    private void bindChildViews(List<DiscoverResponse.Feed> list) {
        // Binding only proceeds when the child count equals the list size; if they differ, no
        // child is rebound.
        int child = flipper.getChildCount();
        int list_count = list == null ? 0 : list.size();
        if (list_count != child) {
            return;
        }
        for (int i = 0; i < child; i++) {
            View view = flipper.getChildAt(i);
            DiscoverResponse.Feed feed = list.get(i);
            // The holder is found through the tag set in the BarrageItemViewHolder constructor, so
            // every view placed in the flipper must carry that tag.
            BarrageItemViewHolder holder = (BarrageItemViewHolder) view.getTag();
            holder.bindData(feed, i);
        }
    }

    private void addNewFlipperView() {
        // Reuses a cached view for supplierKey when one exists, otherwise inflates a new holder
        // with this helper's viewMode. A reused view keeps the viewMode of the holder that created
        // it.
        if (viewSupplier != null && viewSupplier.hasView(supplierKey)) {
            View view = viewSupplier.takeView(supplierKey);
            flipper.addView(view);
        } else {
            BarrageItemViewHolder holder = BarrageItemViewHolder.getInstance(flipper, viewMode);
            flipper.addView(holder.mRootView);
        }
    }

    private void removeOldestView() {
        // Index 0 is the earliest-added child. Removed views go back to the supplier for later
        // addNewFlipperView calls.
        View view = flipper.getChildAt(0);
        flipper.removeView(view);
        if (viewSupplier != null) {
            viewSupplier.cacheView(supplierKey, view);
        }
    }

    /**
     * Holds the avatar, name text and two extra views of one barrage item. The instance is
     * attached to its root view as the tag so the flipper helper can find it again from the view
     * alone.
     */
    public static class BarrageItemViewHolder extends BaseDiscoveryDetailComponent {
        public View mRootView;
        CircleZenvelixImageView discoveryContentFlipperViewImage;
        TextView discoveryContentFlipperViewUserName;
        View flipperIcon;
        View flipperText;
        //视图模式
        private int viewMode;

        public BarrageItemViewHolder(View view, int viewMode) {
            super(view);
            mRootView = view;
            mRootView.setTag(this);
            discoveryContentFlipperViewImage = (CircleZenvelixImageView) mRootView.findViewById(R.id.discovery_content_flipper_view_image);
            discoveryContentFlipperViewUserName = (TextView) mRootView.findViewById(R.id.discovery_content_flipper_view_user_name);
            flipperIcon = mRootView.findViewById(R.id.discovery_flipper_icon);
            flipperText = mRootView.findViewById(R.id.discovery_flipper_text);
            this.viewMode = viewMode;


        }

        /**
         * A missing user or empty icon URL falls back to the bundled default avatar. position is
         * not used.
         */
        public void bindData(DiscoverResponse.Feed feed, int position) {
            if (feed.userInfo != null && !TextUtils.isEmpty(feed.userInfo.icon)) {
                discoveryContentFlipperViewImage.setImageUrl(feed.userInfo.icon);
            } else {
                discoveryContentFlipperViewImage.setImageResource(R.drawable.ic_element_default_avatar);
            }

            // Mode 1 shows the feed title and hides the icon and text views. Other modes show the
            // user's display name with both views visible. Missing values clear the text so a
            // reused view does not keep the previous feed's text.
            if (viewMode == 1) {
                if (feed.title != null) {
                    discoveryContentFlipperViewUserName.setText(feed.title);
                } else {
                    discoveryContentFlipperViewUserName.setText("");
                }
                flipperIcon.setVisibility(View.GONE);
                flipperText.setVisibility(View.GONE);
            } else {
                if (feed.userInfo != null) {
                    discoveryContentFlipperViewUserName.setText(feed.userInfo.displayName);
                } else {
                    discoveryContentFlipperViewUserName.setText("");
                }
                flipperIcon.setVisibility(View.VISIBLE);
                flipperText.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Inflates with the parent for layout params but with attachToRoot false, so the caller
         * adds the view itself. Returns null for a null parent.
         */
        public static BarrageItemViewHolder getInstance(ViewGroup viewGroup, int viewMode) {
            if(viewGroup == null) {
                return null;
            }
            Context context = viewGroup.getContext();
            View barrageItemView = LayoutInflater.from(context).inflate(R.layout.discovery_video_flipper_layout, viewGroup, false);
            return new BarrageItemViewHolder(barrageItemView, viewMode);
        }
    }
}
