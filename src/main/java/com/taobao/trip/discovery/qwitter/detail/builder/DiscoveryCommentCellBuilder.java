/*
 * Builds the comment section of the detail page. The response data becomes a like-list model, a
 * title model and a nested comment model, in that order, and is kept for onBindData and
 * getOriginData. buildCellModels also records the barrage data and the flag that getBarrageData
 * reads later. addLike and removeLike then edit the like-list model from the last build in place:
 * its users, count, count text view, empty and list layouts, and adapter. Until a response has
 * been built, they do nothing.
 */
package com.taobao.trip.discovery.qwitter.detail.builder;

import android.view.View;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.detail.bean.DetailCommentBean;
import com.taobao.trip.discovery.qwitter.detail.bean.UserInfoBean;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailCellTitleModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailLikeListModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailNestedCommentModel;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailCommentNet;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailCommentNetBean;
import com.taobao.trip.discovery.qwitter.detail.utils.DiscoveryBarrageHelper;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryCommentCellBuilder extends DiscoveryBaseDetailBuilder {
    /**
     * Result of the last buildCellModels; null until a comment response arrives.
     */
    List<DiscoveryDetailBaseCellModel> cellModels;
    private Object originData;
    DiscoveryDetailLikeListModel likeListModel;
    /**
     * Barrage model and flag from the last response; getBarrageData returns the model only when
     * the flag equals "1".
     */
    private DiscoveryBarrageHelper.BarrageDataModel barrageData;
    private String barrageFlag;

    public DiscoveryCommentCellBuilder(IMTOPDataObject mtopDataObject) {
        super(mtopDataObject);
    }

    @Override
    public int getBuilderType() {
        return 17;
    }

    @Override
    public void onResponseData(BaseOutDo bod) {
        super.onResponseData(bod);
        // Other response types are ignored, which leaves the earlier cell models unchanged.
        if (bod != null && bod instanceof DiscoveryDetailCommentNet.Response) {
            buildCellModels(((DiscoveryDetailCommentNet.Response) bod).getData());
        }
    }

    @Override
    public Class<? extends BaseOutDo> getResponseClass() {
        return DiscoveryDetailCommentNet.Response.class;
    }

    public DiscoveryBarrageHelper.BarrageDataModel getBarrageData(){
         return barrageData != null && "1".equals(barrageFlag) ? barrageData : null;
    }

    /**
     * Puts the user at the front of the like list and raises the count. The userId is not checked
     * against existing entries, so repeated calls add repeated entries.
     */
    public void addLike(String userId,String icon){
        if (icon == null || userId == null || likeListModel == null || likeListModel.mLikeInfo == null){
            return;
        }
        List<UserInfoBean>  list = likeListModel.mLikeInfo.getUsers();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.icon = icon;
        userInfoBean.id = userId;
        // When the list was empty, a fresh list is attached and the empty-notice layout is swapped
        // for the list layout.
        if (CollectionUtils.isEmpty(list)){
            list = new ArrayList<>();
            likeListModel.mLikeInfo.setUsers(list);
            likeListModel.discoveryNewDetailLikeLayoutNullNoticeLayout.setVisibility(View.GONE);
            likeListModel.discoveryNewDetailLikeLayoutInfoListLayout.setVisibility(View.VISIBLE);
        }
        list.add(0,userInfoBean);
        // The count is stored as a string: "5" becomes "6" and the count view shows 6. A
        // non-numeric count is logged and left as it is, while the user is still added.
        try {
            int count = Integer.valueOf(likeListModel.mLikeInfo.getCount());
            likeListModel.mLikeInfo.setCount(String.valueOf(++count));
            if (likeListModel.mLikeCountTv != null){
                likeListModel.mLikeCountTv.setText(""+count);
            }
        } catch (NumberFormatException e) {
            TLog.w("DiscoveryCommentCellBuilder",e.getStackTrace().toString());
        }
        if (likeListModel.mLikeListAdapter != null) {
            likeListModel.mLikeListAdapter.setDatas(list);
            likeListModel.mLikeListAdapter.notifyDataSetChangedInternal();
        }
    }

    /**
     * Removes the first user whose id matches; the icon only has to be non-null. The count is
     * decremented once per call, even when no entry matched.
     */
    public void removeLike(String userId,String userIcon){
        if (userIcon == null || userId == null || likeListModel == null || likeListModel.mLikeInfo == null){
            return;
        }
        List<UserInfoBean>  list = likeListModel.mLikeInfo.getUsers();
        if (CollectionUtils.isEmpty(list)){
            return;
        }
        for (int i = 0 ; i < list.size(); i++){
            if (userId.equals(list.get(i).id)){
                list.remove(i);
                break;
            }
        }
        try {
            int count = Integer.valueOf(likeListModel.mLikeInfo.getCount());
            likeListModel.mLikeInfo.setCount(String.valueOf(--count));
            if (likeListModel.mLikeCountTv != null){
                likeListModel.mLikeCountTv.setText(""+count);
            }
        } catch (NumberFormatException e) {
            TLog.w("DiscoveryCommentCellBuilder",e.getStackTrace().toString());
        }
        // Removing the last user switches back to the empty-notice layout.
        if (CollectionUtils.isEmpty(list)){
            likeListModel.discoveryNewDetailLikeLayoutNullNoticeLayout.setVisibility(View.VISIBLE);
            likeListModel.discoveryNewDetailLikeLayoutInfoListLayout.setVisibility(View.GONE);
        }
        if (likeListModel.mLikeListAdapter != null) {
            likeListModel.mLikeListAdapter.setDatas(list);
            likeListModel.mLikeListAdapter.notifyDataSetChangedInternal();
        }
    }

    /**
     * Precondition: detailCommentBean is not null. Each call replaces the like-list model, so
     * addLike and removeLike act on the newest one.
     */
    public List<DiscoveryDetailBaseCellModel> buildCellModels(DiscoveryDetailCommentNetBean detailCommentBean) {
        barrageData = DiscoveryBarrageHelper.buildBarrageModel(detailCommentBean);
        originData = detailCommentBean;
        List<DiscoveryDetailBaseCellModel> detailBaseCellModels = new ArrayList<>();

        likeListModel = new DiscoveryDetailLikeListModel();
        likeListModel.mLikeInfo = detailCommentBean.getLikeInfo();
        detailBaseCellModels.add(likeListModel);


        DiscoveryDetailCellTitleModel titleModel = new DiscoveryDetailCellTitleModel();
        // The title pairs a fixed label with the comment count string from the response.
        titleModel.mTitleFirstString = "评论";
        titleModel.mTitleSecondString = detailCommentBean.getCommentCount();
        detailBaseCellModels.add(titleModel);


        List<DetailCommentBean> commentBeanList = new ArrayList<>();
        // Each server comment is copied field by field into a DetailCommentBean. A null or empty
        // list yields a comment model with an empty list.
        if (!CollectionUtils.isEmpty(detailCommentBean.getComments())){
            for (DiscoveryDetailCommentNetBean.CommentsBean comentBean : detailCommentBean.getComments()) {
                DetailCommentBean commentBean = new DetailCommentBean();
                commentBean.userInfo = comentBean.getUserInfo();
                commentBean.content = comentBean.getContent();
                commentBean.gmtCreate = comentBean.getGmtCreate();
                commentBean.replyBeans = comentBean.getReplys();
                commentBean.moreReplyJumpInfo = comentBean.getMoreReplyLink();
                commentBean.bizType = comentBean.getBizType();
                commentBean.commentId = comentBean.getCommentId();
                commentBean.reportJumpInfo = comentBean.reportJumpInfo;
                commentBeanList.add(commentBean);
            }
        }
        DiscoveryDetailNestedCommentModel commentModel = new DiscoveryDetailNestedCommentModel();

        commentModel.mCommentBeanList = commentBeanList;
        commentModel.mBizType = detailCommentBean.getContentBizType();
        commentModel.mItemId = detailCommentBean.itemId;
        commentModel.barrage = detailCommentBean.barrage;
        barrageFlag = detailCommentBean.barrage;
        // The more-link title and jump info stay unset when the response has no more link.
        if (detailCommentBean.getMoreLink() != null) {
            commentModel.mMoreTitle = detailCommentBean.getMoreLink().getTitle();
            commentModel.mMoreJumpInfo = detailCommentBean.getMoreLink().getJumpInfo();
        }
        detailBaseCellModels.add(commentModel);


        cellModels = detailBaseCellModels;
        return cellModels;
    }

    @Override
    public List<DiscoveryDetailBaseCellModel> onBindData() {
        return cellModels;
    }

    @Override
    public Object getOriginData() {
        return originData;
    }
}
