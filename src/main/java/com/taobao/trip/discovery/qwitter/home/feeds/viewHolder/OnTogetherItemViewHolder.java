/*
 * Shows one square picture card inside a three-card row: a cover image, an avatar header, a title
 * and a subtitle. The image edge is a third of the screen width left after padding and gaps.
 * bindData stores the feed and cell position. The click handler then reports them to tracking
 * before opening the feed page with the image view.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.common.widget.DiscoveryHeaderView;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.processor.RoundedCornersCenterCropBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

/**
 * 一起玩cell item
 */
public class OnTogetherItemViewHolder extends RecyclerView.ViewHolder {
    int mPosition;
    DiscoverResponse.Feed mData;
    public static final int ITEM_MIDDLE_GAP_DP = 4;
    CornerMaskZenvelixImageView image;
    TextView title,subTitle;
    DiscoveryHeaderView header;
    private static int IMAGESIZE=110;
    View mRootView;
    PhenixOptions phenixOptions;
    int mImageWidth;
    Context mContext;
    private int currentIndex;

    public OnTogetherItemViewHolder(View itemView) {
        super(itemView);
        mContext=itemView.getContext();
        image= (CornerMaskZenvelixImageView) itemView.findViewById(R.id.image);
        title= (TextView) itemView.findViewById(R.id.title);
        subTitle= (TextView) itemView.findViewById(R.id.subtitle);
        header= (DiscoveryHeaderView) itemView.findViewById(R.id.header);
        this.mRootView=itemView;
        // The size is computed before resizeViewSize and before the crop processor below, because
        // both read mImageWidth.
        calculateImageSize();
        resizeViewSize();
        // The processor crops to an mImageWidth square. It uses FeedsConfig.tabCornerRadius as it was
        // at construction, not at bind time.
        phenixOptions = new PhenixOptions().a(new BitmapProcessor[]{new RoundedCornersCenterCropBitmapProcessor(mImageWidth, mImageWidth, FeedsConfig.tabCornerRadius,0 )});
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "cellClick", PostConfig.getInstance().buildTrackArgs(mData.trackArgs), PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, "TOGETHER_MODULE", currentIndex));
                // The image view is passed along with the feed. The tracked position is the parent
                // cell's index, not this card's.
                OpenPageUtil.openFeedPage(mContext,mData, image,true);
            }
        });
    }

    /**
     * Takes 24 dp of outer padding and two 4 dp gaps off the screen width and splits the rest
     * three ways. For a 1080 px screen where these come to 72 px and 24 px, 984 px remain and each
     * card is 328 px. Integer division drops any remainder.
     */
    private void calculateImageSize() {

        int padging= UIUtils.dip2px(24.0F);
        int middleGap= UIUtils.dip2px((float) (2*ITEM_MIDDLE_GAP_DP));
        int cardSize=((int) UIUtils.getScreenWidth(StaticContext.context())-padging-middleGap)/3;
        mImageWidth=cardSize;
    }

    /**
     * Width and height are both set to mImageWidth, which makes the image square.
     */
    private void resizeViewSize() {
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageWidth;
        image.setLayoutParams(layoutParams);
    }

    public static OnTogetherItemViewHolder getInstance(ViewGroup parent) {
        OnTogetherItemViewHolder holder=null;
        if (parent==null){return null;}
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_on_together_item_layout,parent,false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        holder=new OnTogetherItemViewHolder(itemView);
        return holder;
    }

    public void bindData(int index , DiscoverResponse.Feed data, int mCellPosition){
        // index is stored, but the click handler uses only currentIndex, the cell position.
        this.mPosition=index;
        this.mData =data;
        this.currentIndex = mCellPosition;
        // Without imageInfo, the image keeps the URL from an earlier bind. The radius is read from
        // FeedsConfig at each bind.
        if (data.imageInfo!=null){
            image.setRadius(FeedsConfig.tabCornerRadius);
            image.setImageUrl(data.imageInfo.image);
        }
        // The header is set only when an icon URL is present; otherwise it keeps its earlier
        // image.
        if (data.userInfo!=null && !TextUtils.isEmpty(data.userInfo.icon)){
            header.setImageUrl(data.userInfo.icon, data.userInfo.flagIcon);
        }
        title.setText(data.title);
        subTitle.setText(data.subTitle);
    }
}
