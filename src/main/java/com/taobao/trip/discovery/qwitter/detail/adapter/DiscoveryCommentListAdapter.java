/*
 * Binds one comment row at a time into a DiscoveryCommentsHolder: the author, the time, the text,
 * a nested reply list, and the click and long-press handlers. bindComment stores the row's bean in
 * currentComment. buildReplyList reads that field and its mReplysAdapter, so it only works when
 * called from bindComment after both are set. Replies become RateReply rows in an adapter kept on
 * each comment bean, and this class registers itself as that adapter's reply click listener, so
 * reply taps leave through onReplyClick. Long presses on a comment or a reply build a
 * DiscoveryDetailOptionBean and hand it to a new PostActionManager.
 */
package com.taobao.trip.discovery.qwitter.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.common.net.data.RateReply;
import com.taobao.trip.discovery.qwitter.detail.bean.DetailCommentBean;
import com.taobao.trip.discovery.qwitter.detail.bean.DetailReplyBean;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryDetailOptionBean;
import com.taobao.trip.discovery.qwitter.detail.bean.UserInfoBean;
import com.taobao.trip.discovery.qwitter.detail.utils.PostActionManager;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearAdapter;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearViewHolder;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryCommentListAdapter extends NestedLinearAdapter implements View.OnClickListener {
    /**
     * Receives content taps directly, and reply taps through onClick; while it is null, both kinds
     * of tap are dropped.
     */
    CommentListAdadapterCallBack callback;
    /**
     * This is the same list handed to the superclass. The constructor and setDataList keep both
     * pointing at one list, so bindComment reads the rows being shown.
     */
    List<DetailCommentBean> comments;
    /**
     * Points at the most recently bound comment. For that reason the listeners below read their
     * own row's bean from the view tag or a captured local, not from this field.
     */
    DetailCommentBean currentComment;
    private final LoginManager loginManager;
    private Context context;
    private String postId;

    @Override
    public void onBind(int position, NestedLinearViewHolder holder) {

        // The cast holds because getHolderInstance creates every holder as a
        // DiscoveryCommentsHolder.
        bindComment(position, (DiscoveryCommentsHolder) holder);
    }

    public DiscoveryCommentListAdapter(List<DetailCommentBean> commentList, int layoutId, Context context,String postId) {
        super(commentList, layoutId);
        this.comments = commentList;
        this.loginManager = LoginManager.getInstance();
        this.context = context;
        this.postId = postId;
    }

    @Override
    public void setDataList(List dataList) {
        super.setDataList(dataList);
        this.comments = dataList;
    }

    @Override
    public void onClick(View v) {
        // Reached through the reply adapter's mReplyClickLis, which bindComment sets to this
        // adapter.
        if (callback != null) callback.onReplyClick(v);

    }
    @Override
    public NestedLinearViewHolder getHolderInstance(View itemView) {

        return new DiscoveryCommentsHolder(itemView);
    }

    public void setCallback(CommentListAdadapterCallBack callback) {
        this.callback = callback;
    }

    public interface CommentListAdadapterCallBack {
        void onReplyClick(View view);

        void onCommentClick(View view);
    }


//初始化评论
    public void bindComment(int position, final DiscoveryCommentsHolder holder) {
        // An empty or null list leaves the holder as it was.
        if (CollectionUtils.isEmpty(comments))
            return;
        currentComment = comments.get(position);
        if (currentComment == null) {
            return;
        }
        final UserInfoBean userInfo = currentComment.userInfo;
        if (userInfo != null) {
            holder.nameText.setText(userInfo.displayName);
            holder.avatar.setImageUrl(userInfo.icon);
            holder.talentFlag.setImageUrl(userInfo.flagIcon);
            holder.talentFlag.setVisibility(View.VISIBLE);
            // The header click listener in DiscoveryCommentsHolder casts this tag to
            // TripNearbyJumpInfo and opens that page.
            holder.timelineHeader.setTag(userInfo.jumpInfo);
        }else{
            holder.talentFlag.setVisibility(View.GONE);
        }
        holder.descText.setText(currentComment.gmtCreate);
        holder.contentText.setText(currentComment.content);
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCommentClick(v);

            }
        });

        // Tagging the view with its bean lets the long press read this row's comment, because
        // currentComment will point at whichever row was bound last.
        holder.contentText.setTag(currentComment);
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PostActionManager postActionManager = new PostActionManager(context);
                DiscoveryDetailOptionBean optionBean = new DiscoveryDetailOptionBean();
                if (holder.contentText.getText()!=null){
                    // The content is taken from the view, which shows currentComment.content as
                    // set above.
                    optionBean.content = holder.contentText.getText().toString();
                }
                optionBean.commentId = ((DetailCommentBean) v.getTag()).commentId;
                optionBean.postId = postId;
                if (userInfo!=null){
                    optionBean.ownerUserId = userInfo.id;
                }
                optionBean.jumpInfo = ((DetailCommentBean) v.getTag()).reportJumpInfo;
                // The third argument is 1 for comment long presses and 2 for reply long presses
                // below; the helper is released right after it is initialised.
                postActionManager.initHelper(optionBean,loginManager,1);
                postActionManager.releaseHelper();
                return true;
            }
        });

        // The reply adapter is created once per comment bean and reused whenever that comment is
        // bound again, including into a recycled holder.
        if (currentComment.mReplysAdapter == null) {
            currentComment.mReplysAdapter = new DiscoveryDetailReplysAdapter(holder.getConverView().getContext());
        }
        // setSource receives null when the comment has no replies.
        currentComment.mReplysAdapter.setSource(buildReplyList());
        holder.replyList.setAdapter(currentComment.mReplysAdapter);
        currentComment.mReplysAdapter.mReplyClickLis = this;
        holder.replyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's own long press passes the row, which carries its holder as tag, so
                // the reply is read from the adapter.
                RateReply reply = (RateReply) parent.getItemAtPosition(position);
                DiscoveryDetailOptionBean optionBean = new DiscoveryDetailOptionBean();
                // buildReplyList keeps the reply's own id as parentId and its comment's id as
                // itemReplyId.
                optionBean.replyId = reply.getParentId();
                optionBean.commentId = reply.getItemReplyId();
                optionBean.content = reply.getContent();
                optionBean.ownerUserId = reply.userId;
                optionBean.targetUseId = reply.targetUserId;
                optionBean.postId = postId;
                optionBean.jumpInfo = reply.reportJumpInfo;
                PostActionManager postActionManager = new PostActionManager(context);
                postActionManager.initHelper(optionBean,  loginManager,2);
                postActionManager.releaseHelper();
                return true;
            }
        });
        // Redraws the reply list once its source and click listener are in place.
        currentComment.mReplysAdapter.notifyDataSetChanged();
    }

