/*
 * Builds a feed cell holding a title and two group chat cards laid side by side. The constructor
 * creates the GroupChatItemViewHolder children once and adds them to the horizontal container.
 * setViewCacher must then pass the view supplier down before bindData runs. bindData sets the
 * title, forwards the first two entries of the feed's list to the children, and times the bind
 * with SpeedLog.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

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
import com.taobao.trip.discovery.qwitter.home.feeds.util.ViewSupplier;

import java.util.ArrayList;
import java.util.List;

public class GroupChatViewHolder extends BaseDiscoveryDetailComponent {

    private ContentCellTitleView mTitle;
    private LinearLayout mLinearLayout;
    List<GroupChatItemViewHolder> chatViewList;
    public static int MAX_ITEM = 2;
    int mViewHeight;
    public static int VIEW_HEIGHT = 188;

    private View mCellRootView;

    public GroupChatViewHolder(View parent) {
        super(parent);
        this.mCellRootView =parent;
        mTitle = (ContentCellTitleView) parent.findViewById(R.id.title);
        mLinearLayout = (LinearLayout) parent.findViewById(R.id.chat_container);
        chatViewList=new ArrayList<>();
        // mViewHeight must be set before the loop, which uses it as each card's height.
        calculateImageSize();
        int middlePadding= UIUtils.dip2px(3.0F);
        for (int i=0; i < MAX_ITEM; i++){
            GroupChatItemViewHolder itemHolder=GroupChatItemViewHolder.getInstance(mLinearLayout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height=mViewHeight;
            // The card width comes from the child's own width calculation, so the container slot
            // matches the image inside it.
            layoutParams.width=itemHolder.calculateImageWidth();
            // The two outer cards get only an inner 3 dp margin, so the facing margins add up to
            // the 6 dp gap the child subtracts when sizing. The last branch covers middle cards,
            // which exist only if MAX_ITEM exceeds two.
            if (i==0){
                layoutParams.rightMargin=middlePadding;
            }else if (i==MAX_ITEM-1){
                layoutParams.leftMargin=middlePadding;
            }else {
                layoutParams.rightMargin=middlePadding;
                layoutParams.leftMargin=middlePadding;
            }
            mLinearLayout.addView(itemHolder.mRootView,layoutParams);
            chatViewList.add(itemHolder);
        }
    }

    private void calculateImageSize() {
        mViewHeight= UIUtils.dip2px(VIEW_HEIGHT);
    }

    public static GroupChatViewHolder getInstance(ViewGroup parent) {
        GroupChatViewHolder holder=null;
        if (parent==null){return null;}
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_group_chat_layout,parent,false);
        holder=new GroupChatViewHolder(itemView);
        return holder;
    }


    /**
     * binding data to cell
     * @param data
     * @param index
     */
    @Override
    public void bindData(DiscoveryDetailBaseCellModel data, int index) {
        super.bindData(data,index);
        long startTimestamp=System.currentTimeMillis();

        if (data==null){return ;}
        // The cast assumes every model bound to this cell is a FeedsUIBaseModel.
        FeedsUIBaseModel object =  (FeedsUIBaseModel) data;
        if (object.data==null){return ;}
        DiscoverResponse.Feed feed=object.data;
        mTitle.setTitle(feed.title);
        mTitle.showMore(false);

        // Children are bound only when the list holds at least MAX_ITEM entries; otherwise they
        // keep their earlier content. The cell index, not i, is passed as each child's cell
        // position for click tracking.
        for (int i=0; i< MAX_ITEM ; i++){
            GroupChatItemViewHolder itemHolder=chatViewList.get(i);
            if ((feed.list!=null) && (feed.list.size()>=MAX_ITEM)){
                itemHolder.bindData(i,feed.list.get(i), index);
            }
        }

        SpeedLog.logBindDataCost("FeedPage","GroupChatViewHolder",System.currentTimeMillis()-startTimestamp);
    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }

    /**
     * Has to run before bindData, since each child builds its flipper helper here.
     */
    public void setViewCacher(ViewSupplier viewCacher) {
        for (GroupChatItemViewHolder itemHolder: chatViewList){
            itemHolder.setViewSupplier(viewCacher);
        }
    }

    @Override
    public String getCellType() {
        return "GROUP_CHAT_MODULE";
    }


}
