/*
 * Binds one headline cell of the follow feed in a RecyclerView. The constructor caches the child
 * views, getInstance inflates the cell layout, and bindData fills the views from the item at the
 * given position. Only the first nested post supplies the title, counts, image, essential tag,
 * detail link and like toggle, while the item's feature user info supplies the avatar, name, level
 * icons and follow button. Like and follow taps need a logged-in user; otherwise they start login
 * and store the position in the fragment's static currentItemPosition. Success callbacks write the
 * new like or follow state back into the model objects, so later binds and taps read the updated
 * value.
 */
package com.taobao.trip.discovery.qwitter.home.follow.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.commonui.widget.ZenvelixLottieView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.widget.CircleZenvelixImageView;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.home.follow.QwitterHomeFollowFragment;
import com.taobao.trip.discovery.qwitter.home.follow.converter.JumpInfoModelConverter;
import com.taobao.trip.discovery.qwitter.home.follow.model.FollowListDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.utils.AttentionOperateUtils;
import com.taobao.trip.discovery.qwitter.home.follow.utils.FastClickUtil;
import com.taobao.trip.discovery.qwitter.home.follow.utils.LikeOperateUtils;
import com.taobao.trip.discovery.qwitter.home.follow.utils.UIUtils;
import com.taobao.trip.login.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadLineListItemViewHolder extends RecyclerView.ViewHolder {


    // 标记关注操作
    private static final int ATTENTION_OPERATE = 1;
    // 标记点赞操作
    private static final int LIKE_OPERATE = 2;

    /**
     * The inflated cell view, which also receives the tap that opens the post detail.
     */
    public View mRootView;
    /**
     * Context passed in by the caller and used for opening jump links and for like and follow
     * requests; it can differ from the parent's context, which is only used for inflation.
     */
    public Context mContext;
    // 头像
    public CircleZenvelixImageView avatarIcon;
    // 等级图标
    public ZenvelixImageView levelIcon;
    // 用户名
    public TextView userName;
    // 用户等级昵称
    public ZenvelixImageView userLevelNickIcon;
    // 日期
    public TextView publishDate;
    // 关注
    public TextView attentionView;
    // 精华
    public TextView essentialView;
    // 标题
    public TextView title;
    // 图片
    public CornerMaskZenvelixImageView poiImage;
    // POI描述
    public TextView description;
    // 浏览量
    public TextView viewCount;
    // 评论量
    public TextView commentCount;
    // 赞
    public TextView likeCount;
    // 点赞
    public LinearLayout mLikeLayout;
    // 点赞lottie animation view
    public ZenvelixLottieView mLikeLottieView;

    // 点赞 utils
    private LikeOperateUtils likeOperateUtils;

    // 关注 utils
    private AttentionOperateUtils mAttentionOperateUtils;

    /**
     * Looks up every child view once so bindData can reuse them on each rebind; poiImage must
     * exist in the layout because setRadius is called on it directly.
     */
    public HeadLineListItemViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mRootView = itemView;
        avatarIcon = (CircleZenvelixImageView) itemView.findViewById(R.id.civ_avatar);
        levelIcon = (ZenvelixImageView) itemView.findViewById(R.id.civ_level_icon);
        userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        userLevelNickIcon = (ZenvelixImageView) itemView.findViewById(R.id.iv_user_level_nick_icon);
        publishDate = (TextView) itemView.findViewById(R.id.tv_date);
        attentionView = (TextView) itemView.findViewById(R.id.tv_attention);
        essentialView = (TextView) itemView.findViewById(R.id.tv_essential);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        poiImage = (CornerMaskZenvelixImageView) itemView.findViewById(R.id.iv_poi_image);
        // The corner radius does not depend on the data, so it is set once per holder rather than
        // on every bind.
        poiImage.setRadius(8.0F);
        description = (TextView) itemView.findViewById(R.id.tv_description);
        viewCount = (TextView) itemView.findViewById(R.id.tv_view_count);
        commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
        likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
        mLikeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
        mLikeLottieView = (ZenvelixLottieView) itemView.findViewById(R.id.flv_like);
        // Each holder creates its own like and follow helpers, so listeners set on them in click
        // handlers belong to this holder only.
        likeOperateUtils = new LikeOperateUtils();
        mAttentionOperateUtils = new AttentionOperateUtils();
    }

    /**
     * Returns null when parent is null; otherwise inflates with attachToRoot false because
     * RecyclerView attaches item views itself.
     */
    public static HeadLineListItemViewHolder getInstance(ViewGroup parent, Context context) {
        HeadLineListItemViewHolder viewHolder = null;
        if (null == parent) {
            return null;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discovery_qwitter_home_follow_head_line_cell, parent, false);
        viewHolder = new HeadLineListItemViewHolder(itemView, context);
        return viewHolder;
    }

    /**
     * @param position 每一项在list中的下标
     * @param list     list数据源
     */
    public void bindData(final int position, List<FollowListDataModel.DataBean.ListBeanX> list) {
        // Precondition: position must be a valid index into list, since list.get throws otherwise;
        // a null list or a null item returns early and leaves the views as they were last bound.
        if (list == null || list.get(position) == null) {
            return;
        }
        final FollowListDataModel.DataBean.ListBeanX listBeanX = list.get(position);
        // 描述
        if (!TextUtils.isEmpty(listBeanX.getDescription())) {
            description.setText(listBeanX.getDescription());
        }
        // hasAttention is a static flag on the fragment shared by every cell; when false the
        // button is shown here, and the user-info block below may still hide it.
        if (QwitterHomeFollowFragment.hasAttention) {
            attentionView.setVisibility(View.GONE);
        } else {
            attentionView.setVisibility(View.VISIBLE);
        }
        final FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX feature = listBeanX.getFeature();
        final List<FollowListDataModel.DataBean.ListBeanX.ListBean> listItems = listBeanX.getList();
        // Listeners are cleared before rebinding so a recycled holder does not keep click handlers
        // from an earlier item when this item has no posts or no jump info.
        mRootView.setOnClickListener(null);
        mLikeLayout.setOnClickListener(null);
        // Only the first entry of the nested list is shown; an empty list or a null first entry
        // skips all post fields and leaves the cell and like area without click handlers.
        if ((!CollectionUtils.isEmpty(listItems))
                && (listItems.get(0) != null)) {
            final FollowListDataModel.DataBean.ListBeanX.ListBean listBean = listItems.get(0);
            // 精华标签
            if (listBean.getFeature() != null && listBean.getFeature().getIsEssential() != null) {
                if ("true".equals(listBean.getFeature().getIsEssential())) {
                    essentialView.setVisibility(View.VISIBLE);
                } else {
                    essentialView.setVisibility(View.GONE);
                }
            }
            // 头条跳转链接
            if (listBean.getJumpInfo() != null) {
                final TripJumpInfo jumpInfo = listBean.getJumpInfo();
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Capacity 2 is enough for the single postId entry.
                        Map<String, String> properties = new HashMap<String, String>(2);
                        properties.put("postId", listBean.getId());
                        TripUserTrack.getInstance().uploadClickProps(v, "jump-detail", properties, "181.7992089.jumpDetail.0");
                        // jumpInfo was already checked non-null before the listener was attached,
                        // so this check does not change the outcome.
                        if (jumpInfo != null) {
                            Utils.openJumpInfo(mContext, jumpInfo);
                        }
                    }
                });
            }
            // The animation is picked from the model's current isLike string: "true" loads the
            // unlike animation and any other value loads the like animation.
            if ("true".equals(listBean.getIsLike())) {
                // 删除点赞
                mLikeLottieView.setAnimation("asset://lottie/new_unlike_discovery.json", false);
            } else {
                // 点赞
                mLikeLottieView.setAnimation("asset://lottie/new_like_discovery.json", false);
            }
            // 点赞
            mLikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // FastClickUtil filters taps that come too close together, and isLike is read
                    // when the tap happens, not at bind time. After a success callback flips the
                    // value, the next tap toggles the other way. For example, "false" leads to a
                    // like, the callback sets "true", and the next tap unlikes.
                    if (!FastClickUtil.isFastClick()) {
                        LoginManager loginManager = LoginManager.getInstance();
                        if (loginManager.hasLogin()) {
                            // 判断当前点赞的状态 区分动画
                            if ("true".equals(listBean.getIsLike())) {
                                // 取消点赞
                                Map<String, String> properties = new HashMap<String, String>();
                                properties.put("postId", listBean.getId());
                                properties.put("action", "unlike");
                                TripUserTrack.getInstance().uploadClickProps(v, "agree", properties, "181.7992089.agree.0");
                                // The request is only sent when the post has a feature object,
                                // because the like type comes from it; the success listener below
                                // is still registered either way.
                                if (listBean.getFeature() != null) {
                                    likeOperateUtils.updateLike(mContext, listBean.getFeature().getContentLikeType(), LIKE_OPERATE, listBean.getId(), mLikeLottieView, likeCount, 1);
                                }
                                // The listener is set after updateLike is started, on this
                                // holder's own helper; on success it marks the post as not liked
                                // in the model.
                                likeOperateUtils.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
                                    @Override
                                    public void onLikeOperateSuccess() {
                                        listBean.setIsLike("false");
                                    }
                                });
                            } else {
                                // 点赞
                                Map<String, String> properties = new HashMap<String, String>();
                                properties.put("postId", listBean.getId());
                                properties.put("action", "like");
                                TripUserTrack.getInstance().uploadClickProps(v, "agree", properties, "181.7992089.agree.0");
                                if (listBean.getFeature() != null) {
                                    // The like path passes 1 as the operation code where the
                                    // unlike path passes LIKE_OPERATE.
                                    likeOperateUtils.updateLike(mContext, listBean.getFeature().getContentLikeType(), 1, listBean.getId(), mLikeLottieView, likeCount, 1);
                                }
                                // On success the post is marked as liked in the model, so the next
                                // tap takes the unlike branch.
                                likeOperateUtils.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
                                    @Override
                                    public void onLikeOperateSuccess() {
                                        listBean.setIsLike("true");
                                    }
                                });
                            }
                        } else {
                            // 点赞跳登录 不考虑回调
                            // 1为点赞登录
                            loginManager.login(true, null, 1);
                            // currentItemPosition is static and shared by all holders, so the last
                            // cell tapped before login overwrites any earlier value.
                            QwitterHomeFollowFragment.currentItemPosition = position;
                        }
                    }
                }
            });

            // 浏览量
            if (!TextUtils.isEmpty(listBean.getViewCount())) {
                viewCount.setText(listBean.getViewCount());
            }
            // 评论量
            if (!TextUtils.isEmpty(listBean.getCommmentCount())) {
                commentCount.setText(listBean.getCommmentCount());
            }
            // 点赞量
            if (!TextUtils.isEmpty(listBean.getLikeCount())) {
                // A like count of exactly "0" shows the word 赞 instead of a number; any other
                // non-empty string, including "00", is shown as is.
                if ("0".equals(listBean.getLikeCount())) {
                    likeCount.setText("赞");
                } else {
                    likeCount.setText(listBean.getLikeCount());
                }
            }
            // 发布日期
            if (!TextUtils.isEmpty(listBean.getDate())) {
                publishDate.setText(listBean.getDate());
            }
            // 标题
            if (!TextUtils.isEmpty(listBean.getTitle())) {
                title.setText(listBean.getTitle());
            }

            // 图片地址 取第一张图片
            if (listBean.getImages() != null) {
                List<String> images = listBean.getImages();
                if (images != null && images.size() > 0) {
                    if (!TextUtils.isEmpty(images.get(0))) {
                        poiImage.setImageUrl(images.get(0));
                        poiImage.setVisibility(View.VISIBLE);
                    } else {
                        poiImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // As with the post listeners above, these are cleared so a cell without user info or
        // without a profile link has no stale handlers.
        attentionView.setOnClickListener(null);
        avatarIcon.setOnClickListener(null);
        if (feature != null) {
            final FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX userInfo = feature.getUserInfo();
            if (userInfo != null) {
                // 判断数据userInfo模块是否有
                if (userInfo.getFeature() != null && (!TextUtils.isEmpty(userInfo.getFeature().getIsAttention()))) {
                    switch (userInfo.getFeature().getIsAttention()) {
                        case "1":
                            // 已关注
                            UIUtils.setAttentionState(attentionView, 1);
                            break;
                        case "2":
                            // 互相关注
                            UIUtils.setAttentionState(attentionView, 2);
                            break;
                        case "0":
                            // 未关注
                            UIUtils.setAttentionState(attentionView, 0);
                            break;
                    }
                } else {
                    attentionView.setVisibility(View.GONE);
                }


                // The avatar opens the profile only when user info carries a jump model, which is
                // converted to a TripJumpInfo at tap time.
                final FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.JumpInfoBeanX jumpInfoBean = userInfo.getJumpInfo();
                if (jumpInfoBean != null) {
                    avatarIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TripUserTrack.getInstance().uploadClickProps(v, "Button-Profile", null, "181.7992089.clickUserImage.0");
                            TripJumpInfo tripJumpInfo = JumpInfoModelConverter.convertFeatureJumpInfo(jumpInfoBean);
                            Utils.openJumpInfo(mContext, tripJumpInfo);
                        }
                    });
                }
                if (!TextUtils.isEmpty(userInfo.getIconImg())) {
                    // The default avatar is set first and then replaced by the image loaded from
                    // the URL; an empty URL leaves the avatar view untouched.
                    avatarIcon.setImageResource(R.drawable.ic_element_default_avatar);
                    avatarIcon.setImageUrl(userInfo.getIconImg());
                }
                if (!TextUtils.isEmpty(userInfo.getTitle())) {
                    userName.setText(userInfo.getTitle());
                }
                // Each level icon is shown only when its URL is non-empty and is otherwise GONE,
                // so recycled cells do not keep a previous user's icon.
                if (userInfo.getFeature() != null && (!TextUtils.isEmpty(userInfo.getFeature().getUserLevelIcon()))) {
                    levelIcon.setImageUrl(userInfo.getFeature().getUserLevelIcon());
                    levelIcon.setVisibility(View.VISIBLE);
                } else {
                    levelIcon.setVisibility(View.GONE);
                }
                if (userInfo.getFeature() != null && (!TextUtils.isEmpty(userInfo.getFeature().getLevelNickIcon()))) {
                    userLevelNickIcon.setImageUrl(userInfo
                            .getFeature().getLevelNickIcon());
                    userLevelNickIcon.setVisibility(View.VISIBLE);
                } else {
                    userLevelNickIcon.setVisibility(View.GONE);
                }

                // The nickname is read when the tap happens; without a feature object or a
                // nickname the tap does nothing, not even logging or login.
                attentionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        LoginManager loginManager = LoginManager.getInstance();
                        if (userInfo.getFeature() == null || TextUtils.isEmpty(userInfo.getFeature().getUserAttentionNick())) {
                            return;
                        }
                        final String userAttentionNick = userInfo.getFeature().getUserAttentionNick();
                        // 先判断当前用户是否登录 ，再根据UI展示操作关注或取消
                        if (loginManager.hasLogin()) {
                            // Follow versus unfollow is decided by the button's current text, not
                            // by the model's isAttention. Text "+关注" sends state "1" with
                            // operation 1, and any other text sends state "0" with operation 2, so
                            // the text set by UIUtils or by the follow helper drives the next
                            // action.
                            if ("+关注".equals(attentionView.getText())) {
                                // 关注
                                Map<String, String> properties = new HashMap<String, String>();
                                properties.put("nickName", userAttentionNick);
                                properties.put("state", "1");
                                TripUserTrack.getInstance().uploadClickProps(v, "click-attention", properties, "181.7992089.attention.0");
                                mAttentionOperateUtils.operateAttention(mContext, userAttentionNick, 1, attentionView);
                                // On success the returned follow code is stored in the model, so
                                // the next bind picks the matching button state through the switch
                                // above.
                                mAttentionOperateUtils.setListener(new AttentionOperateUtils.AttentionOperateSuccessListener() {
                                    @Override
                                    public void onAttentionOperateSuccess(String follow) {
                                        if (userInfo.getFeature() != null) {
                                            userInfo.getFeature().setIsAttention(follow);
                                        }
                                    }
                                });
                            } else {
                                // 取消关注
                                Map<String, String> properties = new HashMap<String, String>();
                                properties.put("nickName", userAttentionNick);
                                properties.put("state", "0");
                                TripUserTrack.getInstance().uploadClickProps(v, "click-attention", properties, "181.7992089.attention.0");
                                mAttentionOperateUtils.operateAttention(mContext, userAttentionNick, 2, attentionView);
                                // The unfollow path stores the returned code the same way, keeping
                                // the model and the button text in step.
                                mAttentionOperateUtils.setListener(new AttentionOperateUtils.AttentionOperateSuccessListener() {
                                    @Override
                                    public void onAttentionOperateSuccess(String follow) {
                                        if (userInfo.getFeature() != null) {
                                            userInfo.getFeature().setIsAttention(follow);
                                        }
                                    }
                                });
                            }
                        } else {
                            // 2为关注操作
                            loginManager.login(true, null, 2);
                            // Login code 2 marks a follow-triggered login; as with likes, the
                            // tapped position is stored in the shared static field.
                            QwitterHomeFollowFragment.currentItemPosition = position;
                        }
                    }
                });
            }
        }
    }
}
