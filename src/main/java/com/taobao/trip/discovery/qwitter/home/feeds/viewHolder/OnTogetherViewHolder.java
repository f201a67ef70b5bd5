/*
 * Builds the feed cell that shows a title bar and a row of three OnTogetherItemViewHolder cards.
 * The constructor creates the three children once and adds them to the picture container. bindData
 * sets the title bar's text, jump target and tracking. It then binds the first three entries of
 * the feed's list to the children and logs the bind time with SpeedLog.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.SpeedLog;
import com.taobao.trip.discovery.qwitter.common.widget.ContentCellTitleView;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;

import java.util.ArrayList;
import java.util.List;

public class OnTogetherViewHolder extends BaseDiscoveryDetailComponent {
    ContentCellTitleView titleView;
    LinearLayout pictureContainer;
    List<OnTogetherItemViewHolder> itemList;
    public static int MAX_ITEM=3;
    private View mCellRootView;
    Context mContext;
    private int currentIndex;

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }

    public OnTogetherViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mCellRootView=itemView;
        titleView= (ContentCellTitleView) itemView.findViewById(R.id.title);
        pictureContainer=(LinearLayout) itemView.findViewById(R.id.pic_container);
        itemList=new ArrayList<>();
        int middlePadding= UIUtils.dip2px(2.0F);
        // Children are created once here and reused on every bind, so their count is fixed at
        // MAX_ITEM.
        for (int i=0; i <MAX_ITEM; i++){
            OnTogetherItemViewHolder itemHolder=OnTogetherItemViewHolder.getInstance(pictureContainer);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first and last cards get a 2 dp margin only on their inner side, and the middle
            // card gets one on both sides. Each gap therefore totals 4 dp, matching the
            // ITEM_MIDDLE_GAP_DP each card uses when sizing its image.
            if (i==0){
                layoutParams.rightMargin=middlePadding;
            }else if (i==MAX_ITEM -1){
                layoutParams.leftMargin=middlePadding;
            }else {
                layoutParams.rightMargin=middlePadding;
                layoutParams.leftMargin=middlePadding;
            }
            pictureContainer.addView(itemHolder.mRootView,layoutParams);
            itemList.add(itemHolder);
        }
    }

    public static RecyclerView.ViewHolder getInstance(ViewGroup parent) {
        RecyclerView.ViewHolder holder=null;
        if (parent==null){return null;}
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_on_together_container_layout,parent,false);
        holder=new OnTogetherViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel data , int index) {
        super.bindData(data, index);
        // Stored before the null checks, so the children get this cell's position for their click
        // tracking.
        this.currentIndex = index;
        long startTimestamp=System.currentTimeMillis();

        if (data==null){return;}
        // The cast assumes every model bound here is a FeedsUIBaseModel.
        FeedsUIBaseModel object= (FeedsUIBaseModel) data;
        if (object.data==null){return ;}
        DiscoverResponse.Feed feed=object.data;
        titleView.setTitle(feed.title);
        titleView.setJumpInfo(feed.jumpInfo);
        // Uses the same module name that the cards use in their click tracking.
        titleView.setTrackParam(index, "TOGETHER_MODULE");

        // With fewer than three list entries, no child is rebound and nothing is logged. The cards
        // keep whatever they showed before.
        if ((feed.list!=null) && (feed.list.size()>=MAX_ITEM)){
            for (int i=0; i <MAX_ITEM; i++) {
                OnTogetherItemViewHolder itemViewHolder = itemList.get(i);
                itemViewHolder.bindData(i, feed.list.get(i), currentIndex);
            }
            SpeedLog.logBindDataCost("FeedPage","OnTogetherViewHolder",System.currentTimeMillis()-startTimestamp);
        }
    }

    @Override
    public String getCellType() {
        return "TOGETHER_MODULE";
    }
}
