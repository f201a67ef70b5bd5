/*
 * Supplies the rows of the post detail list to a RecyclerView. Rows come from three section lists
 * (content, comments and recommendations), which buildDataList concatenates in that order into
 * mDataModel. Each refresh method replaces or extends one section, rebuilds the combined list and
 * sends a full or ranged change notice. Each cell's mModelType is its view type:
 * onCreateViewHolder maps it to a component factory, and onBindViewHolder casts the holder back to
 * that component to bind the cell. The message callback is copied into each component when it is
 * created.
 */
package com.taobao.trip.discovery.qwitter.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.detail.builder.DiscoveryDetailRequestManager;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailBuyerShowComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailCellTitleComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailContentBottomComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailContentUserInfoComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailImageComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailLikeListComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailNestedCommentComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailTogetherContentComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailTogetherMoreInfoComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailTravelNoteContentComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.recommand.viewHolder.CardViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryDetailAdapter extends RecyclerView.Adapter {

    public static final String KEY_CONTNET = "content";
    public static final String KEY_COMMENT = "comments";
    public static final String KEY_RECOMMAND = "recommand";
    /**
     * These values match each cell model's mModelType, which getItemViewType returns and both
     * switches below branch on.
     */
    public static final int VIEW_TYPE_USER = 0x01;
    public static final int VIEW_TYPE_PART = 0x02;
    public static final int VIEW_TYPE_COMMENT = 0x03;
    public static final int VIEW_TYPE_TITLE = 0x04;
    public static final int VIEW_TYPE_RECOMMAND = 0x05;
    public static final int VIEW_TYPE_NOTE = 0x06;
    public static final int VIEW_TYPE_LIKE = 0x07;
    public static final int VIEW_TYPE_PART_MORE = 0x08;
    public static final int VIEW_TYPE_BUYER_SHOW = 0x09;
    public static final int VIEW_TYPE_CONTENT_BOTTOM = 0x0a;
    public static final int VIEW_TYPE_IMAGE = 0x0b;




    /**
     * Holds the combined rows in the order content, comments, recommendations; buildDataList
     * clears and refills this same list in place.
     */
    List<DiscoveryDetailBaseCellModel> mDataModel = new ArrayList<>();
    private List<DiscoveryDetailBaseCellModel> mContentViewModelList = new ArrayList<>(); //内容部分的list
    private List<DiscoveryDetailBaseCellModel> mCommentViewModelList = new ArrayList<>(); //评论部分的list
    /**
     * Only grows here, because refreshRecomandPart appends to it and nothing in this class clears
     * it.
     */
    private List<DiscoveryDetailBaseCellModel> mRecomandViewMolelList = new ArrayList<>(); //品类列表部分的list
    Context mContext;
    public BaseDiscoveryDetailComponent.ComponentMessageCallback mComponentMessageCallback; //必须在创建component 前回值定义


    public DiscoveryDetailAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * A start of 0 forces a full redraw and ignores length. Any other start notifies only the
     * range from start to start+length-1; for example, start 3 with length 10 notifies items 3 to
     * 12. Callers pass mDataModel itself, so the assignment keeps the same list, and a null
     * argument changes nothing.
     */
    private void updateData(List<DiscoveryDetailBaseCellModel> dataList ,int start,int length ) {
        if (dataList != null) {
            mDataModel = dataList;
          if(start==0){
              notifyDataSetChanged();
          }else{
              notifyItemRangeChanged(start,length);   //优化刷新列表 ，避免全部重绘
          }

        }
    }


    /**
     * Affects only components created after this call, because onCreateViewHolder copies the field
     * into each new component.
     */
    public void setmComponentMessageCallback(BaseDiscoveryDetailComponent.ComponentMessageCallback componentMessageCallback) {
        mComponentMessageCallback = componentMessageCallback;
    }

    /**
     * Returns the live list, so callers see every later refresh.
     */
    public List<DiscoveryDetailBaseCellModel> getListData() {
        return mDataModel;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or a null cell yields 0, which matches none of the VIEW_TYPE constants.
        if (!CollectionUtils.isEmpty(mDataModel) && mDataModel.get(position) != null) {
            return mDataModel.get(position).mModelType;
        }
        return 0;
    }


    @Override
    public BaseDiscoveryDetailComponent onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each known type is built by its component's getInstance; an unknown type leaves this
        // null.
        BaseDiscoveryDetailComponent baseDiscoveryDetailComponent = null;
        switch (viewType) {
            case VIEW_TYPE_USER:
                baseDiscoveryDetailComponent = DiscoveryDetailContentUserInfoComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_PART:
                baseDiscoveryDetailComponent = DiscoveryDetailTogetherContentComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_COMMENT:
                baseDiscoveryDetailComponent = DiscoveryDetailNestedCommentComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_TITLE:
                baseDiscoveryDetailComponent = DiscoveryDetailCellTitleComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_RECOMMAND:
                baseDiscoveryDetailComponent = CardViewHolder.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_NOTE:
                baseDiscoveryDetailComponent = DiscoveryDetailTravelNoteContentComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_LIKE:
                baseDiscoveryDetailComponent = DiscoveryDetailLikeListComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_PART_MORE:
                baseDiscoveryDetailComponent = DiscoveryDetailTogetherMoreInfoComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_BUYER_SHOW :
                baseDiscoveryDetailComponent = DiscoveryDetailBuyerShowComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_CONTENT_BOTTOM :
                baseDiscoveryDetailComponent = DiscoveryDetailContentBottomComponent.getInstance(parent, mContext);
                break;
            case VIEW_TYPE_IMAGE:
                baseDiscoveryDetailComponent = DiscoveryDetailImageComponent.getInstance(parent,mContext);
                break;
            default:
                break;
        }

        if (baseDiscoveryDetailComponent != null) {
            // The callback is handed over only when a component is created, not when it is bound.
            baseDiscoveryDetailComponent.setComponentMessageCallback(mComponentMessageCallback);
        }
        return baseDiscoveryDetailComponent;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null list or holder binds nothing.
        if (mDataModel == null || null == holder) {
            return;
        }
        // The type is read from the same model that chose the holder in onCreateViewHolder, so
        // each cast below matches the component built for it.
        int type = getItemViewType(position);
        DiscoveryDetailBaseCellModel baseCellModel = mDataModel.get(position);

        switch (type) {
            case VIEW_TYPE_USER:
                DiscoveryDetailContentUserInfoComponent userInfoComponent = (DiscoveryDetailContentUserInfoComponent) holder;
                userInfoComponent.bindView( baseCellModel, position);
                break;

            case VIEW_TYPE_PART:
                DiscoveryDetailTogetherContentComponent togetherContentHolder = (DiscoveryDetailTogetherContentComponent) holder;
                togetherContentHolder.bindView(baseCellModel, position);
                break;
            case VIEW_TYPE_COMMENT:
                DiscoveryDetailNestedCommentComponent commentCellHolder = (DiscoveryDetailNestedCommentComponent) holder;
                commentCellHolder.bindView(mDataModel.get(position), position);
                break;
            case VIEW_TYPE_TITLE:
                DiscoveryDetailCellTitleComponent titleComponent = (DiscoveryDetailCellTitleComponent) holder;
                titleComponent.bindView(baseCellModel, position);
                break;
            case VIEW_TYPE_RECOMMAND:
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                // CardViewHolder binds through bindData, which takes the position before the
                // model.
                cardViewHolder.bindData(position, baseCellModel);
                break;

            case VIEW_TYPE_NOTE:
                DiscoveryDetailTravelNoteContentComponent travelNoteComponent = (DiscoveryDetailTravelNoteContentComponent) holder;
                travelNoteComponent.bindView(baseCellModel, position);
                break;

            case VIEW_TYPE_LIKE:
                DiscoveryDetailLikeListComponent likeHolder = (DiscoveryDetailLikeListComponent) holder;
                likeHolder.bindView(baseCellModel, position);
                break;

            case VIEW_TYPE_PART_MORE:
                DiscoveryDetailTogetherMoreInfoComponent moreInfoComponent = (DiscoveryDetailTogetherMoreInfoComponent) holder;
                moreInfoComponent.bindView(baseCellModel, position);
                break;

            case VIEW_TYPE_BUYER_SHOW:
                DiscoveryDetailBuyerShowComponent buyerShowComponent = (DiscoveryDetailBuyerShowComponent) holder;
                buyerShowComponent.bindView(baseCellModel,position);
                break;
            case VIEW_TYPE_CONTENT_BOTTOM:
                DiscoveryDetailContentBottomComponent bottomComponent = (DiscoveryDetailContentBottomComponent) holder;
                bottomComponent.bindView(baseCellModel,position);
                break;
            case VIEW_TYPE_IMAGE:
                DiscoveryDetailImageComponent imageComponent = (DiscoveryDetailImageComponent) holder;
                imageComponent.bindView(baseCellModel,position);
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataModel == null ? 0 : mDataModel.size();
    }

    /**
     * 刷新——品类推荐部分&end
     */
    public void refreshRecomandPart(DiscoveryDetailRequestManager.DiscoveryDetailResultBean dataWrapper, boolean end) {
        // start is the index just past the current rows. For example, 3 content, 5 comments and 2
        // recommendations give start 10, and adding 4 inserts positions 10 to 13.
        int start = mContentViewModelList.size()+mCommentViewModelList.size()+mRecomandViewMolelList.size();

        // Recommendations always come last in buildDataList, so appended rows land at the end and
        // only the inserted range needs notifying.
        mRecomandViewMolelList.addAll(dataWrapper.cellModels);
        buildDataList();
        notifyItemRangeInserted(start, dataWrapper.cellModels.size());
    }
    /**
     * 刷新——评论部分
     */
    public void refreshCommentPart(DiscoveryDetailRequestManager.DiscoveryDetailResultBean dataWrapper) {
        // A null result or a null cell list leaves every section and the list unchanged.
        if (dataWrapper == null || dataWrapper.cellModels == null) {
            return;
        }

        // A result the same size as the current comment list counts as a refresh, and any other
        // size counts as loading more. With 10 held and 10 arriving, only the 10 comment rows
        // after the content are notified. With 20 arriving, the rows after the content change
        // count and the whole list is redrawn.
        boolean refreshAll = false;
        //  判断是加载更多还是刷新
        if (dataWrapper.cellModels.size() == mCommentViewModelList.size()) {
            refreshAll = true;  //刷新
        }

        //刷新部分要从content后刷新
        mCommentViewModelList.clear();   //先清空原来的list
        // The section now holds the result's own list; the clear() above emptied the list from the
        // previous result before it was replaced.
        mCommentViewModelList = dataWrapper.cellModels;   //刷新时等于集合
        // Comments start right after the content rows, so the content size is the first comment
        // position.
        int start = mContentViewModelList.size();
        buildDataList(); //整合list 并赋值给 model
        if(refreshAll){
            updateData(mDataModel, start, mCommentViewModelList.size());
        }else{
            updateData(mDataModel, 0, 0);
        }
    }


    /**
     * The fixed order (content, comments, recommendations) is what the start offsets in
     * refreshCommentPart and refreshRecomandPart rely on.
     */
    private void buildDataList() {
        mDataModel.clear();
        mDataModel.addAll(mContentViewModelList);
        mDataModel.addAll(mCommentViewModelList);
        mDataModel.addAll(mRecomandViewMolelList);
    }


    /**
     * 刷新——内容部分
     */
    public void refreshContent(DiscoveryDetailRequestManager.DiscoveryDetailResultBean dataWrapper) {
        // The whole list is redrawn because content sits at the top and its size may change, which
        // shifts every later row.
        mContentViewModelList.clear();  //清空全部刷新
        mContentViewModelList = dataWrapper.cellModels;
        buildDataList();
        // When all three sections are empty, no notification is sent.
        if (!CollectionUtils.isEmpty(mDataModel)) {
            updateData(mDataModel,0,0);///引起全列表刷新
        }

    }




}
