/*
 * Serializable payload of a content's comment module: comment count, content id and biz type, a
 * like summary with its users, a more-link and the list of comments. Public barrage, item id and
 * interaction fields sit beside these. Counts and flags are held as strings as received, not as
 * parsed numbers or booleans. MoreLinkBean pairs a title with a jump target and is reused for the
 * top-level link, the like summary's link and each comment's more-replies link.
 */
package com.taobao.trip.discovery.qwitter.detail.net;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.bean.DetailReplyBean;
import com.taobao.trip.discovery.qwitter.detail.bean.UserInfoBean;

import java.io.Serializable;
import java.util.List;

public class DiscoveryDetailCommentNetBean implements Serializable {

    /**
     * Kept as a string; callers must parse it before doing arithmetic, and it may fail to parse or
     * be null.
     */
    private String commentCount;
    private String contentBizType;
    private String contentId;
    private LikeInfoBean likeInfo;
    private MoreLinkBean moreLink;
    private List<CommentsBean> comments;
    /**
     * This field and the two after it are public and have no accessors, unlike the private fields
     * above, so they are read and written directly.
     */
    public String barrage;
    public String itemId;
    public InteractionBean interaction;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getContentBizType() {
        return contentBizType;
    }

    public void setContentBizType(String contentBizType) {
        this.contentBizType = contentBizType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public LikeInfoBean getLikeInfo() {
        return likeInfo;
    }

    public void setLikeInfo(LikeInfoBean likeInfo) {
        this.likeInfo = likeInfo;
    }

    public MoreLinkBean getMoreLink() {
        return moreLink;
    }

    public void setMoreLink(MoreLinkBean moreLink) {
        this.moreLink = moreLink;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * Like and collect state of the content with the biz type for each action; liked and collected
     * are strings, so checks on them compare text rather than booleans.
     */
    public static class InteractionBean implements Serializable {

        private String collectBizType;
        private String collected;
        /**
         * This count is separate from the outer commentCount, and nothing here keeps the two in
         * step.
         */
        private String commentCount;
        private String likeBizType;
        private String likeCount;
        private String liked;
        /**
         * rateJumpInfo and tipText are public and have no accessors.
         */
        public TripNearbyJumpInfo rateJumpInfo;
        public String tipText;

        public String getCollectBizType() {
            return collectBizType;
        }

        public void setCollectBizType(String collectBizType) {
            this.collectBizType = collectBizType;
        }

        public String getCollected() {
            return collected;
        }

        public void setCollected(String collected) {
            this.collected = collected;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getLikeBizType() {
            return likeBizType;
        }

        public void setLikeBizType(String likeBizType) {
            this.likeBizType = likeBizType;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getLiked() {
            return liked;
        }

        public void setLiked(String liked) {
            this.liked = liked;
        }
    }

    /**
     * Like summary: a count string, a list of liking users and a link to more.
     */
    public static class LikeInfoBean implements Serializable {

        public String count;
        /**
         * moreLink has no accessor, so it is reached only through the public field.
         */
        public MoreLinkBean moreLink;
        public List<UserInfoBean> users;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<UserInfoBean> getUsers() {
            return users;
        }

        public void setUsers(List<UserInfoBean> users) {
            this.users = users;
        }
    }

    /**
     * A title paired with a jump target, reused wherever a see-more link appears in this payload.
     */
    public static class MoreLinkBean implements Serializable {

        private TripNearbyJumpInfo jumpInfo;
        private String title;

        public TripNearbyJumpInfo getJumpInfo() {
            return jumpInfo;
        }

        public void setJumpInfo(TripNearbyJumpInfo jumpInfo) {
            this.jumpInfo = jumpInfo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One comment: its id, biz type, text, author, creation time, reply count, the replies carried
     * in this payload and a link to more replies.
     */
    public static class CommentsBean implements Serializable {

        private String bizType;
        private String commentId;
        private String content;
        /**
         * Creation time held as an unparsed string.
         */
        private String gmtCreate;
        private MoreLinkBean moreReplyLink;
        /**
         * Held as a string beside the replys list; nothing here ties this count to the list size.
         */
        private String replyCount;
        private UserInfoBean userInfo;
        private List<DetailReplyBean> replys;
        /**
         * Public with no accessor, unlike the other fields of this bean.
         */
        public TripJumpInfo reportJumpInfo;

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public MoreLinkBean getMoreReplyLink() {
            return moreReplyLink;
        }

        public void setMoreReplyLink(MoreLinkBean moreReplyLink) {
            this.moreReplyLink = moreReplyLink;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }


        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public List<DetailReplyBean> getReplys() {
            return replys;
        }

        public void setReplys(List<DetailReplyBean> replys) {
            this.replys = replys;
        }

    }
}
