/*
 * Holds one home post list response as a plain serializable bean, marked as an mtop data object.
 * It carries paging state, pinned and ordinary posts, banner, messages, notices, tabs and the
 * current user. Each field has only a bare getter and setter with no checks or copying, so stored
 * lists and objects are shared with callers. Any field never set stays null, zero or false.
 */
package com.taobao.trip.discovery.qwitter.square.net.data;

import com.taobao.trip.discovery.qwitter.common.net.data.BannerInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.Validate;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.LikeTalkTopic;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.MessageInfo;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.NoticDoInfo;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomePostListData implements Serializable, IMTOPDataObject {

    /**
     * Fixed version id keeps serialized instances compatible across builds; changing it makes data
     * serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 63560566576262937L;

    private Validate validate;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it directly.
     * It is false until setAdmin is called.
     */
    boolean isAdmin;

	public Validate getValidate() {
		return validate;
	}

	public void setValidate(Validate validate) {
		this.validate = validate;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	/**
	 * Kept as a string, so a caller needing a number must parse it; nothing here checks the
	 * format.
	 */
	private String wordCount;

	public String getWordCount() {
		return wordCount;
	}

	public void setWordCount(String wordCount) {
		this.wordCount = wordCount;
	}

	/**
	 * Page number as a string, like wordCount, so it needs parsing before any arithmetic for the
	 * next page.
	 */
	private String pageNo;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	private String replyPostTime;

	public String getReplyPostTime() {
		return replyPostTime;
	}

	public void setReplyPostTime(String replyPostTime) {
		this.replyPostTime = replyPostTime;
	}

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

    /**
     * 动态列表 是否有更多，分页需要
     */
    private int hasMore;

    /**
     * Returns the raw int as stored, 0 until set; no mapping of its values to a boolean is done
     * here.
     */
    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 置顶帖子信息
     */

    private List<QwitterBean> topestList;

    /**
     * Returns the stored list itself, possibly null, so edits by the caller change this object's
     * pinned posts.
     */
    public List<QwitterBean> getTopestList() {
        return topestList;
    }

    public void setTopestList(List<QwitterBean> topestList) {
        this.topestList = topestList;
    }

    /**
     * 其余的动态信息
     */

    private List<QwitterBean> otherList;

    public List<QwitterBean> getOtherList() {
        return otherList;
    }

    /**
     * Stores the given reference as is; a later change to that list shows through getOtherList.
     */
    public void setOtherList(List<QwitterBean> otherList) {
        this.otherList = otherList;
    }

    private String operateInfo;

    public String getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(String operateInfo) {
        this.operateInfo = operateInfo;
    }
    /**
     * banner栏
     */

    private BannerInfo bannerInfo;

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    /**
     * 消息和通知
     */
    private MessageInfo messageInfo;
    private List<NoticDoInfo> noticeList;

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public List<NoticDoInfo> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticDoInfo> noticeList) {
        this.noticeList = noticeList;
    }

    /**
     * Tab entries are kept in the order the list was given.
     */
    private List<PostTabBean> postTab;

    public List<PostTabBean> getPostTab() {
        return postTab;
    }

    public void setPostTab(List<PostTabBean> postTab) {
        this.postTab = postTab;
    }

    private LikeTalkTopic likeTalkTopic;

    public LikeTalkTopic getLikeTalkTopic() {
        return likeTalkTopic;
    }

    public void setLikeTalkTopic(LikeTalkTopic likeTalkTopic) {
        this.likeTalkTopic = likeTalkTopic;
    }
}
