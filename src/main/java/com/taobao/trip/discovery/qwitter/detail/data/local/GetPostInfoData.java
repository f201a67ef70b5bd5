/*
 * Response payload for a post's detail, usable both as an IMTOPDataObject and as a Serializable
 * value. It bundles the post itself, the users who liked it with a jump target for the full like
 * list, mixed comment pieces, the current user's info, and whether that user liked or collected
 * the post. Each field is package-private or public and goes through plain getters and setters
 * that store references as given, so any list set here is shared with the caller rather than
 * copied.
 */
package com.taobao.trip.discovery.qwitter.detail.data.local;

import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPostInfoData implements Serializable, IMTOPDataObject {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1476672873504678246L;

    private String operateInfo;

    List<LikeUserInfo> likeUsersInfo;
    TripNearbyJumpInfo likeListJumpInfo;
    DetailStatusBean postInfo;
    List<CommentPiece> mixRates;
    UserInfo userInfo;
    boolean supported;//当前用户是否点过赞
    /**
     * Held as an int rather than a boolean, and it is 0 until set.
     */
    int hasNextPage;
    String oplist;
    /**
     * Public with no accessors, unlike the fields around it, so it is read and written directly.
     */
    public boolean collected;
    public String getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(String operateInfo) {
        this.operateInfo = operateInfo;
    }

    public List<LikeUserInfo> getLikeUsersInfo() {
        return likeUsersInfo;
    }

    public void setLikeUsersInfo(List<LikeUserInfo> likeUsersInfo) {
        this.likeUsersInfo = likeUsersInfo;
    }

    public TripNearbyJumpInfo getLikeListJumpInfo() {
        return likeListJumpInfo;
    }

    public void setLikeListJumpInfo(TripNearbyJumpInfo likeListJumpInfo) {
        this.likeListJumpInfo = likeListJumpInfo;
    }

    public DetailStatusBean getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(DetailStatusBean postInfo) {
        this.postInfo = postInfo;
    }

    public List<CommentPiece> getMixRates() {
        return mixRates;
    }

    public void setMixRates(List<CommentPiece> mixRates) {
        this.mixRates = mixRates;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getOplist() {
        return oplist;
    }

    public void setOplist(String oplist) {
        this.oplist = oplist;
    }
}