//嵌套回复
    private List<RateReply> buildReplyList() {
        // Converts currentComment.replyBeans into one RateReply per reply, plus an optional
        // trailing "more" row. It returns null when there are no replies, and in that case the
        // more row is skipped even if moreReplyJumpInfo is set.
        List<RateReply> replyList = null;

        if (CollectionUtils.isEmpty(currentComment.replyBeans)) {
            return replyList;
        }
        replyList = new ArrayList<RateReply>();


        for (int i = 0; i < currentComment.replyBeans.size(); i++) {
            DetailReplyBean replyBeans = currentComment.replyBeans.get(i);
            RateReply r1 = new RateReply();
            r1.setContent(replyBeans.content);
            r1.setGmtCreate(replyBeans.gmtCreate);
            // parentId holds the reply's own commentId and itemReplyId holds the enclosing
            // comment's id; the reply long press reads them back as replyId and commentId.
            r1.setParentId(replyBeans.commentId);
            r1.setItemReplyId(currentComment.commentId);
            if (replyBeans.userInfo != null) {
                // The author's name goes to repliedTbUserNick and the target user's name goes to
                // tbNick.
                r1.setRepliedTbUserNick(replyBeans.userInfo.displayName);
                r1.userId = replyBeans.userInfo.id;
            }
            if (replyBeans.targetUserInfo != null) {
                r1.setTbNick(replyBeans.targetUserInfo.displayName);
                r1.targetUserId = replyBeans.targetUserInfo.id;
                r1.setJumpInfo(replyBeans.targetUserInfo.jumpInfo);
                if (replyBeans.userInfo != null) {
                    // The author's jump info is set only when the reply also has a target user.
                    r1.setRepliedJumpInfo(replyBeans.userInfo.jumpInfo);
                }
            }
            if (replyBeans.reportJumpInfo != null) {
                r1.reportJumpInfo=replyBeans.reportJumpInfo;
            }
            replyList.add(r1);
        }

        // The trailing row carries only a title and a jump info, with no ids or users. For
        // example, two replies plus moreReplyJumpInfo give three rows, the last being the more
        // link. mReplysAdapter is non-null here because bindComment creates it before calling this
        // method.
        if (currentComment.moreReplyJumpInfo != null) {
            currentComment.mReplysAdapter.setHasMore(true);
            RateReply r1 = new RateReply();
            r1.setContent(currentComment.moreReplyJumpInfo.getTitle());
            r1.setJumpInfo(currentComment.moreReplyJumpInfo.getJumpInfo());
            replyList.add(r1);
        }
        return replyList;
    }

}
