/*
 * Binds one feed card, a note, a travel-together post or a review, from a FollowListDataModel
 * entry into a RecyclerView row. getInstance inflates the row, and the constructor looks up its
 * views and sends taps on the three images to jump2PostDetail. On each bind, bindData applies the
 * settings for the holder's fixed view type, then calls bindData4Note, which fills the shared
 * header, counters, images and status line from the item and its first list entry. bindData4Note
 * also wires the like, follow, avatar, resend, delete and failure-detail handlers. The listBean
 * field written during binding is read later by the image and like click handlers. Row position
 * and card type are handed to the hosting fragment through static fields on
 * QwitterHomeFollowFragment before resend, delete or login flows start.
 */
package com.taobao.trip.discovery.qwitter.home.follow.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.commonui.widget.ZenvelixLottieView;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.widget.CircleZenvelixImageView;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.home.HomeConfig;
import com.taobao.trip.discovery.qwitter.home.follow.QwitterHomeFollowFragment;
import com.taobao.trip.discovery.qwitter.home.follow.adapter.FollowComentTagsAdapter;
import com.taobao.trip.discovery.qwitter.home.follow.converter.JumpInfoModelConverter;
import com.taobao.trip.discovery.qwitter.home.follow.model.FollowListDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.utils.AttentionOperateUtils;
import com.taobao.trip.discovery.qwitter.home.follow.utils.DeletePostCallback;
import com.taobao.trip.discovery.qwitter.home.follow.utils.FastClickUtil;
import com.taobao.trip.discovery.qwitter.home.follow.utils.LikeOperateUtils;
import com.taobao.trip.discovery.qwitter.home.follow.utils.ResendPostCallback;
import com.taobao.trip.discovery.qwitter.home.follow.utils.UIUtils;
import com.taobao.trip.discovery.qwitter.square.common.BitmapUtil;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.picturecomment.ui.widget.ZenvelixRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the views of one feed card. mViewType is set only in the constructor, so a holder always
 * binds the same card type.
 */
