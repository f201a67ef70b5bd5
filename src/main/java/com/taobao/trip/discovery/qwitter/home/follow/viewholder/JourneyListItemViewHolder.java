/*
 * Holds and fills one row of the follow feed: getInstance inflates the cell, the constructor
 * caches its views and makes one like helper and one follow helper, and bindData copies one list
 * entry into them. The first post of the entry's nested list drives content, detail click,
 * counters, like button and image, while the entry's user info drives avatar, name, badges and
 * follow button. Click handlers are cleared before each bind and set again only when their data
 * exists. Logged-out like and follow taps start a login and store the row index in the fragment's
 * static currentItemPosition.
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

public class JourneyListItemViewHolder extends RecyclerView.ViewHolder {
  /**
   * Codes handed to LikeOperateUtils.updateLike; their meaning is decided inside that helper.
   */
  private static final int ATTENTION_OPERATE=1;
  private static final int LIKE_OPERATE=2;
  /**
   * Follow states passed to UIUtils.setAttentionState and AttentionOperateUtils.operateAttention;
   * they match the "1" and "2" strings switched on in bindData.
   */
  private static final int ATTENTION_STATUS=1;
  private static final int UNATTENTION_STATUS=2;
  private static final int MUTUAL_ATTENTION_STATUS=3;
  public View mRootView;
  public Context mContext;
  public CircleZenvelixImageView avatarIcon;
  public ZenvelixImageView levelIcon;
  public TextView userName;
  public ZenvelixImageView userLevelNickIcon;
  public TextView publishDate;
  public TextView attentionView;
  public TextView essentialView;
  public TextView title;
  public ZenvelixImageView poiImage;
  public TextView description;
  public TextView viewCount;
  public TextView commentCount;
  public TextView likeCount;
  public LinearLayout mLikeLayout;
  public ZenvelixLottieView mLikeLottieView;
  /**
   * One helper of each kind per holder; each click sets the helper's listener just after starting
   * its request, replacing the listener from any earlier click.
   */
  private LikeOperateUtils likeOperateUtils;
  private AttentionOperateUtils mAttentionOperateUtils;

  /**
   * Views are looked up once here so bindData does not search the layout on every bind; context is
   * kept for jumps and helper calls.
   */
  public JourneyListItemViewHolder(View itemView,Context context) {
    super(itemView);
    mContext=context;
    mRootView=itemView;
    avatarIcon= (CircleZenvelixImageView) itemView.findViewById(R.id.civ_avatar);
    levelIcon= (ZenvelixImageView) itemView.findViewById(R.id.civ_level_icon);
    userName= (TextView) itemView.findViewById(R.id.tv_user_name);
    userLevelNickIcon= (ZenvelixImageView) itemView.findViewById(R.id.iv_user_level_nick_icon);
    publishDate= (TextView) itemView.findViewById(R.id.tv_date);
    attentionView= (TextView) itemView.findViewById(R.id.tv_attention);
    essentialView= (TextView) itemView.findViewById(R.id.tv_essential);
    title= (TextView) itemView.findViewById(R.id.tv_title);
    poiImage= (ZenvelixImageView) itemView.findViewById(R.id.iv_poi_image);
    description= (TextView) itemView.findViewById(R.id.tv_description);
    viewCount= (TextView) itemView.findViewById(R.id.tv_view_count);
    commentCount= (TextView) itemView.findViewById(R.id.tv_comment_count);
    likeCount= (TextView) itemView.findViewById(R.id.tv_like_count);
    mLikeLayout= (LinearLayout) itemView.findViewById(R.id.ll_like);
    mLikeLottieView= (ZenvelixLottieView) itemView.findViewById(R.id.flv_like);
    likeOperateUtils=new LikeOperateUtils();
    mAttentionOperateUtils=new AttentionOperateUtils();
  }

  /**
   * Returns null for a null parent; otherwise inflates with attachToRoot false, since RecyclerView
   * attaches the view itself. The inflater uses parent's context while the holder keeps the passed
   * context.
   */
  public static JourneyListItemViewHolder getInstance(ViewGroup parent,Context context) {
    JourneyListItemViewHolder result;
    if (parent == null) {
      result = null;
    } else {
      View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_qwitter_home_follow_head_line_cell, parent, false);
       result = new JourneyListItemViewHolder(itemview,context);
    }
    return result;
  }

  /**
   * i must be a valid index: get(i) runs before any range check, so an out-of-range i throws. The
   * like and follow handlers also save i as currentItemPosition when they start a login.
   */
  public void bindData(final int i, List<FollowListDataModel.DataBean.ListBeanX> beanXList) {
    if(beanXList==null || beanXList.get(i)==null){
      return;
    }

    final FollowListDataModel.DataBean.ListBeanX beanX = beanXList.get(i);
    //描述信息
    if(!TextUtils.isEmpty(beanX.getDescription())){
      // Text views are written only when a value is present; an empty value leaves whatever an
      // earlier bind of this recycled row set.
      description.setText(beanX.getDescription());
    }

    //关注时，其余关注按钮消失
    if(QwitterHomeFollowFragment.hasAttention){
      // hasAttention is a static field on the fragment, so it applies to every row at once; the
      // user-info block below can still hide the button when the follow state is empty.
      attentionView.setVisibility(View.GONE);
    }else{
      attentionView.setVisibility(View.VISIBLE);
    }
    FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX beanXXX=beanX.getFeature();
    List<FollowListDataModel.DataBean.ListBeanX.ListBean> listBeen=beanX.getList();
    // Cleared first so a recycled row keeps no handler from an earlier entry when this entry lacks
    // a first post, jump info or like state.
    mRootView.setOnClickListener(null);
    mLikeLayout.setOnClickListener(null);
    if(!CollectionUtils.isEmpty(listBeen)){
      // Only the first post in the entry's list is shown; any further posts are ignored.
      if(listBeen.get(0)!=null){
        final FollowListDataModel.DataBean.ListBeanX.ListBean listBean=listBeen.get(0);
        // A missing flag leaves the tag's earlier visibility; exactly "true" shows it and any
        // other value hides it.
        if(listBean!=null && listBean.getFeature()!=null && listBean.getFeature().getIsEssential()!=null){
          if("true".equals(listBean.getFeature().getIsEssential())){
            essentialView.setVisibility(View.VISIBLE);
          }else{
            essentialView.setVisibility(View.GONE);
          }
        }

        if(listBean.getJumpInfo()!=null){
          final TripJumpInfo tripJumpInfo=listBean.getJumpInfo();
          // The tap logs the post id, then opens the jump info with the holder's context.
          mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Map<String, String> maps=new HashMap<>(2);
              maps.put("postId", listBean.getId());
              TripUserTrack.getInstance().uploadClickProps(v, "jump-detail", maps, "181.7992089.jumpDetail.0");
              if (tripJumpInfo != null) {
                Utils.openJumpInfo(mContext, tripJumpInfo);
              }

            }
          });

        }

        //底部信息
        if(!TextUtils.isEmpty(listBean.getViewCount())){
          viewCount.setText(listBean.getViewCount());
        }

        if(!TextUtils.isEmpty(listBean.getCommmentCount())){
          commentCount.setText(listBean.getCommmentCount());
        }

        if(!TextUtils.isEmpty(listBean.getLikeCount())){
          // A count of exactly "0" shows the word label instead; for example "0" becomes "赞" while
          // "12" stays "12".
          if("0".equals(listBean.getLikeCount())){
            likeCount.setText("赞");
          }else{
            likeCount.setText(listBean.getLikeCount());
          }

        }

        //发布时间
        if(!TextUtils.isEmpty(listBean.getDate())){
          publishDate.setText(listBean.getDate());
        }

        if(listBean.getFeature()!=null){
          listBean.getFeature();
        }

        // The like button is wired only when isLike is non-empty. A post with isLike "true" loads
        // new_unlike_discovery.json, any other value new_like_discovery.json.
        if(!TextUtils.isEmpty(listBean.getIsLike())){
          if("true".equals(listBean.getIsLike())){
            mLikeLottieView.setAnimation("asset://lottie/new_unlike_discovery.json",false);
          }else{
            mLikeLottieView.setAnimation("asset://lottie/new_like_discovery.json",false);
          }
          mLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
              // Nothing is sent when isFastClick returns true, nor when the user is logged in but
              // contentLikeType is empty.
              if(!FastClickUtil.isFastClick()) {
                LoginManager loginManager = LoginManager.getInstance();
                if (loginManager.hasLogin()) {
                  if(listBean.getFeature()!=null && !TextUtils.isEmpty(listBean.getFeature().getContentLikeType())){
                    // The current isLike string picks the direction, and the success callback
                    // flips it in the bean, so a second tap before any rebind sends the opposite
                    // request.
                    if("true".equals(listBean.getIsLike())){
                      Map<String, String> maps=new HashMap<>();
                      maps.put("postId", listBean.getId());
                      maps.put("action", "unlike");
                      TripUserTrack.getInstance().uploadClickProps(v, "agree", maps, "181.7992089.agree.0");
                      likeOperateUtils.updateLike(mContext, listBean.getFeature().getContentLikeType(), LIKE_OPERATE,
                        listBean.getId(), mLikeLottieView, likeCount,ATTENTION_OPERATE);
                      likeOperateUtils.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
                        @Override
                        public void onLikeOperateSuccess() {
                          listBean.setIsLike("false");
                        }
                      });
                    }else{
                      Map<String, String> maps=new HashMap<>();
                      maps.put("postId", listBean.getId());
                      maps.put("action", "like");
                      TripUserTrack.getInstance().uploadClickProps(v, "agree", maps, "181.7992089.agree.0");
                      likeOperateUtils.updateLike(mContext, listBean.getFeature().getContentLikeType(), 1,listBean.getId(),
                        mLikeLottieView, likeCount,ATTENTION_OPERATE);
                      likeOperateUtils.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
                        @Override
                        public void onLikeOperateSuccess() {
                          listBean.setIsLike("true");
                        }
                      });
                    }
                  }
                } else {
                  // Logged out, the login starts with code 1 and the row index is stored; no like
                  // request is sent on this tap.
                  loginManager.login(true, null, 1);
                  QwitterHomeFollowFragment.currentItemPosition=i;
                }
              }
            }
          });
        }

        if(!TextUtils.isEmpty(listBean.getTitle())){
          title.setText(listBean.getTitle());
        }

        // poiImage is made INVISIBLE only when the first URL is empty. A non-empty first URL
        // makes it visible again.
        if(listBean.getImages()!=null){
          List<String> listImages=listBean.getImages();
          if(listImages!=null && listImages.size()>0){
            if(!TextUtils.isEmpty(listImages.get(0))){
              poiImage.setImageUrl(listImages.get(0));
              poiImage.setVisibility(View.VISIBLE);
            }else{
              poiImage.setVisibility(View.INVISIBLE);
            }
          }
        }
      }
    }



    // Cleared before the user-info block, which sets the follow handler again only when user info
    // exists and the avatar handler only when a jump is present.
    attentionView.setOnClickListener(null);
    avatarIcon.setOnClickListener(null);
    if(beanXXX !=null && beanXXX.getUserInfo()!=null){
      final FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX userInfoBeanX=beanXXX.getUserInfo();

      if(userInfoBeanX.getFeature()!=null){
        FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.FeatureBeanXX featureBeanXX =userInfoBeanX.getFeature();
        if(!TextUtils.isEmpty(featureBeanXX.getIsAttention())){

            // Strings "0", "1" and "2" map to state codes 0, ATTENTION_STATUS and
            // UNATTENTION_STATUS; any other non-empty value leaves the button as it was.
            switch (featureBeanXX.getIsAttention()){
              case("0"):
                UIUtils.setAttentionState(attentionView,0);
                break;
              case("1"):
                UIUtils.setAttentionState(attentionView,ATTENTION_STATUS);
                break;
              case("2"):
                UIUtils.setAttentionState(attentionView,UNATTENTION_STATUS);
                break;
              default:
                break;
            }
          }else{
          attentionView.setVisibility(View.GONE);
          }

        // Badges are hidden when their URL is empty, so unlike the text fields they never keep a
        // recycled row's image.
        if(!TextUtils.isEmpty(featureBeanXX.getUserLevelIcon())){
          levelIcon.setImageUrl(featureBeanXX.getUserLevelIcon());
          levelIcon.setVisibility(View.VISIBLE);
        }else{
          levelIcon.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(featureBeanXX.getLevelNickIcon())){
          userLevelNickIcon.setImageUrl(featureBeanXX.getLevelNickIcon());
          userLevelNickIcon.setVisibility(View.VISIBLE);
        }else{
          userLevelNickIcon.setVisibility(View.GONE);
        }

      }


      final FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.JumpInfoBeanX jumpInfoBeanX=userInfoBeanX.getJumpInfo();
      if (jumpInfoBeanX != null) {
        avatarIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TripUserTrack.getInstance().uploadClickProps(v, "Button-Profile", null, "181.7992089.clickUserImage.0");
            // The user jump bean is converted to a TripJumpInfo only when the avatar is tapped.
            TripJumpInfo tripJumpInfo= JumpInfoModelConverter.convertFeatureJumpInfo(jumpInfoBeanX);
            Utils.openJumpInfo(mContext, tripJumpInfo);
          }
        });
      }

      if(!TextUtils.isEmpty(userInfoBeanX.getIconImg())){
        // Resets to the default avatar drawable before passing the new URL; when the URL is empty
        // neither call runs and the earlier image stays.
        avatarIcon.setImageResource(R.drawable.ic_element_default_avatar);
        avatarIcon.setImageUrl(userInfoBeanX.getIconImg());
      }

      if(!TextUtils.isEmpty(userInfoBeanX.getTitle())){
        userName.setText(userInfoBeanX.getTitle());
      }


      // Set for every entry with user info; the tap does nothing when userAttentionNick is missing
      // or empty.
      attentionView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          LoginManager loginManager=LoginManager.getInstance();
          if(userInfoBeanX.getFeature()!=null && !TextUtils.isEmpty(userInfoBeanX.getFeature().getUserAttentionNick())){
            final String nickName=userInfoBeanX.getFeature().getUserAttentionNick();
            if(loginManager.hasLogin()){
              // Direction comes from the button's current text: "+关注" sends a follow with state 1,
              // any other text an unfollow with state 0. The success flag is written to
              // isAttention so the next bind's switch reflects it.
              if("+关注".equals(attentionView.getText())){
                Map<String, String> maps=new HashMap<>();
                maps.put("nickName", nickName);
                maps.put("state", "1");
                TripUserTrack.getInstance().uploadClickProps(v, "click-attention", maps, "181.7992089.attention.0");
                mAttentionOperateUtils.operateAttention(mContext,nickName,ATTENTION_STATUS,attentionView);
                mAttentionOperateUtils.setListener(new AttentionOperateUtils.AttentionOperateSuccessListener() {
                  @Override
                  public void onAttentionOperateSuccess(String flag) {
                    if(userInfoBeanX.getFeature()!=null){
                      userInfoBeanX.getFeature().setIsAttention(flag);
                    }
                  }
                });
              }else{
                Map<String, String> maps=new HashMap<>();
                maps.put("nickName", nickName);
                maps.put("state", "0");
                TripUserTrack.getInstance().uploadClickProps(v, "click-attention", maps, "181.7992089.attention.0");
                mAttentionOperateUtils.operateAttention(mContext,nickName,UNATTENTION_STATUS,attentionView);
                mAttentionOperateUtils.setListener(new AttentionOperateUtils.AttentionOperateSuccessListener() {
                  @Override
                  public void onAttentionOperateSuccess(String flag) {
                    if(userInfoBeanX.getFeature()!=null){
                      userInfoBeanX.getFeature().setIsAttention(flag);
                    }
                  }
                });

              }
            }else{
              // Logged out, login starts with code 2, unlike the like path's 1, and the row index
              // is stored.
              loginManager.login(true,null,2);
              QwitterHomeFollowFragment.currentItemPosition=i;
            }
          }
        }
      });
    }
  }
}
