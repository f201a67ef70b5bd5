/*
 * Drives the user home RecyclerView. Content position 0 is a profile header bound by
 * PrivateZoneHolder, and each later position i shows mStatusContentList[i - 1] through
 * TwitterRecyclerHolder. The header reads the user info, relation code, banner pair and fragment
 * state, which callers set beforehand through the setters. Header clicks go to the fragment or to
 * the attention and user-list listeners. Status items change through the add, insert and delete
 * helpers; only delStatusByPos and updateLikeStatus notify the view, so after other edits the
 * caller must refresh it.
 */
package com.taobao.trip.discovery.qwitter.user.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.commonui.adapter.RecyclerHeaderFooterAdapter;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.widget.CircleImageView;
import com.taobao.trip.discovery.qwitter.topic.adapter.TwitterRecyclerHolder;
import com.taobao.trip.discovery.qwitter.user.QwitterUserHomeFragment;
import com.taobao.trip.discovery.qwitter.user.net.GetPrivatePostListNet;

import java.util.ArrayList;
import java.util.List;

public class UserHomeAdapter extends RecyclerHeaderFooterAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = UserHomeAdapter.class.getSimpleName();

    /**
     * Backing list for timeline rows; list index i appears at content position i + 1 because the
     * header takes position 0.
     */
    private List<StatusContent> mStatusContentList = new ArrayList<>();
    private UserHomeItemClickListener mItemClickListener;
    private AttentionClickListener mAttentionClickListener;
    /**
     * Filled by setmBannners; bindData uses it only when it holds exactly two items, the first for
     * the fans cell and the second for the follow cell.
     */
    private List<GetPrivatePostListNet.GetPrivatePostListData.BannerItem> mBannners = new ArrayList<>();


    /**
     * View types returned by getContentItemViewType: 0 selects the header layout and 1 a timeline
     * row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MAX_COUNT = 2;
    private static final int TYPE_TWITTER = 1;
    /**
     * Its state decides whether the header shows the attention row or the tabs, and it hosts the
     * photo browser and the unfollow alert dialog.
     */
    private QwitterUserHomeFragment mBizFragment;
    private Context mContext;

    public UserHomeAdapter(Context context, QwitterUserHomeFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBizFragment = fragment;
    }

    @Override
    public int getContentItemViewType(int position) {
        // Only content position 0 is the header; the literals returned match TYPE_HEADER and
        // TYPE_TWITTER.
        return isPositionHeader(position) ? 0 : 1;
    }

    /**
     * 设置 header 的数量
     */
    @Override
    public int getHeaderCount() {
        return 1;
    }

    /**
     * 判断当前位置是否为 header
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getContentItemCount() {
        // Adds one slot for the header. For example, three statuses give a count of 4, with
        // positions 1 to 3 mapped to list indexes 0 to 2.
        int count = (mStatusContentList == null ? 0 : mStatusContentList.size())+1;
        return count;
    }

    /**
     * Header holder; it reads mRelation, mBannners, mBizFragment and the listeners from the
     * enclosing adapter at bind and click time rather than holding copies.
     */
    private class PrivateZoneHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public PrivateZoneHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            userName = (TextView) rootView.findViewById(R.id.user_nickname_tv);
            icUser = (CircleImageView) rootView.findViewById(R.id.user_avatar_iv);
            ivTalent = (ZenvelixImageView) rootView.findViewById(R.id.img_talent);
            llFans = (RelativeLayout) rootView.findViewById(R.id.user_fans_ll);
            tvFansNum = (TextView) rootView.findViewById(R.id.user_fans_num_tv);
            tvFansTitle = (TextView) rootView.findViewById(R.id.user_fans_title_tv);
            rlFocus = (RelativeLayout)rootView.findViewById(R.id.user_focus_rl);
            tvFocusNum = (TextView) rootView.findViewById(R.id.user_focus_num_tv);
            tvFocusTitle = (TextView) rootView.findViewById(R.id.user_focus_title_tv);
            llAttention = (LinearLayout) rootView.findViewById(R.id.private_zone_attention_ll);
            tvAttention = (TextView) rootView.findViewById(R.id.private_zone_attention_tv);
            iconfontAttention = (IconFontTextView) rootView.findViewById(R.id.private_zone_attention_iv);
            tabTitleLeft = (TextView) rootView.findViewById(R.id.user_home_publish);
            tabTitleRight = (TextView) rootView.findViewById(R.id.user_home_comment);
            tabLineLeft = rootView.findViewById(R.id.user_home_tab_line_left);
            tabLineRight = rootView.findViewById(R.id.user_home_tab_line_right);
            tabTitle = (RelativeLayout) rootView.findViewById(R.id.user_home_tab_title);
            tabLine = (LinearLayout) rootView.findViewById(R.id.user_home_tab_line);
            divide = rootView.findViewById(R.id.user_home_divide);
            // The two tabs and the avatar share this holder's onClick, which dispatches on view
            // id; the attention row is given the same listener in bindData.
            tabTitleLeft.setOnClickListener(this);
            tabTitleRight.setOnClickListener(this);
            icUser.setOnClickListener(this);
        }

        TextView userName;
        CircleImageView icUser;
        ZenvelixImageView ivTalent;
        RelativeLayout llFans;
        TextView tvFansNum;
        TextView tvFansTitle;
        RelativeLayout rlFocus;
        TextView tvFocusNum;
        TextView tvFocusTitle;
        LinearLayout llAttention;
        TextView tvAttention;
        IconFontTextView iconfontAttention;
        TextView tabTitleLeft;
        TextView tabTitleRight;
        View tabLineLeft;
        View tabLineRight;
        RelativeLayout tabTitle;
        LinearLayout tabLine;
        View divide;
        View rootView;




        /**
         * Codes "0" and "1" both show the checked icon in white on the subscribed background and
         * differ only in label; "2" shows the add icon with orange icon and blue text on the
         * subscribe background. Any other value, null included, leaves the row as it was, so a
         * recycled header keeps its previous look.
         */
        private void refreshAttentionLayout(String mRelation) {
            if ("0".equals(mRelation)) {
                tvAttention.setText("相互关注");
                iconfontAttention.setText(R.string.icon_biaodankongjiandanxuan);
                iconfontAttention.setTextColor(Color.parseColor("#ffffff"));
                tvAttention.setTextColor(mContext.getResources().getColor(R.color.discovery_white));
                llAttention.setBackgroundResource(R.drawable.discovery_private_zone_subscribed_rec);
            } else if ("1".equals(mRelation)) {
                tvAttention.setText("已关注");
                iconfontAttention.setText(R.string.icon_biaodankongjiandanxuan);
                iconfontAttention.setTextColor(Color.parseColor("#ffffff"));
                tvAttention.setTextColor(mContext.getResources().getColor(R.color.discovery_white));
                llAttention.setBackgroundResource(R.drawable.discovery_private_zone_subscribed_rec);
            } else if ("2".equals(mRelation)) {
                tvAttention.setText("关注");
                iconfontAttention.setText(R.string.icon_zengjia);
                iconfontAttention.setTextColor(Color.parseColor("#ee9900"));
                tvAttention.setTextColor(mContext.getResources().getColor(R.color.discovery_text_blue));
                llAttention.setBackgroundResource(R.drawable.discovery_private_zone_subscribe_rec);
            }

        }

        /**
         * Fills the profile views from userInfo, then applies the fragment state, banners and tab
         * highlight; each part is written independently, so a null userInfo skips only the name,
         * avatar and badge.
         */
        public void bindData(final Context context, final UserInfo userInfo) {
            if (userInfo != null) {
                userName.setText(userInfo.getTbNick());
                // The size-160 CDN URL is only tested for emptiness here; the raw image URL is
                // what gets loaded and stored as the tag that onClick later reads to open the
                // photo browser.
                if (!TextUtils.isEmpty(Utils.getCdnImageUrl(context, userInfo.getImg(), 160))) {
                    icUser.setTag(userInfo.getImg());
                    icUser.setImageUrl(userInfo.getImg());
                } else {
                    icUser.setImageUrl(SchemeInfo.a(R.drawable.discovery_avatar_large));
                }

                if (!StringUtils.isBlank(userInfo.getTypeUrl())) {
                    ivTalent.setVisibility(View.VISIBLE);
                    ivTalent.setImageUrl(userInfo.getTypeUrl());
                } else {
                    ivTalent.setVisibility(View.GONE);
                }
            }
            // The follow button is offered only in FRAGMENT_STATE_SELF_NO and is styled from
            // mRelation, so setmRelation must be called before this bind for the label to be
            // right.
            if (mBizFragment.getFragmentState() == QwitterUserHomeFragment.FRAGMENT_STATE_SELF_NO) {
                llAttention.setVisibility(View.VISIBLE);
                refreshAttentionLayout(mRelation);
                llAttention.setOnClickListener(this);
            } else {
                llAttention.setVisibility(View.GONE);
            }
            // Both cells are filled only when exactly two banners are present; with any other
            // count the cells keep their layout text and any earlier listeners.
            if (mBannners != null && mBannners.size() > 0 && mBannners.size() == 2) {
                final GetPrivatePostListNet.GetPrivatePostListData.BannerItem bannerItem = mBannners.get(0);
                if (bannerItem != null) {
                    // Count and title are overwritten only when non-empty, so an empty value
                    // leaves the previous text in place.
                    if (!TextUtils.isEmpty(bannerItem.getCount())) {
                        tvFansNum.setText(bannerItem.getCount());
                    }
                    if (!TextUtils.isEmpty(bannerItem.getTitle())) {
                        tvFansTitle.setText(bannerItem.getTitle());
                    }
                    llFans.setClickable(true);
                    llFans.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tracking is reported on every tap, even when there is no jump URL or
                            // no listener to navigate with.
                            TripUserTrack.getInstance().uploadClickProps(v, "FansList", null, "181.8951878.6858120.0");
                            if (!TextUtils.isEmpty(bannerItem.getJumpUrl()) && null != mOnUserListRequestListener) {
                                mOnUserListRequestListener.jumpToPage(bannerItem.getJumpUrl());
                            }
                        }
                    });
                }

                final GetPrivatePostListNet.GetPrivatePostListData.BannerItem bannerItem2 = mBannners.get(1);
                if (bannerItem2 != null) {
                    if (!TextUtils.isEmpty(bannerItem2.getCount())) {
                        tvFocusNum.setText(bannerItem2.getCount());
                    }
                    if (!TextUtils.isEmpty(bannerItem2.getTitle())) {
                        tvFocusTitle.setText(bannerItem2.getTitle());
                    }
                    rlFocus.setClickable(true);
                    rlFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TripUserTrack.getInstance().uploadClickProps(v, "FollowList", null, "181.8951878.6858165.0");
                            if (!TextUtils.isEmpty(bannerItem2.getJumpUrl()) && null != mOnUserListRequestListener) {
                                mOnUserListRequestListener.jumpToPage(bannerItem2.getJumpUrl());
                            }
                        }
                    });
                }
            }

            // Tab row visibility and highlight follow the fragment state read at bind time.
            refreshState();

        }


        /**
         * Dispatches on view id for the two tabs, the avatar and the attention row; every branch
         * reports a tracking event before acting.
         */
        @Override
        public void onClick(View v) {
            // Tab taps only change the fragment state. Within this class refreshState runs only
            // from bindData, so the highlight updates when the header is bound again.
            if (v.getId() == R.id.user_home_publish){
                TripUserTrack.getInstance().uploadClickProps(v, "MyPublish", null, "181.8951878.6736171.0");
                mBizFragment.setFragmentState(QwitterUserHomeFragment.FRAGMENT_STATE_SELF_PUBLISH);
            } else if (v.getId() == R.id.user_home_comment) {
                TripUserTrack.getInstance().uploadClickProps(v, "MyComment", null, "181.8951878.6736261.0");
                mBizFragment.setFragmentState(QwitterUserHomeFragment.FRAGMENT_STATE_SELF_COMMENT);
            } else if (v.getId() == R.id.user_avatar_iv) {
                TripUserTrack.getInstance().uploadClickProps(v, "Photo", null, "181.8951878.6756827.0");
                // The tag is the raw image URL set in bindData; without it the tap is only
                // tracked.
                if (v.getTag() != null) {
                    List<String> idList = new ArrayList<>();
                    List<String> picList = new ArrayList<>();
                    idList.add((String) v.getTag());
                    picList.add(Utils.getCdnImageUrl(v.getContext(), (String) v.getTag(), 160));
                    Utils.openPhotoBrowser((ImageView) v, (String) v.getTag(), Utils.getCdnImageUrl(v.getContext(), (String) v.getTag(), 160), mBizFragment);
                }
            } else if (v.getId() == R.id.private_zone_attention_ll) {
                // The action depends on the label that refreshAttentionLayout wrote. "关注" means
                // not yet following, so the tap sends action 1 at once. Any other label asks for
                // confirmation first, and only the confirm button sends action 2.
                String title = tvAttention.getText().toString();
                if (!TextUtils.isEmpty(title) && "关注".equals(title)) {
                    TripUserTrack.getInstance().uploadClickProps(v, "Follow", null, "181.8951878.6755928.0");
                    if (mAttentionClickListener != null) {
                        mAttentionClickListener.onAttentionItemClick(1);
                    }
                } else {
                    // The cancel button only records tracking; nothing reaches the listener.
                    mBizFragment.showAlertDialog("", "确定不再关注此人？", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TripUserTrack.getInstance().uploadClickProps(null, "Unfollow_Cancel", null, "181.8951878.6756390.0");

                        }
                    }, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TripUserTrack.getInstance().uploadClickProps(null, "Unfollow", null, "181.8951878.6756205.0");
                            if (mAttentionClickListener != null) {
                                mAttentionClickListener.onAttentionItemClick(2);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Handles three states. SELF_NO hides the tab row, line and divider. SELF_PUBLISH
         * highlights the left tab in 0xffee9900 with its underline and greys the right one in
         * 0xff666666, and SELF_COMMENT does the reverse. Any other state leaves the views as they
         * were; INVISIBLE keeps the hidden underline's space in the layout.
         */
        void refreshState() {
            if (mBizFragment.getFragmentState() == QwitterUserHomeFragment.FRAGMENT_STATE_SELF_NO) {
                tabTitle.setVisibility(View.GONE);
                tabLine.setVisibility(View.GONE);
                divide.setVisibility(View.GONE);
            } else if (mBizFragment.getFragmentState() == QwitterUserHomeFragment.FRAGMENT_STATE_SELF_PUBLISH) {
                tabTitle.setVisibility(View.VISIBLE);
                tabTitleLeft.setVisibility(View.VISIBLE);
                tabTitleRight.setVisibility(View.VISIBLE);
                tabLine.setVisibility(View.VISIBLE);
                divide.setVisibility(View.VISIBLE);
                tabTitleLeft.setTextColor(0xffee9900);
                tabTitleRight.setTextColor(0xff666666);
                tabLineRight.setVisibility(View.INVISIBLE);
                tabLineLeft.setVisibility(View.VISIBLE);
            } else if (mBizFragment.getFragmentState() == QwitterUserHomeFragment.FRAGMENT_STATE_SELF_COMMENT) {
                tabTitle.setVisibility(View.VISIBLE);
                tabTitleLeft.setVisibility(View.VISIBLE);
                tabTitleRight.setVisibility(View.VISIBLE);
                tabLine.setVisibility(View.VISIBLE);
                divide.setVisibility(View.VISIBLE);
                tabTitleRight.setTextColor(0xffee9900);
                tabTitleLeft.setTextColor(0xff666666);
                tabLineLeft.setVisibility(View.INVISIBLE);
                tabLineRight.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Profile shown in the header; the getter feeds onBindContentViewHolder, and a null value
     * leaves the name, avatar and badge untouched.
     */
    private UserInfo mUserInfo;

    /**
     * 个人信息
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Copies the given items after clearing the old ones; a null list throws from addAll once the
     * old banners are already gone. No notify is issued, so the header changes only on its next
     * bind.
     */
    public void setmBannners(List<GetPrivatePostListNet.GetPrivatePostListData.BannerItem> banners) {
        mBannners.clear();
        mBannners.addAll(banners);
    }
    private OnUserListRequest mOnUserListRequestListener;
    private String mRelation;

    public List<StatusContent> getAllStatus() {
        return mStatusContentList;
    }

    public void clearStatus() {
        mStatusContentList.clear();
    }

    public void addStatus(StatusContent content) {
        mStatusContentList.add(content);
    }
    /**
     * Removes every pending-retry status (retry mode not 0) whose cached name matches. The i--
     * keeps the index on the element that shifted into the removed slot, so adjacent matches are
     * not skipped. An empty name removes nothing.
     */
    public void delStatusByCacheName(String retryCachedName) {
        if( TextUtils.isEmpty(retryCachedName)) {
            return;
        }
        for(int i=0; i<mStatusContentList.size(); i++) {
            StatusContent item = mStatusContentList.get(i);
            if( item.getRetryPostMode()==0 ) {
                continue;
            }
            if( retryCachedName.equals(item.getRetryCachedName())) {
                mStatusContentList.remove(i--);
            }
        }
    }

    /**
     * Places a new status before the first item whose retry mode is 0, that is after the leading
     * items with a non-zero mode: for modes non-zero, non-zero, 0 it goes to index 2. If no item
     * has mode 0, including on an empty list, it goes to index 0.
     */
    public void insertNewStatus(StatusContent content) {

        int startIndex = 0;
        for( int i=0; i<mStatusContentList.size(); i++){
            StatusContent item = mStatusContentList.get(i);
            if(item.getRetryPostMode()==0){
                startIndex = i;
                break;
            }
        }

        mStatusContentList.add(startIndex,content);
    }

    /**
     * The index is a list index, not an adapter position, so it is not shifted for the header.
     */
    public void addStatus(int index, StatusContent content) {
        mStatusContentList.add(index, content);
    }



    /**
     * Takes a content position and subtracts one for the header: position 1 returns list index 0,
     * while 0 (the header) or anything past the end returns null.
     */
    public StatusContent getStatusByPos(int position) {
        position -= 1;
        if (position >= 0 && position < mStatusContentList.size()) {
            return mStatusContentList.get(position);
        }
        return null;
    }

    /**
     * Returns null when there are no statuses.
     */
    public StatusContent getLastStatus() {
        if( mStatusContentList != null && mStatusContentList.size()>0){
            return mStatusContentList.get(mStatusContentList.size() -1 );
        }else {
            return null;
        }
    }

    /**
     * Like getStatusByPos, the position counts the header. notifyItemRemoved gets position + 1 to
     * undo the shift: content position 3 removes list index 2 and notifies position 3.
     */
    public void delStatusByPos(int position) {
        position -= 1;
        if (position >= 0 && position < mStatusContentList.size()) {
            mStatusContentList.remove(position);
            notifyItemRemoved(position + 1);
            notifyDataSetChanged();
        }
    }


    /**
     * Action ids sent by the header: 1 for follow, 2 for a confirmed unfollow.
     */
    public static interface AttentionClickListener {
        public void onAttentionItemClick(int actionId);
    }

    /**
     * pos is the content position stored in the row's tag, so it includes the header offset.
     */
    public static interface UserHomeItemClickListener {
        public void onItemClick(View v, int pos);
    }

    public void setOnItemClickListener(UserHomeItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setmAttentionClickListener(AttentionClickListener mAttentionClickListener) {
        this.mAttentionClickListener = mAttentionClickListener;
    }


    /**
     * Receives the jump URL of the fans or follow banner cell when that cell is tapped.
     */
    public static interface OnUserListRequest {
        public void jumpToPage(String pageUrl);
    }

    /**
     * Relation code "0", "1" or "2" read by refreshAttentionLayout; it takes effect on the next
     * header bind.
     */
    public void setmRelation(String mRelation) {
        this.mRelation = mRelation;
    }

    public void setmOnUserListRequestListener(OnUserListRequest mOnUserListRequestListener) {
        this.mOnUserListRequestListener = mOnUserListRequestListener;
    }

    /**
     * Created in the constructor from the given context and used for every holder this adapter
     * creates.
     */
    private LayoutInflater mInflater;
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Header layout for TYPE_HEADER; every other type gets a timeline row.
        if (viewType == TYPE_HEADER) {
            View itemView = mInflater.inflate(R.layout.discovery_private_zone_header, parent, false);
            viewHolder = new PrivateZoneHolder(itemView);
        } else {
            View itemView = mInflater.inflate(R.layout.discovery_as_item_timeline, parent, false);
            // The click reads the position that onBindContentViewHolder stores in the tag, so a
            // listener created once per view stays correct after the row is rebound to another
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        int position = (int) v.getTag();
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
            viewHolder = new TwitterRecyclerHolder(itemView, mContext, mBizFragment);
            TwitterRecyclerHolder twitterRecyclerHolder = (TwitterRecyclerHolder) viewHolder;
            // bindView runs once per created holder; per-item data is applied later in
            // onBindContentViewHolder.
            twitterRecyclerHolder.bindView();
        }
        return viewHolder;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders receive the current user info; timeline holders get their content
        // position as a tag and the status at position - 1, which getStatusByPos returns as null
        // when out of range.
        if(holder instanceof PrivateZoneHolder){
            ((PrivateZoneHolder) holder).bindData(mContext, getUserInfo());
        }else {
            TwitterRecyclerHolder twitterRecyclerHolder = (TwitterRecyclerHolder) holder;
            twitterRecyclerHolder.itemView.setTag(position);
            twitterRecyclerHolder.bindData(position, getStatusByPos(position));
        }
    }

    /**
     * 更新点赞状态
     */
    public void updateLikeStatus(String id, boolean isLiked) {
        // Changes only the first status with the given id: it sets the flag, moves the like count
        // by one and redraws. For example, 5 becomes 6 when isLiked is true and 4 when false. An
        // empty or unknown id changes nothing.
        if( TextUtils.isEmpty(id) || mStatusContentList == null ){
            return;
        }
        final int itemCount = mStatusContentList.size();
        for( int i=0; i<itemCount; i++ ) {
            StatusContent item = mStatusContentList.get(i);
            if( id.equals(item.getId())){
                item.setIsLiked(isLiked);
                int zan = item.getAttitudes_count() + (isLiked?1:-1);
                item.setAttitudes_count(zan);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void debug(String s) {
    }

}
