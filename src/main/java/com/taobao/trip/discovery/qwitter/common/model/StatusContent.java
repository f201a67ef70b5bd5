/*
 * Client-side model of one post, mostly plain getters and setters, with only a few accessors
 * holding logic. setCreated_at also derives displayTime, and getVideoInfo creates its VideoInfo
 * the first time it is read. Equality depends on id alone, so lists and sets treat two objects
 * with the same id as one item whatever their other fields hold.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import android.text.TextUtils;

import com.taobao.trip.discovery.qwitter.common.net.data.Banner;
import com.taobao.trip.discovery.qwitter.common.net.data.PostCardInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.TogetherInfo;
import com.taobao.trip.discovery.qwitter.common.util.DateUtils;

import java.io.Serializable;

/**
 * One timeline item: a server post, a draft being sent, or a banner slot. Two items are equal when
 * their ids are equal.
 */
public class StatusContent implements Serializable {
    private static final long serialVersionUID = -3310517011350785422L;

    /** Relative time shown under the name; set from created_at, or a fixed label for drafts. */
    public String displayTime;
    public String postType;
    public String photoTime;
    /**
     * Public and set directly, like postType and photoTime, and no accessor touches them.
     */
    public TripJumpInfo reportJumpInfo;

    private String id;
    private String text;
    private String source;
    private String sourceId;
    private String headlineId;
    private String jumpUrl;
    private String created_at;
    private String reply_time;
    /**
     * Held as text while attitudes_count is an int, so code that adds to it must parse it and
     * handle null or non-numeric values.
     */
    private String comments_count;
    private int attitudes_count;
    private boolean isLiked;
    /**
     * Boxed, so it stays null when it was never set; unboxing it to int without a check throws
     * NullPointerException.
     */
    private Integer appBizType;
    /** Comma-separated operation codes the current user may apply. */
    private String operationTypes;
    /** 0 = published, 1 = not sent (retry), 2 = sending. */
    private int retryPostMode;
    private String retryCachedName;
    private String errorMsg;
    /**
     * Set only through setIsTopStatus and never derived from another field here.
     */
    private boolean isTopStatus;
    /**
     * videoUrl and the two thumbnails are independent strings, and nothing here picks between the
     * local thumbnail and the server thumbnail.
     */
    private String videoUrl;
    private String localvideoThub;
    private String serverVideoThub;
    private VideoInfo videoInfo;
    private WeiBoUser user;
    private Geo geo;
    /**
     * Left null until it is set; nothing here turns it into an empty array.
     */
    private PicUrls[] pic_urls;
    private Attrs attrs;
    private PostCardInfo postCardInfo;
    private TogetherInfo togetherInfo;
    private Banner banner;
    private JourneyCard journeyCard;
    private StatusContent retweeted_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getHeadlineId() {
        return headlineId;
    }

    public void setHeadlineId(String headlineId) {
        this.headlineId = headlineId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
        // An empty or null created_at leaves displayTime as it was, so a label set earlier, such
        // as a draft's fixed label, is not overwritten.
        if (!TextUtils.isEmpty(created_at)) {
            displayTime = DateUtils.getRelativeTime(created_at, "yyyy-MM-dd");
        }
    }

    /**
     * There is no setter, so in code reply_time stays null unless the field is filled directly,
     * for example by deserialization.
     */
    public String getReply_time() {
        return reply_time;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public int getAttitudes_count() {
        return attitudes_count;
    }

    public void setAttitudes_count(int attitudes_count) {
        this.attitudes_count = attitudes_count;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public Integer getAppBizType() {
        return appBizType;
    }

    public void setAppBizType(Integer appBizType) {
        this.appBizType = appBizType;
    }

    public String getOperationTypes() {
        return operationTypes;
    }

    public void setOperationTypes(String operationTypes) {
        this.operationTypes = operationTypes;
    }

    public int getRetryPostMode() {
        return retryPostMode;
    }

    public void setRetryPostMode(int retryPostMode) {
        this.retryPostMode = retryPostMode;
    }

    public String getRetryCachedName() {
        return retryCachedName;
    }

    public void setRetryCachedName(String retryCachedName) {
        this.retryCachedName = retryCachedName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isTopStatus() {
        return isTopStatus;
    }

    public void setIsTopStatus(boolean isTopStatus) {
        this.isTopStatus = isTopStatus;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocalvideoThub() {
        return localvideoThub;
    }

    public void setLocalvideoThub(String localvideoThub) {
        this.localvideoThub = localvideoThub;
    }

    public String getServerVideoThub() {
        return serverVideoThub;
    }

    public void setServerVideoThub(String serverVideoThub) {
        this.serverVideoThub = serverVideoThub;
    }

    /** Never null: a blank VideoInfo is made on first read. */
    public VideoInfo getVideoInfo() {
        // A read therefore changes the object: after setVideoInfo(null), the next read stores and
        // returns a new blank VideoInfo instead of null.
        if (videoInfo == null) {
            videoInfo = new VideoInfo();
        }
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public WeiBoUser getUser() {
        return user;
    }

    public void setUser(WeiBoUser user) {
        this.user = user;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    public PicUrls[] getPic_urls() {
        return pic_urls;
    }

    public void setPic_urls(PicUrls[] pic_urls) {
        this.pic_urls = pic_urls;
    }

    public Attrs getAttrs() {
        return attrs;
    }

    public void setAttrs(Attrs attrs) {
        this.attrs = attrs;
    }

    public PostCardInfo getPostCardInfo() {
        return postCardInfo;
    }

    public void setPostCardInfo(PostCardInfo postCardInfo) {
        this.postCardInfo = postCardInfo;
    }

    public TogetherInfo getTogetherInfo() {
        return togetherInfo;
    }

    public void setTogetherInfo(TogetherInfo togetherInfo) {
        this.togetherInfo = togetherInfo;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public JourneyCard getJourneyCard() {
        return journeyCard;
    }

    public void setJourneyCard(JourneyCard journeyCard) {
        this.journeyCard = journeyCard;
    }

    public void setRetweeted_status(StatusContent retweeted_status) {
        this.retweeted_status = retweeted_status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false, and subclasses of
        // StatusContent are also compared by id.
        if (!(o instanceof StatusContent)) {
            return false;
        }
        // TextUtils.equals counts two nulls as equal, so all items without an id are treated as
        // the same item. An item with id "42" from a refresh equals the cached item with id "42"
        // even if its text has changed.
        return TextUtils.equals(id, ((StatusContent) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, and every null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
