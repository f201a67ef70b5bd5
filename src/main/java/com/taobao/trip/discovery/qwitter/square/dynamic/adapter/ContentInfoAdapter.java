/*
 * Adapts a list of StatusContent items for a list view that starts with POST_INDEX header
 * positions. Positions below POST_INDEX are header slots that show a topic grid, notices and a
 * message bar. Higher positions map to the data at position minus POST_INDEX, and getCount adds
 * the header slots back. getItemViewType draws each status as a top, banner or ordinary twitter
 * row. Header data lives in fields set from outside and is pushed into the grid holder on each
 * header getView; setMessageInfo also pushes its value at once.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.adapter.TwitterHolder;
import com.taobao.trip.discovery.qwitter.common.base.SuperBaseAdapter;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.square.dynamic.common.SquareTopicController;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.LikeTalkTopic;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.MessageInfo;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.NoticDoInfo;
import com.taobao.trip.discovery.qwitter.square.dynamic.widget.TwitterBannerHolder;

import java.util.Iterator;
import java.util.List;

public class ContentInfoAdapter extends SuperBaseAdapter<StatusContent> {

    /**
     * Number of header positions ahead of the first status, and every conversion from position to
     * data index subtracts it. With the default 0 there is no header, so positions equal data
     * indexes.
     */
    private int POST_INDEX = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TWITTER = 0;
    private static final int TYPE_TOP_TWITTER = 2;
    private static final int TYPE_BANNER = 3;
    /**
     * Types 0 to 3 are in use, so the list view is told 4. Any new type needs a value below this
     * bound, or a larger bound.
     */
    private static final int TYPE_MAX_COUNT = TYPE_BANNER + 1;

    private List<NoticDoInfo> mNotices;
    private MessageInfo mMessageInfo;
    private LikeTalkTopic mTopics;
    /**
     * Holder of the most recently bound header view, kept so setMessageInfo can refresh the header
     * without waiting for getView.
     */
    private TopicGridHolder mTopicGridHolder;
    private TripBaseFragment mFragment;
    private Context mContext;

    public ContentInfoAdapter(Context context, TripBaseFragment fragment) {
        super(context);
        this.mFragment = fragment;
        this.mContext = context;
    }

    public void setStartIndex(int startIndex) {
        POST_INDEX = startIndex;
    }

    // 删除列表头部连续的本地发布动态（重发状态不为 0）
    public boolean removeLocalPost() {
        // Walks the raw data from its start. removeCount ends as the index of the last leading
        // item with a nonzero retry mode, or -1 if the data is empty or its first item has mode 0.
        // E.g. modes [2, 1, 0, 1] give removeCount 1, so indexes 1 and 0 are removed and the
        // trailing 1 stays.
        Iterator<StatusContent> iterator = getData().iterator();
        int removeCount = -1;
        while (iterator.hasNext()) {
            if (iterator.next().getRetryPostMode() != 0) {
                removeCount++;
            } else {
                break;
            }
        }
        if (removeCount == -1) {
            return false;
        }
        // Removes from the highest index down so the lower indexes do not shift. super.removeData
        // takes data indexes directly, so the POST_INDEX offset of the override is not applied
        // here.
        for (int i = removeCount; i >= 0; i--) {
            super.removeData(i);
        }
        return true;
    }

    public void delStatusByCacheName(String cacheName) {
        if (!TextUtils.isEmpty(cacheName)) {
            // Walks adapter positions backwards so a removal does not shift positions still to be
            // checked, and every matching status is removed. Header positions give null from
            // getItem and are skipped.
            for (int count = getCount() - 1; count >= 0; count--) {
                StatusContent statusContent = getItem(count);
                if (statusContent != null && cacheName.equals(statusContent.getRetryCachedName())) {
                    removeData(count);
                }
            }
        }
    }

    @Override
    public void removeData(int pos) {
        // Takes an adapter position and converts it to a data index, e.g. with POST_INDEX 1,
        // position 3 removes data index 2.
        super.removeData(pos - POST_INDEX);
    }

    public StatusContent getStatusByPos(int pos) {
        // Reads through super.getItem rather than this class's getItem, so getItemViewType can
        // call it without recursing.
        return super.getItem(pos - POST_INDEX);
    }

    /**
     * 插入到第一条重发状态为 0 的动态之前，找不到时插到开头
     */
    public void insertNewStatus(StatusContent statusDoInfo) {
        // Scans adapter positions, where header positions give null, and turns the first position
        // whose status has retry mode 0 back into a data index for appendData. E.g. with
        // POST_INDEX 1 and data [retrying, normal], position 2 matches, so the new status goes to
        // data index 1, after the retrying post.
        int count = getCount();
        int insertPos = 0;
        for (int i = 0; i < count; i++) {
            StatusContent info = getItem(i);
            if (info != null && info.getRetryPostMode() == 0) {
                insertPos = i - POST_INDEX;
                break;
            }
        }
        appendData(insertPos, statusDoInfo);
    }

    @Override
    public StatusContent getItem(int position) {
        // Header positions have no status, so callers that iterate by position must handle null.
        if (getItemViewType(position) == TYPE_HEADER) {
            return null;
        }
        return getStatusByPos(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convetView, ViewGroup parent) {
        // The list view recycles views per view type, so a non-null convetView was built by the
        // same branch and its tag holds that branch's holder type.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) { // 头部
            if (convetView == null) {
                convetView = LayoutInflater.from(mContext).inflate(R.layout.discovery_topic_grid_layout, parent, false);
                // The header holder is also kept in mTopicGridHolder for setMessageInfo.
                mTopicGridHolder = new TopicGridHolder(convetView, mContext, mFragment);
                convetView.setTag(mTopicGridHolder);
            } else {
                mTopicGridHolder = (TopicGridHolder) convetView.getTag();
            }
            // Header data is bound again on every header getView, so notices and topics given to
            // their setters show once the header is redrawn.
            mTopicGridHolder.bindNotices(getNotices());
            mTopicGridHolder.bindTopics(position, getTopics());
            mTopicGridHolder.bindMessage(getMessageInfo());
        } else if (type == TYPE_TOP_TWITTER) { // top 动态
            TwitterHolder mTwitterHolder;
            if (convetView == null) {
                // Top statuses use the same holder class as ordinary rows, built with a different
                // int argument (2 here, 0 in the last branch).
                mTwitterHolder = new TwitterHolder(convetView, mContext, mFragment, 2);
                convetView = mTwitterHolder.createView(mContext, parent);
                convetView.setTag(mTwitterHolder);
            } else {
                mTwitterHolder = (TwitterHolder) convetView.getTag();
            }
            mTwitterHolder.bindData(position, getStatusByPos(position));
        } else if (type == TYPE_BANNER) {
            TwitterBannerHolder mBannerHolder;
            if (convetView == null) {
                mBannerHolder = new TwitterBannerHolder(mFragment);
                convetView = mBannerHolder.createView(mContext, parent);
                convetView.setTag(mBannerHolder);
            } else {
                mBannerHolder = (TwitterBannerHolder) convetView.getTag();
            }
            mBannerHolder.bindData(getStatusByPos(position));
        } else {
            TwitterHolder mTwitterHolder;
            if (convetView == null) {
                mTwitterHolder = new TwitterHolder(convetView, mContext, mFragment, 0);
                convetView = mTwitterHolder.createView(mContext, parent);
                convetView.setTag(mTwitterHolder);
            } else {
                mTwitterHolder = (TwitterHolder) convetView.getTag();
            }
            mTwitterHolder.bindData(position, getStatusByPos(position));
        }

        return convetView;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        // Adds the header slots to the data size, e.g. 10 statuses with POST_INDEX 1 give 11 rows.
        return super.getCount() + POST_INDEX;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        // Top status is tested before banner, so a top status that carries a banner is drawn as a
        // top row. A null status falls through to the ordinary type.
        StatusContent info = getStatusByPos(position);
        //置顶动态类型
        if (info != null) {
            if (info.isTopStatus()) {
                return TYPE_TOP_TWITTER;
            }
            //banner
            if (info.getBanner() != null) {
                return TYPE_BANNER;
            }
        }
        return TYPE_TWITTER;
    }

    /**
     * position 小于 POST_INDEX 时为头部
     */
    private boolean isPositionHeader(int position) {
        return position < POST_INDEX;
    }


    private List<NoticDoInfo> getNotices() {
        return mNotices;
    }

    public void setNotices(List<NoticDoInfo> mNotices) {
        this.mNotices = mNotices;
    }

    private MessageInfo getMessageInfo() {
        return mMessageInfo;
    }

    public void setMessageInfo(MessageInfo mMessageInfo) {
        this.mMessageInfo = mMessageInfo;
        // Refreshes the last bound header at once, whereas notices and topics show only on the
        // next header getView.
        if (mTopicGridHolder != null) {
            mTopicGridHolder.bindMessage(getMessageInfo());
        }
    }

    private LikeTalkTopic getTopics() {
        return mTopics;
    }

    public void setTopics(LikeTalkTopic topics) {
        this.mTopics = topics;
    }

    /**
     * 头部数量
     */
    public int getHeaderCount() {
        return 1;
    }

    public void updateLikeStatus(String id, boolean isLike) {
        if (TextUtils.isEmpty(id) || getData() == null) {
            return;
        }
        // Only the first status with the id is changed. Its like count moves by one in the given
        // direction, e.g. 5 becomes 6 on like or 4 on unlike, and then the list is redrawn.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            StatusContent status = getItem(i);
            if (status != null && id.equals(status.getId())) {
                status.setIsLiked(isLike);
                int likeCount = isLike ? 1 : -1;
                status.setAttitudes_count(status.getAttitudes_count() + likeCount);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Thin wrapper stored as the header view's tag, so a recycled header reuses its
     * SquareTopicController instead of finding its views again.
     */
    private static class TopicGridHolder {

        SquareTopicController controller;

        public TopicGridHolder(View view, Context context, TripBaseFragment fragment) {
            controller = new SquareTopicController(context, view, fragment);
        }

        public void bindTopics(int position, LikeTalkTopic list) {
            controller.bindTopics(list);
        }

        void bindMessage(MessageInfo m) {
            controller.bindMessage(m);
        }

        void bindNotices(List<NoticDoInfo> notices) {
            controller.bindNotices(notices);
        }
    }
}