public class NoteCardListItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * View-type codes matched against mViewType in bindData. TYPE_NOTE and TYPE_COMPANY are also
     * written to QwitterHomeFollowFragment.currentNewPostItemType when a failed post is resent.
     */
    private static final int TYPE_NOTE = 1;//笔记
    private static final int TYPE_COMPANY = 5;//结伴
    private static final int TYPE_COMMENT = 6;//点评

    /**
     * 作品状态
     */
    private static final int POST_SENDING = 1;//发布中
    /**
     * Post status codes matched against item.getPostStatus(). Any other value is reset to 0 while
     * binding. Any status above zero hides the follow button, level icons and essential badge and
     * disables the like button.
     */
    private static final int POST_SUCCESS = 2;
    private static final int POST_FAILED = 3;
    private static final int POST_CHECKING = 4;

    public View mRootView;
    public CircleZenvelixImageView avatarIcon;
    public ZenvelixImageView levelIcon;
    public TextView userName;
    public ZenvelixImageView userLevelNickIcon;
    public TextView publishDate;
    public TextView attentionView;
    public TextView essentialView;
    public TextView subTitle;
    public TextView cityAndPoiName;
    public CornerMaskZenvelixImageView image1;
    public CornerMaskZenvelixImageView image2;
    public CornerMaskZenvelixImageView image3;
    public TextView description;
    public TextView viewCount;
    public TextView commentCount;
    public TextView likeCount;
    public LinearLayout images;
    /**
     * First entry of the bound item's list, set by bindData4Note. Image and like click handlers
     * read this field when tapped, so they act on whichever item this holder bound last.
     */
    FollowListDataModel.DataBean.ListBeanX.ListBean listBean;
    public ZenvelixRatingBar zenvelixRatingBar;//评价分数及图片占位
    public RelativeLayout mPoiDetailLayout;
    public ZenvelixImageView mPoiImage;
    public TextView mPoiTitle;
    public TextView mPoiSubTitle;
    public LinearLayout mPoiInfoLayout;
    public LinearLayout mTogetherDestinationLayout;
    public LinearLayout mTogetherTimeLayout;
    public TextView mTogetherTime;
    public TextView mTogetherDeatination;

    private FilggyAutoTagView mTagsView;
    private FollowComentTagsAdapter tagsAdapter;
    public LinearLayout mLikeLayout;
    public LinearLayout mViewedLayout;
    public LinearLayout mCommentLayout;
    public View playIcon;
    public FrameLayout mVideoImageLayout;
    public ZenvelixLottieView mLikeLottieView;
    public TextView mPostStatus;

    public LinearLayout mSendFailedLayout;
    public TextView mResendPost;
    public TextView mDeletePost;
    public LinearLayout mPostStatusLayout;
    public TextView mFootTitle;

    /**
     * Kept across binds. It is overwritten only when the new item supplies a non-empty style, so
     * an item without a style is drawn with the style last seen by this holder.
     */
    private String mStyle;
    public Context mContext;

    /**
     * Chooses the branch taken in bindData and never changes after construction.
     */
    private int mViewType;

    /**
     * Created once per holder and reused for every like tap. Each tap replaces its success
     * listener.
     */
    private LikeOperateUtils likeOperateUtils;
    /**
     * Shared by every follow tap on this holder. Each tap replaces its success listener before the
     * result arrives.
     */
    private AttentionOperateUtils mAttentionOperateUtils;

    /**
     * Supplied by the adapter. deletePost calls it without a null check.
     */
    private DeletePostCallback mDeletePostCallback;
    private ResendPostCallback mResendPostCallback;

    /**
     * Opens the post after one of the three images is tapped. The image's current drawable is
     * first copied into the static HomeConfig.homeBitmap. Then the jump info either sends an H5
     * URL to Nav, or builds a native route whose host is the page name and whose extras are the
     * params. Nothing happens when the bound entry or its jump info is null.
     */
    private void jump2PostDetail(ZenvelixImageView imageView, int position) {
        if (listBean != null && listBean.getJumpInfo() != null) {
            Drawable drawable = imageView.getDrawable();
            // A slot whose image hasn't loaded has no drawable, and then the bitmap left by an
            // earlier tap stays in HomeConfig.
            if (drawable != null) {
                HomeConfig.homeBitmap = BitmapUtil.drawableToBitmap(drawable);
            }
            if (!listBean.getJumpInfo().isJumpNative()) {
                Nav.from(mContext).toUri(listBean.getJumpInfo().getJumpH5Url());
            } else {
                Bundle extras = new Bundle();
                String pageName = null;
                // Every param value is stored as its toString() result and null values stay null,
                // so {"id": 42} becomes the string extra "id" = "42". When params are null, no
                // extras are added and pageName stays null.
                if (listBean.getJumpInfo() != null && listBean.getJumpInfo().getParams() != null) {
                    pageName = listBean.getJumpInfo().getPageName();
                    Map<String, Object> params = listBean.getJumpInfo().getParams();
                    Set<String> keys = params.keySet();
                    for (String key : keys) {
                        Object value = params.get(key);
                        extras.putString(key, value == null ? null : value.toString());
                    }
                }

                Nav.from(mContext)
                        .withExtras(extras)
                        .toUri(NavUri.scheme("zenvelix").host(pageName));
                // The slide animation is applied only when the extras carry no non-empty
                // "thumbnailUrl". The cast requires mContext to be an Activity.
                String tabName = extras.getString("thumbnailUrl");
                if (TextUtils.isEmpty(tabName)) {
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }
        }
    }

    /**
     * Finds every view once by id so that binds only update content. The context argument is
     * stored separately from itemView and is the one used for navigation, dialogs and sizing.
     */
    public NoteCardListItemViewHolder(View itemView, int viewType, Context context) {
        super(itemView);
        this.mRootView = itemView;
        this.mContext = context;
        this.mViewType = viewType;
        avatarIcon = (CircleZenvelixImageView) itemView.findViewById(R.id.civ_avatar);
        levelIcon = (ZenvelixImageView) itemView.findViewById(R.id.civ_level_icon);
        userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        userLevelNickIcon = (ZenvelixImageView) itemView.findViewById(R.id.iv_user_level_nick_icon);
        publishDate = (TextView) itemView.findViewById(R.id.tv_date);
        attentionView = (TextView) itemView.findViewById(R.id.tv_attention);
        essentialView = (TextView) itemView.findViewById(R.id.tv_essential);
        subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        cityAndPoiName = (TextView) itemView.findViewById(R.id.tv_city_and_poi_name);
        image1 = (CornerMaskZenvelixImageView) itemView.findViewById(R.id.iv_image_1);
        image2 = (CornerMaskZenvelixImageView) itemView.findViewById(R.id.iv_image_2);
        image3 = (CornerMaskZenvelixImageView) itemView.findViewById(R.id.iv_image_3);
        description = (TextView) itemView.findViewById(R.id.tv_description);
        viewCount = (TextView) itemView.findViewById(R.id.tv_view_count);
        commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
        likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
        images = (LinearLayout) itemView.findViewById(R.id.ll_images);
        zenvelixRatingBar = (ZenvelixRatingBar) itemView.findViewById(R.id.frb_comment_count_component);
        mPoiDetailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_poi_detail_layout);
        mPoiImage = (ZenvelixImageView) itemView.findViewById(R.id.iv_poi_image);
        mPoiTitle = (TextView) itemView.findViewById(R.id.tv_poi_title);
        mPoiSubTitle = (TextView) itemView.findViewById(R.id.tv_poi_sub_title);
        mPoiInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_poi_info);
        mTogetherDestinationLayout = (LinearLayout) itemView.findViewById(R.id.ll_together_destination);
        mTogetherTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_together_time);
        mTogetherTime = (TextView) itemView.findViewById(R.id.tv_together_time);
        mTogetherDeatination = (TextView) itemView.findViewById(R.id.tv_together_destination);
        mLikeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
        mViewedLayout = (LinearLayout) itemView.findViewById(R.id.ll_viewed);
        mCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        playIcon = itemView.findViewById(R.id.iftv_play_icon);
        mVideoImageLayout = (FrameLayout) itemView.findViewById(R.id.fl_image_1);
        mLikeLottieView = (ZenvelixLottieView) itemView.findViewById(R.id.flv_like);
        mPostStatus = (TextView) itemView.findViewById(R.id.tv_post_status);
        mSendFailedLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_failed);
        mResendPost = (TextView) itemView.findViewById(R.id.tv_resend);
        mDeletePost = (TextView) itemView.findViewById(R.id.tv_delete);
        mPostStatusLayout = (LinearLayout) itemView.findViewById(R.id.ll_post_status_layout);
        mFootTitle = (TextView) itemView.findViewById(R.id.tv_foot_title);
        // Helpers are created once here and live as long as the holder.
        likeOperateUtils = new LikeOperateUtils();
        mAttentionOperateUtils = new AttentionOperateUtils();
        mTagsView = (FilggyAutoTagView) itemView.findViewById(R.id.fatv_tags);
        // The adapter is attached once, and each bind only replaces its data through setDatas.
        tagsAdapter = new FollowComentTagsAdapter(mContext);
        mTagsView.setAdapter(tagsAdapter);

        // Each image opens the same post. The index passed is the image's slot.
        image1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                jump2PostDetail(image1, 0);
            }
        });

        image2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                jump2PostDetail(image2, 1);
            }
        });

        image3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                jump2PostDetail(image3, 2);
            }
        });
    }

    /**
     * Returns null when parent is null. The row is inflated with attachToRoot false because
     * RecyclerView adds item views itself.
     */
    public static NoteCardListItemViewHolder getInstance(ViewGroup parent, int viewType, Context context) {
        if (parent == null) return null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_qwitter_home_follow_note_cell, parent, false);
        NoteCardListItemViewHolder viewHolder = new NoteCardListItemViewHolder(view, viewType, context);
        return viewHolder;
    }
    /**
     * Operation code passed to updateLike when un-liking. A like passes the literal 1 instead.
     */
    private static final int LIKE_OPERATE = 2;
    private static final int ATTENTION_OPERATE = 1;

    /**
     * Sets the layouts for this card type, then hands the shared fields to bindData4Note. For note
     * and company cards mPoiInfoLayout is set first because bindData4Note may hide it again when
     * the card has neither city nor POI name. For review cards the counters are hidden afterwards
     * and stay hidden.
     */
    public void bindData(final int position, final List<FollowListDataModel.DataBean.ListBeanX> data) {
        switch (mViewType) {
            case TYPE_COMPANY:
                mPoiInfoLayout.setVisibility(View.GONE);
                mTogetherDestinationLayout.setVisibility(View.VISIBLE);
                mTogetherTimeLayout.setVisibility(View.VISIBLE);
                bindData4Note(position, data);
                // Company-specific fields come from the first list entry's feature. If any link in
                // that chain is null, the shared binding already done is left as is.
                final FollowListDataModel.DataBean.ListBeanX listBeanX = data.get(position);
                if (listBeanX == null || listBeanX.getList() == null || listBeanX.getList().get(0) == null || listBeanX.getList().get(0).getFeature() == null) {
                    break;
                }
                FollowListDataModel.DataBean.ListBeanX.ListBean.FeatureBeanXXXX featureBeanXXXX = listBeanX.getList().get(0).getFeature();
                // An empty start time leaves the previous text in place.
                if (!TextUtils.isEmpty(featureBeanXXXX.getTogetherStartTime())) {
                    mTogetherTime.setText(featureBeanXXXX.getTogetherStartTime());
                }
                if (featureBeanXXXX.getTogetherDestination() != null && featureBeanXXXX.getTogetherDestination().size() > 0) {
                    // Cleared first because the loop appends, and a recycled holder would
                    // otherwise keep the old route. Destinations ["A", "B", "C"] display as
                    // "A->B->C", and a single destination shows with no arrow.
                    mTogetherDeatination.setText("");
                    List<String> destinations = featureBeanXXXX.getTogetherDestination();
                    for (int i = 0; i < destinations.size(); i++) {
                        if (i != destinations.size() - 1) {
                            mTogetherDeatination.append(destinations.get(i) + "->");
                        } else {
                            mTogetherDeatination.append(destinations.get(i));
                        }
                    }
                }
                break;
            case TYPE_COMMENT:
                // The three counters are made INVISIBLE rather than GONE so they keep their space
                // in the footer.
                zenvelixRatingBar.setVisibility(View.VISIBLE);
                mPoiInfoLayout.setVisibility(View.GONE);
                bindData4Note(position, data);
                mLikeLayout.setVisibility(View.INVISIBLE);
                mCommentLayout.setVisibility(View.INVISIBLE);
                mViewedLayout.setVisibility(View.INVISIBLE);
                if (data.get(position) == null) {
                    break;
                }
                final FollowListDataModel.DataBean.ListBeanX listBeanComment = data.get(position);
                if (listBeanComment == null || listBeanComment.getList() == null || listBeanComment.getList().get(0) == null) {
                    break;
                }
                // The score string is parsed and halved for the rating bar, so "8" gives 4.0 stars
                // and "7" gives 3.5.
                if (!TextUtils.isEmpty(listBeanComment.getList().get(0).getScore())) {
                    String score = listBeanComment.getList().get(0).getScore();
                    float star = Float.parseFloat(score);
                    zenvelixRatingBar.setStar(star / 2);
                }

                FollowListDataModel.DataBean.ListBeanX.ListBean.FeatureBeanXXXX featureBeanXXXXComment = listBeanComment.getList().get(0).getFeature();
                // Without POI details, mPoiDetailLayout is not touched on this bind.
                if (featureBeanXXXXComment == null || featureBeanXXXXComment.getPoiDetailInfo() == null) {
                    break;
                }
                FollowListDataModel.DataBean.ListBeanX.ListBean.FeatureBeanXXXX.PoiDetailInfo poiDetailInfo = featureBeanXXXXComment.getPoiDetailInfo();
                if (!TextUtils.isEmpty(poiDetailInfo.getPoiTitle())) {
                    mPoiTitle.setText(poiDetailInfo.getPoiTitle());
                }
                if (!TextUtils.isEmpty(poiDetailInfo.getPoiSubTitle())) {
                    mPoiSubTitle.setText(poiDetailInfo.getPoiSubTitle());
                }
                if (!TextUtils.isEmpty(poiDetailInfo.getPoiIcon())) {
                    mPoiImage.setImageUrl(poiDetailInfo.getPoiIcon());
                }
                // Shown only after the POI fields are filled. A title, subtitle or icon that is
                // empty keeps its earlier value.
                mPoiDetailLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_NOTE:
                // Note cards show the city and POI row. bindData4Note hides it when the feature
                // has neither value.
                mPoiInfoLayout.setVisibility(View.VISIBLE);
                bindData4Note(position, data);
                break;
        }
    }

    /**
     * Fills the parts shared by every card type from the item, its first list entry and its
     * feature. Most text views are set only when the source value is non-empty, and otherwise keep
     * what they last showed. Click handlers are cleared before they are set again, so a recycled
     * row never fires a handler for the previous item.
     */
    private void bindData4Note(final int position, final List<FollowListDataModel.DataBean.ListBeanX> data) {
        if (data == null || data.get(position) == null) {
            return;
        }
        final FollowListDataModel.DataBean.ListBeanX item = data.get(position);

        if (!TextUtils.isEmpty(item.getStyle())) {
            mStyle = item.getStyle();
        }

        if (!TextUtils.isEmpty(item.getDescription())) {
            description.setText(item.getDescription());
        }

        // Must come before the status switch: setOnClickListener, even with null, makes the view
        // clickable, and the setClickable calls below then decide the final state.
        mRootView.setOnClickListener(null);
        // Sending and checking posts show the status line and make the root unclickable. Failed
        // posts also show the resend/delete bar and hide the date. Successful posts hide both
        // bars.
        switch (item.getPostStatus()) {
            case POST_SENDING:
                mPostStatus.setText("发布中");
                mPostStatusLayout.setVisibility(View.VISIBLE);
                publishDate.setVisibility(View.VISIBLE);
                mRootView.setClickable(false);
                mSendFailedLayout.setVisibility(View.GONE);
                break;
            case POST_SUCCESS:
                mPostStatusLayout.setVisibility(View.GONE);
                mRootView.setClickable(true);
                mSendFailedLayout.setVisibility(View.GONE);
                publishDate.setVisibility(View.VISIBLE);
                break;
            case POST_FAILED:
                // For failed posts this label doubles as the link that opens the error dialog
                // below.
                mPostStatus.setText("发布失败   详情");
                mPostStatusLayout.setVisibility(View.VISIBLE);
                mSendFailedLayout.setVisibility(View.VISIBLE);
                publishDate.setVisibility(View.GONE);
                mRootView.setClickable(true);
                break;
            case POST_CHECKING:
                mPostStatus.setText("审核中");
                mPostStatusLayout.setVisibility(View.VISIBLE);
                publishDate.setVisibility(View.VISIBLE);
                mRootView.setClickable(false);
                mSendFailedLayout.setVisibility(View.GONE);
                break;
            default:
                // Unknown codes are written back to the model as 0, so every later status > 0
                // check treats the card as an ordinary post. A status of 7 becomes 0.
                item.setPostStatus(0);
                mRootView.setClickable(true);
                mPostStatusLayout.setVisibility(View.GONE);
                mSendFailedLayout.setVisibility(View.GONE);
                publishDate.setVisibility(View.VISIBLE);
                break;
        }

        mResendPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and card type are stored in the fragment's static fields before the
                // callback runs. A type other than NOTE_CARD or TOGETHER_CARD leaves the
                // previously stored type unchanged.
                QwitterHomeFollowFragment.currentNewPostItemPosition = position;
                switch (item.getType()) {
                    case "NOTE_CARD":
                        QwitterHomeFollowFragment.currentNewPostItemType = TYPE_NOTE;
                        break;
                    case "TOGETHER_CARD":
                        QwitterHomeFollowFragment.currentNewPostItemType = TYPE_COMPANY;
                        break;
                }
                resendPost();
            }
        });

        mDeletePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is recorded before the delete callback runs.
                QwitterHomeFollowFragment.currentNewPostItemPosition = position;
                deletePost();
            }
        });
        mPostStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always has its title. The item's error message is added only when it
                // is non-empty, and the single button just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("发布失败详情");
                if (!TextUtils.isEmpty(item.getErrorMsg())) {
                    builder.setMessage(item.getErrorMsg());
                }
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Set after the listener is attached, because setOnClickListener turns clicking back on.
        // Only failed posts let the status text open the dialog.
        if (item.getPostStatus() == POST_FAILED) {
            mPostStatus.setClickable(true);
        } else {
            mPostStatus.setClickable(false);
        }

        // Hidden whenever the fragment-wide hasAttention flag is set or the post has a positive
        // status. The user-info block further down can still change it.
        if (QwitterHomeFollowFragment.hasAttention || item.getPostStatus() > 0) {
            attentionView.setVisibility(View.GONE);
        } else {
            attentionView.setVisibility(View.VISIBLE);
        }
        final List<FollowListDataModel.DataBean.ListBeanX.ListBean> list = item.getList();
        FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX feature = item.getFeature();
        // Cleared so that a card whose first entry has no feature gets no like handler from an
        // earlier bind.
        mLikeLayout.setOnClickListener(null);
        // Only the first list entry is bound, and later entries are ignored.
        if (list != null && list.get(0) != null) {
            listBean = list.get(0);
            if (CollectionUtils.isNotEmpty(listBean.getTags())) {
                List<FollowListDataModel.DataBean.ListBeanX.ListBean.TagBean> tagBeans = listBean.getTags();
                List<String> tagsText = new ArrayList<>();
                // Each tag contributes only its title text. With tags "a" and "b" the adapter
                // receives ["a", "b"].
                for (FollowListDataModel.DataBean.ListBeanX.ListBean.TagBean tagBean : tagBeans) {
                    tagsText.add(tagBean.getTitle());
                }
                //设置适配器数据
                tagsAdapter.setDatas(tagsText);
                // The tag area wraps to at most three lines.
                mTagsView.setMaxLine(3);
                mTagsView.setVisibility(View.VISIBLE);
            } else {
                mTagsView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(listBean.getFootTitle())){
                mFootTitle.setText(listBean.getFootTitle());
                mFootTitle.setVisibility(View.VISIBLE);
            } else {
                mFootTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(listBean.getViewCount())) {
                viewCount.setText(listBean.getViewCount());
            }
            if (!TextUtils.isEmpty(listBean.getCommmentCount())) {
                commentCount.setText(listBean.getCommmentCount());
            }
            if (!TextUtils.isEmpty(listBean.getLikeCount())) {
                // A count of exactly "0" shows the label "赞" instead of a number. Any other
                // non-empty string is shown as given.
                if ("0".equals(listBean.getLikeCount())) {
                    likeCount.setText("赞");
                } else {
                    likeCount.setText(listBean.getLikeCount());
                }
            }
            // An empty date hides the view, even when the status switch above made it visible.
            if (!TextUtils.isEmpty(listBean.getDate())) {
                publishDate.setText(listBean.getDate());
            } else {
                publishDate.setVisibility(View.GONE);
            }
            if (listBean.getJumpInfo() != null) {
                final TripJumpInfo jumpInfo = listBean.getJumpInfo();
                // Set only when the entry has jump info, and made after the status switch, so it
                // makes the root clickable again. The handler reports a click event with the post
                // id, opens the jump info, and then applies the slide animation, which requires
                // mContext to be an Activity.
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> args = new HashMap<>(2);
                        args.put("postId", listBean.getId());
                        TripUserTrack.getInstance().uploadClickProps(v, "jump-detail", args, "181.7992089.jumpDetail." + listBean.getId());
                        if (jumpInfo != null) {
                            Utils.openJumpInfo(mContext, jumpInfo);
                        }
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }
                });
            }
            if (listBean.getFeature() != null) {
                final FollowListDataModel.DataBean.ListBeanX.ListBean.FeatureBeanXXXX feature1 = listBean.getFeature();

                // Reset to INVISIBLE on every bind. A non-empty flag then shows the badge for
                // "true", keeps it invisible for a positive post status, and sets any other value
                // to GONE.
                essentialView.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(feature1.getIsEssential())) {
                    if (item.getPostStatus() > 0) {
                        essentialView.setVisibility(View.INVISIBLE);
                    } else if ("true".equals(feature1.getIsEssential())) {
                        essentialView.setVisibility(View.VISIBLE);
                    } else {
                        essentialView.setVisibility(View.GONE);
                    }
                }
                // Both values are joined with a middle dot, so city "Hangzhou" and POI "West Lake"
                // show "Hangzhou·West Lake". With only one of them, that one is shown. With
                // neither, the whole POI row is hidden.
                if (!TextUtils.isEmpty(feature1.getCity()) && !TextUtils.isEmpty(feature1.getPoiName())) {
                    cityAndPoiName.setText(String.format("%s·%s", feature1.getCity(), feature1.getPoiName()));
                } else if (!TextUtils.isEmpty(feature1.getCity())) {
                    cityAndPoiName.setText(feature1.getCity());
                } else if (!TextUtils.isEmpty(feature1.getPoiName())) {
                    cityAndPoiName.setText(feature1.getPoiName());
                } else {
                    mPoiInfoLayout.setVisibility(View.GONE);
                }

                // The animation loaded is the one for the next tap: an already-liked post loads
                // the un-like animation, and any other value loads the like animation.
                if ("true".equals(listBean.getIsLike())) {
                    mLikeLottieView.setAnimation("asset://lottie/new_unlike_discovery.json", false);
                } else {
                    mLikeLottieView.setAnimation("asset://lottie/new_like_discovery.json", false);
                }

                mLikeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that FastClickUtil reports as too fast are dropped entirely,
                        // including the login prompt.
                        if (!FastClickUtil.isFastClick()) {
                            LoginManager loginManager = LoginManager.getInstance();
                            if (loginManager.hasLogin()) {
                                // The current like state is read from listBean when tapped. The
                                // post is un-liked with LIKE_OPERATE, and when the request
                                // succeeds the listener flips the model's flag to "false", so the
                                // next tap likes it again.
                                if ("true".equals(listBean.getIsLike())) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("postId", listBean.getId());
                                    map.put("action", "unlike");
                                    TripUserTrack.getInstance().uploadClickProps(v, "agree", map, "181.7992089.agree.0");
                                    likeOperateUtils.updateLike(mContext, feature1.getContentLikeType(), LIKE_OPERATE, listBean.getId(), mLikeLottieView, likeCount, 1);
                                    likeOperateUtils.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
                                        @Override
                                        public void onLikeOperateSuccess() {
                                            listBean.setIsLike("false");
                                        }
                                    });

                                } else {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("postId", listBean.getId());
                                    map.put("action", "like");
                                    TripUserTrack.getInstance().uploadClickProps(v, "agree", map, "181.7992089.agree.0");
                                    // Like path: operation code 1. On success the model's flag
                                    // becomes "true".
                                    likeOperateUtils.updateLike(mContext, feature1.getContentLikeType(), 1, listBean.getId(), mLikeLottieView, likeCount, 1);
                                    likeOperateUtils.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
                                        @Override
                                        public void onLikeOperateSuccess() {
                                            listBean.setIsLike("true");
                                        }
                                    });
                                }
                            } else {
                                // Logged-out users are sent to login instead, and the card's
                                // position is recorded in
                                // QwitterHomeFollowFragment.currentItemPosition.
                                loginManager.login(true, null, 1);
                                QwitterHomeFollowFragment.currentItemPosition = position;
                            }
                        }
                    }

                });
                // Must follow setOnClickListener, which re-enables clicking. Cards with a positive
                // post status keep the handler but can't be tapped.
                if (item.getPostStatus() > 0) {
                    mLikeLayout.setClickable(false);
                } else {
                    mLikeLayout.setClickable(true);
                }
            }
            if (!TextUtils.isEmpty(listBean.getSubTitle())) {
                subTitle.setText(listBean.getSubTitle());
                subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.GONE);
            }
            // A null style is treated as an empty string because a switch on a null String throws.
            // Styles other than MUTI_IMAGE and VIDEO leave the image row as it was.
            switch (mStyle == null ? "" : mStyle) {
                case "MUTI_IMAGE":
                    showImages(listBean);
                    break;
                case "VIDEO":
                    showVideoCoverImage(listBean.getFeature());
                    break;
            }
        }
        // Posts with a positive status hide both level icons here. The user-info block below sets
        // them again whenever the author's feature is present.
        if (item.getPostStatus() > 0) {
            levelIcon.setVisibility(View.INVISIBLE);
        } else {
            levelIcon.setVisibility(View.VISIBLE);
        }
        if (item.getPostStatus() > 0) {
            userLevelNickIcon.setVisibility(View.INVISIBLE);
        } else {
            userLevelNickIcon.setVisibility(View.VISIBLE);
        }

        // Both handlers are cleared and set again only when the author data below supports them.
        attentionView.setOnClickListener(null);
        avatarIcon.setOnClickListener(null);
        if (feature != null) {
            // A feature status of "0" forces the "审核中" label on, whatever the post status switch
            // decided.
            if (!TextUtils.isEmpty(feature.getStatus()) && "0".equals(feature.getStatus())) {
                mPostStatus.setText("审核中");
                mPostStatusLayout.setVisibility(View.VISIBLE);
            }

            final FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX userInfo = feature.getUserInfo();
            if (userInfo != null) {
                if (userInfo.getFeature() != null) {
                    if (!TextUtils.isEmpty(userInfo.getFeature().getIsAttention())) {
                        // Only "0", "1" and "2" are passed on to UIUtils.setAttentionState. Any
                        // other non-empty value leaves the button in its previous state.
                        switch (userInfo.getFeature().getIsAttention()) {
                            case "1":
                                UIUtils.setAttentionState(attentionView, 1);
                                break;
                            case "2":
                                UIUtils.setAttentionState(attentionView, 2);
                                break;
                            case "0":
                                UIUtils.setAttentionState(attentionView, 0);
                                break;
                        }
                    } else {
                        attentionView.setVisibility(View.GONE);
                    }
                    // Each icon is shown only when it has a URL, and otherwise is set INVISIBLE so
                    // the header keeps its spacing.
                    if (!TextUtils.isEmpty(userInfo.getFeature().getUserLevelIcon())) {
                        levelIcon.setImageUrl(userInfo.getFeature().getUserLevelIcon());
                        levelIcon.setVisibility(View.VISIBLE);
                    } else {
                        levelIcon.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(userInfo.getFeature().getLevelNickIcon())) {
                        userLevelNickIcon.setImageUrl(userInfo.getFeature().getLevelNickIcon());
                        userLevelNickIcon.setFadeIn(true);
                        userLevelNickIcon.setVisibility(View.VISIBLE);
                    } else {
                        userLevelNickIcon.setVisibility(View.INVISIBLE);
                    }
                }

                final FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.JumpInfoBeanX jumpInfoBean = userInfo.getJumpInfo();
                if (jumpInfoBean != null) {
                    avatarIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TripUserTrack.getInstance().uploadClickProps(v, "Button-Profile", null, "181.7992089.clickUserImage.0");
                            // Posts with a positive status open the author's TripJumpInfo when
                            // there is one. Every other case converts the raw jump bean with
                            // JumpInfoModelConverter.
                            if (userInfo.getTripJumpInfo() != null && item.getPostStatus() > 0) {
                                Utils.openJumpInfo(mContext, userInfo.getTripJumpInfo());
                            } else {
                                TripJumpInfo tripJumpInfo = JumpInfoModelConverter.convertFeatureJumpInfo(jumpInfoBean);
                                Utils.openJumpInfo(mContext, tripJumpInfo);
                            }
                        }
                    });
                }
                if (userInfo.getIconImg() != null) {
                    // The default avatar is set before the URL load, so a recycled row doesn't
                    // show the previous author while the new image loads.
                    avatarIcon.setImageResource(R.drawable.ic_element_default_avatar);
                    avatarIcon.setImageUrl(userInfo.getIconImg());
                }
                if (!TextUtils.isEmpty(userInfo.getTitle())) {
                    userName.setText(userInfo.getTitle());
                }
                attentionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginManager loginManager = LoginManager.getInstance();
                        // Without the author's nick there is nothing to follow, so the tap is
                        // ignored, even when the user is logged out.
                        if (userInfo.getFeature() == null || TextUtils.isEmpty(userInfo.getFeature().getUserAttentionNick())) {
                            return;
                        }
                        String postUserNick = userInfo.getFeature().getUserAttentionNick();
                        if (loginManager.hasLogin()) {
                            // The action is chosen from the button's current text: "+关注" sends a
                            // follow (operation 1, tracked state "1"), and any other text sends an
                            // unfollow (operation 2, state "0"). On success the new state is
                            // written back into the model, so a later bind shows it.
                            if ("+关注".equals(attentionView.getText())) {
                                Map<String, String> map = new HashMap<>();
                                map.put("nickName", postUserNick);
                                map.put("state", "1");
                                TripUserTrack.getInstance().uploadClickProps(v, "click-attention", map, "181.7992089.attention.0");
                                mAttentionOperateUtils.operateAttention(mContext, postUserNick, 1, attentionView);
                                mAttentionOperateUtils.setListener(new AttentionOperateUtils.AttentionOperateSuccessListener() {
                                    @Override
                                    public void onAttentionOperateSuccess(String isAttention) {
                                        if (userInfo.getFeature() != null) {
                                            userInfo.getFeature().setIsAttention(isAttention);
                                        }
                                    }
                                });
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("nickName", postUserNick);
                                map.put("state", "0");
                                TripUserTrack.getInstance().uploadClickProps(v, "click-attention", map, "181.7992089.attention.0");
                                mAttentionOperateUtils.operateAttention(mContext, postUserNick, 2, attentionView);
                                mAttentionOperateUtils.setListener(new AttentionOperateUtils.AttentionOperateSuccessListener() {
                                    @Override
                                    public void onAttentionOperateSuccess(String isAttention) {
                                        if (userInfo.getFeature() != null) {
                                            userInfo.getFeature().setIsAttention(isAttention);
                                        }
                                    }
                                });
                            }
                        } else {
                            // As with likes, the position is recorded in
                            // QwitterHomeFollowFragment.currentItemPosition before login.
                            loginManager.login(true, null, 2);
                            QwitterHomeFollowFragment.currentItemPosition = position;
                        }
                    }

                });
            }
        }
    }

    /**
     * Shows up to three images in equal square slots. An image URL starting with "http" is used as
     * is, and any other value goes through SchemeInfo.a first. Slots with no image become
     * INVISIBLE so the filled slots keep their grid positions.
     */
    private void showImages(FollowListDataModel.DataBean.ListBeanX.ListBean itemBean) {
        // Cleared because a video bind on this holder may have shown the play icon.
        playIcon.setVisibility(View.GONE);
        if (itemBean.getImages() == null) {
            return;
        }
        List<String> imgs = itemBean.getImages();
        if (imgs != null && imgs.size() > 0) {
            // The row is hidden when the list is empty or its first URL is empty. Later empty
            // entries are not checked.
            if (!TextUtils.isEmpty(imgs.get(0)) && mContext != null) {
                images.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                // The first slot is sized through its container, mVideoImageLayout, which
                // showVideoCoverImage stretches to full width. Resetting it here returns the slot
                // to a square. Slots two and three are made VISIBLE again for the same reason.
                ViewGroup.LayoutParams layoutParams1 = mVideoImageLayout.getLayoutParams();
                caculateImageSize(layoutParams1);
                mVideoImageLayout.setLayoutParams(layoutParams1);
                ViewGroup.LayoutParams layoutParams2 = image2.getLayoutParams();
                caculateImageSize(layoutParams2);
                image2.setLayoutParams(layoutParams2);
                ViewGroup.LayoutParams layoutParams3 = image3.getLayoutParams();
                caculateImageSize(layoutParams3);
                image3.setLayoutParams(layoutParams3);
                if (imgs.get(0).startsWith("http")) {
                    image1.setImageUrl(imgs.get(0));
                } else {
                    image1.setImageUrl(SchemeInfo.a(imgs.get(0)));
                }
                image1.setFadeIn(true);
                // Two images leave only slot three invisible, and one image leaves slots two and
                // three invisible.
                if (imgs.size() > 1) {
                    if (imgs.get(1).startsWith("http")) {
                        image2.setImageUrl(imgs.get(1));
                    } else {
                        image2.setImageUrl(SchemeInfo.a(imgs.get(1)));
                    }
                    image2.setFadeIn(true);
                    if (imgs.size() > 2) {
                        if (imgs.get(2).startsWith("http")) {
                            image3.setImageUrl(imgs.get(2));
                        } else {
                            image3.setImageUrl(SchemeInfo.a(imgs.get(2)));
                        }
                        image3.setFadeIn(true);
                    } else {
                        image3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    image2.setVisibility(View.INVISIBLE);
                    image3.setVisibility(View.INVISIBLE);
                }

            } else {
                images.setVisibility(View.GONE);
            }
        } else {
            images.setVisibility(View.GONE);
        }
    }

    /**
     * Each side is one third of the screen width left after a 30 dp allowance. On a 1080 px screen
     * where Utils.dp2px returns 90 px for 30, that is (1080 - 90) / 3 = 330 px, and the integer
     * division drops any remainder.
     */
    private void caculateImageSize(ViewGroup.LayoutParams layoutParams) {
        layoutParams.width = (ScreenUtils.getScreenWidth(mContext) - Utils.dp2px(mContext, 30)) / 3;
        layoutParams.height = (ScreenUtils.getScreenWidth(mContext) - Utils.dp2px(mContext, 30)) / 3;
    }

    /**
     * Shows only the first slot as a cover twice as wide as it is tall, with the play icon on top.
     * Slots two and three are set GONE rather than INVISIBLE, so the cover can take the full
     * width. An empty cover URL hides the whole row.
     */
    private void showVideoCoverImage(FollowListDataModel.DataBean.ListBeanX.ListBean.FeatureBeanXXXX feature) {
        if (!TextUtils.isEmpty(feature.getVideoCoverImage())) {
            images.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            if (mContext != null) {
                ViewGroup.LayoutParams layoutParams = mVideoImageLayout.getLayoutParams();
                // Width is the screen width less 24 dp, and height is half of that. On a 1080 px
                // screen where 24 dp gives 72 px, the cover is 1008 × 504 px.
                layoutParams.width = ScreenUtils.getScreenWidth(mContext) - Utils.dp2px(mContext, 24);
                layoutParams.height = (ScreenUtils.getScreenWidth(mContext) - Utils.dp2px(mContext, 24)) / 2;
                mVideoImageLayout.setLayoutParams(layoutParams);
                if (feature.getVideoCoverImage().startsWith("http")) {
                    image1.setImageUrl(feature.getVideoCoverImage());
                } else {
                    image1.setImageUrl(SchemeInfo.a(feature.getVideoCoverImage()));
                }
                image1.setFadeIn(true);
                playIcon.setVisibility(View.VISIBLE);
            }
        } else {
            images.setVisibility(View.GONE);
        }
    }

    public void setDeletePostCallback(DeletePostCallback callback) {
        mDeletePostCallback = callback;
    }

    /**
     * The callback is called directly, so setDeletePostCallback must have been called before the
     * delete button is tapped.
     */
    public void deletePost() {
        mDeletePostCallback.deletePost();
    }

    public void setResendPostCallback(ResendPostCallback callback) {
        mResendPostCallback = callback;
    }

    /**
     * Does nothing when no resend callback has been set.
     */
    public void resendPost() {
        if (mResendPostCallback != null) {
            mResendPostCallback.resendPost();
        }
    }
}
