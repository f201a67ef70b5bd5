/*
 * Adapts a topic's detail data to a RecyclerView list that has one topic-info header row followed
 * by one row per status. The statuses live in an owned list that callers fill, clear and edit
 * through the public mutators. Content position p maps to list index p - 1, and each of the
 * lookup, delete and view-type methods applies that shift. Status rows are drawn by
 * TwitterRecyclerHolder, and the header is drawn by the inner TopicInfoViewHolder from the topic
 * given to setTopic. Clicks on either row kind are passed to the StrategyListOnClickListener
 * supplied at construction.
 */
package com.taobao.trip.discovery.qwitter.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.thememanager.ThemeManager;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.adapter.RecyclerHeaderFooterAdapter;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.util.AisenUtils;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.topic.model.TopicDetail;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAdapter
    extends RecyclerHeaderFooterAdapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getContentItemViewType: the header is 0, an ordinary status is 1
     * and a pinned (top) status is 2.
     */
    private final static int TYPE_TOPIC_INFO = 0;
    private final static int TYPE_TWITTER = 1;
    private final static int TYPE_TOP_TWITTER = 2;
    public final static String TAG = "TopicDetail";
    /**
     * Number of rows ahead of the first status; the bounds checks in delStatusByPos and
     * getStatusByPos compare against it.
     */
    private final int headerCount=1;

    /**
     * Backing list for the status rows, where index i is shown at content position i + 1. The add
     * methods, clearStatus and addStatusCollections do not call notifyDataSetChanged, so the
     * caller must refresh the list after those edits.
     */
    private List<StatusContent> statusContentList;
    private StrategyListOnClickListener mListener;
    /**
     * Topic shown by the header; it stays null until setTopic is called, and the header binds
     * nothing while it is null.
     */
    private TopicDetail mTopic;
    private TripBaseFragment mBizFragment;

    protected LayoutInflater mInflater;
    protected Context mContext;

    public TopicDetailAdapter(Context context, TripBaseFragment fragment,
            StrategyListOnClickListener listener,
            RecyclerView recycleView) {
        super(recycleView);
        statusContentList = new ArrayList<StatusContent>();
        this.mContext = context;
        this.mBizFragment = fragment;
        this.mListener = listener;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void clearStatus() {
        statusContentList.clear();
    }

    public void addStatus(StatusContent statusContent) {
        statusContentList.add(statusContent);
    }

    public void addStatusCollections(List<StatusContent> statuses) {
        statusContentList.addAll(statuses);
    }


    public List<StatusContent> getAllStatusContents() {
        return statusContentList;
    }

    public void addStatus(int i, StatusContent statusContent) {
        statusContentList.add(i, statusContent);
    }

    /**
     * Valid positions are 1 to size, since i - size < 1 means i <= size. For example, with 3
     * statuses, position 3 removes index 2, while position 0 (the header) or position 4 changes
     * nothing and does not refresh the list.
     */
    public void delStatusByPos(int i) {
        //注意StatusContentList的length==recycleView length -1
        if (i - 1 >= 0 && i - statusContentList.size() < headerCount) {
            statusContentList.remove(i - 1);
            this.notifyDataSetChanged();
        }
    }

    public StatusContent getLastStatus() {
        if (null != statusContentList && statusContentList.size() > 0) {
            return statusContentList.get(statusContentList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Uses the same bounds as delStatusByPos and returns null for the header position or any
     * position past the last status. For example, with 3 statuses, position 1 gives index 0 and
     * position 4 gives null.
     */
    public StatusContent getStatusByPos(int i) {
       //注意StatusContentList的length==recycleView length -1
        if (i - 1 >= 0 && i - statusContentList.size() < headerCount) {
            return statusContentList.get(i-1);
        } else {
            return null;
        }
    }

    /**
     * Only the first status whose id matches is changed. Its like flag is set and its count moves
     * by one in the matching direction, for example 5 becomes 6 on a like and 4 on an unlike. The
     * list is then refreshed. An empty id changes nothing.
     */
    public void updateLikeStatus(String id, boolean isLiked) {
        if (!TextUtils.isEmpty(id) && null != statusContentList) {
            int length = statusContentList.size();
            for (int i = 0; i < length; i++) {
                StatusContent statusContent = statusContentList.get(i);
                if (statusContent.getId().equals(id)) {
                    statusContent.setIsLiked(isLiked);
                    int currentLike = statusContent.getAttitudes_count();
                    statusContent.setAttitudes_count(isLiked ? currentLike + 1
                            : currentLike - 1);
                    this.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Replaces the header's topic and redraws every row so the header picks up the new values.
     */
    public void setTopic(TopicDetail topic) {
        mTopic = topic;
        this.notifyDataSetChanged();
    }

    @Override
    public int getContentItemViewType(int position) {
        if (position == 0) {
            return TopicDetailAdapter.TYPE_TOPIC_INFO;
        }
        StatusContent statusContent = getStatusByPos(position);
        // Any position past 0 is looked up through getStatusByPos, so it must fall within 1..size.
        // The item's top flag selects the pinned layout.
        return statusContent.isTopStatus() ? TopicDetailAdapter.TYPE_TOP_TWITTER
                : TopicDetailAdapter.TYPE_TWITTER;
    }

    @Override
    public int getContentItemCount() {
        int contentItemCount = null == statusContentList ? 0
                : statusContentList.size();
        // The extra 1 is the header row, so an empty status list still shows the topic info.
        return contentItemCount + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent,
            int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        if (viewType == TYPE_TOPIC_INFO) {
            view = mInflater.inflate(R.layout.discovery_topic_detail_info_item,
                    parent, false);
            // The header background is tinted with the colour string from the theme for this
            // fragment, and Color.parseColor parses that string.
            view.findViewById(R.id.topic_bg_iv).setBackgroundColor(Color.parseColor(ThemeManager
                    .getInstance().getZenvelixTheme(mBizFragment).getBackgroudColor()));
            vh = new TopicInfoViewHolder(view, mContext);
            ((TopicInfoViewHolder)vh).mTopicFollowTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mTopic is read when the click happens rather than when the holder is
                    // created, so the listener gets the topic from the most recent setTopic call.
                    mListener.onFollowTopic(v, mTopic);
                }
            });

        } else {
            // Pinned statuses use the dynamic timeline layout and a holder built in top mode.
            // Other statuses use the plain timeline layout.
            if (viewType == TYPE_TOP_TWITTER) {
                view = mInflater
                        .inflate(R.layout.discovery_as_item_timeline_dynamic,
                                parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // The tag is the position stored by onBindContentViewHolder, so it
                            // counts the header row as well.
                            Integer position = (Integer) v.getTag();
                            mListener.onItemClick(v, position);
                        }
                    }
                });
                // bindView inflates the timeline item into the new view once, at creation. Later
                // binds only refill data.
                vh = new TwitterRecyclerHolder(view, this.mContext,
                        this.mBizFragment, true);
                ((TwitterRecyclerHolder) vh).bindView();

            } else {
                view = mInflater
                    .inflate(R.layout.discovery_as_item_timeline, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            Integer position = (Integer) v.getTag();
                            mListener.onItemClick(v, position);
                        }
                    }
                });
                vh = new TwitterRecyclerHolder(
                        view, this.mContext, this.mBizFragment);
                ((TwitterRecyclerHolder) vh).bindView();
            }
        }
        return vh;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicInfoViewHolder) {
            ((TopicInfoViewHolder) holder).bindData(mTopic, mContext);
        } else {
            ((TwitterRecyclerHolder) holder).itemView.setTag(position);
            ((TwitterRecyclerHolder) holder).bindData(position, getStatusByPos(position));
        }

    }


    /**
     * Holds the header views, which are looked up once when the holder is created and refilled by
     * bindData on each bind.
     */
    private class TopicInfoViewHolder extends RecyclerView.ViewHolder{
        private ZenvelixImageView mTopicPicIV;// 话题图片avatar
        private TextView mTopicDescTV;
        private TextView mTopicNameTV;
        private TextView mTopicSubscribeNumTv;// 订阅数
        private TextView mTopicReadNumTV;// 阅读数
        private TextView mTopicPhotoNumTV;
        private TextView mTopicReplyNumTV;
        private TextView mTopicFollowTV;// 关注按钮
        private View mLlTopicActive;
        private TextView mTvTopicActive;

        int picSize;

        private PhenixOptions mPhenixOptions = new PhenixOptions();

        private TopicInfoViewHolder(View v, Context context) {
            super(v);
            picSize = context.getResources().getDimensionPixelSize(R.dimen.discovery_topic_pic_size);
            mTopicPicIV = (ZenvelixImageView) v.findViewById(R.id.topic_avatar_iv);
            // Images loaded with these options are cropped to a circle.
            mPhenixOptions.a(new BitmapProcessor[]{new CropCircleBitmapProcessor()});
            mTopicDescTV = (TextView) v.findViewById(R.id.topic_desc_tv);
            mTopicNameTV = (TextView) v.findViewById(R.id.topic_name_tv);
            mTopicSubscribeNumTv = (TextView) v.findViewById(R.id.topic_subscribe_tv);
            mTopicReadNumTV = (TextView) v.findViewById(R.id.topic_read_num_tv);
            mTopicReplyNumTV = (TextView) v.findViewById(R.id.topic_reply_num_tv);
            mTopicPhotoNumTV = (TextView) v.findViewById(R.id.topic_photo_num_tv);
            mTopicFollowTV = (TextView) v.findViewById(R.id.topic_follow_tv);
            mLlTopicActive = v.findViewById(R.id.topic_desc_active_layout);
            mTvTopicActive = (TextView) v.findViewById(R.id.topic_desc_active_text);
        }

        private void bindData(final TopicDetail topic, Context context) {
            // head
            if (topic != null) {
                final String activeUrl = topic.getActiveUrl();
                String activeName = topic.getActiveName();
                // The activity entry appears only when both its link and its name are non-empty.
                // Tapping it opens that link through the fragment.
                if (TextUtils.isEmpty(activeUrl) || TextUtils.isEmpty(activeName)) {
                    mLlTopicActive.setVisibility(View.GONE);
                } else {
                    mLlTopicActive.setVisibility(View.VISIBLE);
                    mTvTopicActive.setText(activeName);
                    mTvTopicActive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContentUtil.openFusionUrl(mBizFragment, activeUrl);
                        }
                    });
                }
                String topicName = topic.getTopicName();
                // A name that already starts with "#" is shown unchanged. Any other name is
                // wrapped in "#" on both sides, so "Beach" is shown as "#Beach#".
                if (topicName != null && topicName.startsWith("#")) {
                    mTopicNameTV.setText(topicName);
                } else {
                    mTopicNameTV.setText("#" + topicName + "#");
                }

                // An empty description is replaced by a fixed zero-participant label.
                if (TextUtils.isEmpty(topic.desc)) {
                    mTopicSubscribeNumTv.setText("0人参与");
                } else {
                    mTopicSubscribeNumTv.setText(topic.desc);
                }
                // The image, view and reply counts are each formatted by AisenUtils.formatCount
                // before they are displayed.
                mTopicPhotoNumTV.setText(AisenUtils.formatCount(context,
                                topic.getImgCount()));
                mTopicReadNumTV.setText(AisenUtils.formatCount(context,
                        topic.getPv()));
                mTopicReplyNumTV.setText(AisenUtils.formatCount(context,
                        topic.getReplyCount()));

                if (TextUtils.isEmpty(topic.getTopicContent())) {
                    mTopicDescTV.setVisibility(View.GONE);
                } else {
                    mTopicDescTV.setVisibility(View.VISIBLE);
                    mTopicDescTV.setText(topic.getTopicContent());
                }

                // The follow button's text, text colour and background all switch together on the
                // topic's attention flag.
                if (topic.isAttention()) {
                    mTopicFollowTV.setText("已订阅");
                    mTopicFollowTV.setTextColor(context.getResources().getColor(R.color.discovery_white));
                    mTopicFollowTV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.discovery_blue_board_rounded_shape));
                } else {
                    mTopicFollowTV.setText("+订阅");
                    mTopicFollowTV.setTextColor(context.getResources().getColor(R.color.discovery_subscribe_color_blue));
                    mTopicFollowTV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.discovery_white_board_rounded_shape));
                }


                // The default avatar is set first so that a topic without an image does not keep
                // the previous topic's picture. A non-empty image URL then replaces it, cropped to
                // a circle by mPhenixOptions.
                mTopicPicIV.setImageUrl(SchemeInfo.a(R.drawable.ic_zenvelix_default_avatar));
                if (!TextUtils.isEmpty(topic.getTopicImg())) {
                    mTopicPicIV.setImageUrl(topic.getTopicImg(), mPhenixOptions);
                }
            }
        }
    }
    /**
     * Receives the adapter's clicks. onItemClick gets the row position counted with the header,
     * and onFollowTopic gets the header's current topic.
     */
    public interface StrategyListOnClickListener {
        void onItemClick(View v, int position);
        void onFollowTopic(View v,TopicDetail topic);
    }
}
