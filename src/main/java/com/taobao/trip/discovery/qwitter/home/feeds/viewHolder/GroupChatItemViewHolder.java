/*
 * Shows one card of a group chat row: up to three round avatar images, a title, a cover image
 * sized to half the usable screen width, and a flipper fed from the feed's nested list. The owner
 * calls getInstance, then setViewSupplier, which builds the flipper helper, then bindData for each
 * feed. The click handler later reads the stored feed and cell position to report tracking and to
 * open the feed's jumpInfo.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.CircleZenvelixImageView;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.util.ViewSupplier;
import com.taobao.trip.discovery.qwitter.home.feeds.view.DiscoveryViewFlipperHelper;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import java.util.ArrayList;
import java.util.List;

public class GroupChatItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds header1 to header3 in order, so bindData can assign icon URLs by index. Its size caps
     * how many icons are shown.
     */
    List<CircleZenvelixImageView> mUserHeaderList;
    public TextView title;
    public static int MAX_HEAD_ITEM = 3;
    public static int IMAGE_HEIGHT = 172;
    public static final int ITEM_MIDDLE_GAP_DP = 6;

    int mImageWidth;
    PhenixOptions phenixOptions;
    public CircleZenvelixImageView header1,header2,header3;
    public CornerMaskZenvelixImageView image;

    public View mRootView;
    private ViewFlipper flipper;
    private DiscoverResponse.Feed mFeed;
    private int mPosition;
    private int mCellPosition;
    int mImageHeight;
    private DiscoveryViewFlipperHelper mDiscoveryViewFlipperHelper;
    private ViewSupplier mViewSupplier;

    public GroupChatItemViewHolder(View parent) {
        super(parent);
        this.mRootView=parent;
        mUserHeaderList=new ArrayList<>();
        title= (TextView) parent.findViewById(R.id.title);
        header1= (CircleZenvelixImageView) parent.findViewById(R.id.head1);
        header2= (CircleZenvelixImageView) parent.findViewById(R.id.head2);
        header3= (CircleZenvelixImageView) parent.findViewById(R.id.head3);

        mUserHeaderList.add(header1);
        mUserHeaderList.add(header2);
        mUserHeaderList.add(header3);

        image= (CornerMaskZenvelixImageView) parent.findViewById(R.id.image);
        flipper= (ViewFlipper) parent.findViewById(R.id.discovery_chat_item_barrage);
        // The width must be computed first, because resizeViewSize copies mImageWidth into the
        // image's layout params.
        calculateImageWidth();
        resizeViewSize();
        mImageHeight = UIUtils.dip2px(IMAGE_HEIGHT);
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the click with the cell position passed to bindData, not the item index.
                // It then opens the stored feed's jumpInfo; both steps read mFeed, which bindData
                // sets.
                TripUserTrack.getInstance().uploadClickProps(v, "cellClick", PostConfig.getInstance().buildTrackArgs(mFeed.trackArgs), PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, "TOGETHER_MODULE",mCellPosition));
                OpenPageUtil.openPageByJumpInfoWithAnim(mRootView.getContext(),mFeed.jumpInfo,true);
            }
        });
    }

    /**
     * The width is half of the screen width left after 24 dp of outer padding and one 6 dp gap
     * between the two cards. For a 1080 px screen where those come to 72 px and 18 px, the card
     * area is 990 px and each image is 495 px wide. The parent cell also uses the return value as
     * each card's layout width.
     */
    public int calculateImageWidth() {
        int padding= UIUtils.dip2px(24.0F);
        int middleGap= UIUtils.dip2px((float) ITEM_MIDDLE_GAP_DP);
        int cardSize=(int) UIUtils.getScreenWidth(StaticContext.context())-padding-middleGap;
        mImageWidth =cardSize/2;
        return mImageWidth;
    }

    public void resizeViewSize() {
        mImageHeight = UIUtils.dip2px(IMAGE_HEIGHT);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageHeight;
        image.setLayoutParams(layoutParams);
    }

    public static GroupChatItemViewHolder getInstance(ViewGroup parent) {
        GroupChatItemViewHolder holder=null;
        if (parent==null){return null;}
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_group_chat_item_layout,parent,false);
        holder=new GroupChatItemViewHolder(itemView);
        return holder;
    }

    public void bindData(int index , DiscoverResponse.Feed data, int mCellPosition){
        // A null feed leaves the views showing whatever they were last bound to.
        if (data==null){return;}
        this.mFeed=data;
        this.mPosition =index;
        this.mCellPosition =mCellPosition;
        // Icons beyond the three headers are skipped. With fewer icons, the remaining headers keep
        // their previous URL.
        for (int i=0; i<data.icons.size(); i++){
            if (mUserHeaderList.size()>i){
                mUserHeaderList.get(i).setImageUrl(data.icons.get(i));
            }
        }
        title.setText(data.title);

        if (data.imageInfo!=null){
            image.setRadius(FeedsConfig.tabCornerRadius);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageUrl(data.imageInfo.image);
        }

        // Needs setViewSupplier to have run, since that is where the flipper helper is created. An
        // empty or null list leaves the flipper untouched.
        if (data.list!=null && data.list.size()>0){
            mDiscoveryViewFlipperHelper.setFeeds(data.list);
        }
    }

    /**
     * Each call replaces the helper with a new one bound to this holder's flipper.
     */
    public void setViewSupplier(ViewSupplier viewCacher) {
        this.mViewSupplier=viewCacher;
        mDiscoveryViewFlipperHelper=new DiscoveryViewFlipperHelper(viewCacher,flipper,"GroupChatItemViewHolder",1);
    }
}
