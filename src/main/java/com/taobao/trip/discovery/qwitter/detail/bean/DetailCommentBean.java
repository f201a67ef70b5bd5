/*
 * Holds one comment as public serializable fields: author info, creation time, reply count, ids,
 * text, a report jump, its replies and two more-links.
 */
package com.taobao.trip.discovery.qwitter.detail.bean;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.adapter.DiscoveryDetailReplysAdapter;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailCommentNetBean;

import java.io.Serializable;
import java.util.List;

public class DetailCommentBean implements Serializable {

    public UserInfoBean userInfo;
    public String gmtCreate;
    public String replyCount;
    public String commentId;
    public String bizType;
    public String contentId;
    public String contentBizType;
    public String content;
    public TripJumpInfo reportJumpInfo;

    public List<DetailReplyBean> replyBeans;
    /**
     * An adapter object kept on the bean; since it is not transient, it is part of the serialized
     * form whenever it is set.
     */
    public DiscoveryDetailReplysAdapter mReplysAdapter;

    // 评论中跳转到更多的链接
    public DiscoveryDetailCommentNetBean.MoreLinkBean moreJumpInfo;

    // 回复中跳转到更多的链接
    public DiscoveryDetailCommentNetBean.MoreLinkBean moreReplyJumpInfo;

}
