/*
 * Comment cell of type 3 with the fixed id "comments", carrying business type and item id strings,
 * the topic comments, a barrage string, and the more-comments title and jump target.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.bean.DetailCommentBean;

import java.util.List;

public class DiscoveryDetailNestedCommentModel extends DiscoveryDetailBaseCellModel{
    public String mBizType;
    public String mItemId;

    public List<DetailCommentBean> mCommentBeanList; //主题评论的数据
    public TripNearbyJumpInfo mMoreJumpInfo;//更多评论的JumpInfo

    public String barrage;
    public String mMoreTitle; //更多评论的Title

    public DiscoveryDetailNestedCommentModel() {
        mModelType = 3;
        // Every instance gets the same id, so a lookup by id cannot tell two comment cells apart.
        mModelId = "comments";
    }
}
