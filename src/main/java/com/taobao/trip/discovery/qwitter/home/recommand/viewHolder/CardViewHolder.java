/*
 * Renders one content card of the discovery feed at half the screen width and handles likes and
 * taps on it. The constructor caches child views, derives pixel sizes from the screen width, and
 * installs the like, picture-load and card click listeners once. bindData then stores the current
 * HomeCardModel, feed item and position in fields that those listeners read. Binding sets an
 * explicit item height from the image ratio, the summary, the companion info and a fixed gap,
 * fills the other views, and registers an exposure tag. The model's mModelId chooses between two
 * spm schemes and two picture styles.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.commonui.widget.ZenvelixLottieView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.CircleZenvelixImageView;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.DiscoveryPostDetailActivity;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.follow.utils.LikeOperateUtils;
import com.taobao.trip.discovery.qwitter.home.recommand.model.HomeCardModel;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.login.LoginManager;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class CardViewHolder extends BaseDiscoveryDetailComponent {

    /**
     * Number of summary lines reserved in the height calculation; a present summary always counts
     * as three text heights, whatever its real length.
     */
    public static final int MAX_LINE = 3;

    TextView subTitle;
    TextView location;
    TextView goodNumber;
    ZenvelixLottieView good;
    CircleZenvelixImageView icon;
    ZenvelixImageView poiIcon;
    CornerMaskZenvelixImageView bigPicture;
    CircleZenvelixImageView userFlag;
    TextView name;
    View rootView;

    FrameLayout picContainer;

    /**
     * Card width in pixels; the image height and titleTextWidth are derived from it.
     */
    int cardWidth;
    int titleTextWidth;

    /**
     * Fixed 78dp, in pixels, added to every item height computed in bindData.
     */
    int gapHeight;

    /**
     * Height of one summary or companion text line in pixels, 13dp.
     */
    int textHeight;

    Context mContext;

    TextView mPositionTv;
    TextView type;
    View videoContainer;
    View mask;
    View friendView;
    TextView route;
    TextView time;

    View contentContainer;


    /**
     * Lottie assets for the like button; bindData picks lottieLikeFile when liked is 0 and
     * lottieUnLikeFile otherwise.
     */
    private String lottieUnLikeFile = "asset://lottie/new_unlike_discovery.json";
    private String lottieLikeFile = "asset://lottie/new_like_discovery.json";

    /**
     * Feed item from the last successful bind, shared by the like, like-success and card click
     * listeners.
     */
    private DiscoverResponse.Feed dataSource;
    HomeCardModel homeCardModel;

    private int mPosition;
    /**
     * Sends the like toggle; the success listener set below updates the cached like state.
     */
    private LikeOperateUtils likeOperateUtils = new LikeOperateUtils();

    public CardViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        location = (TextView) itemView.findViewById(R.id.location);
        goodNumber = (TextView) itemView.findViewById(R.id.good_number);
        good = (ZenvelixLottieView) itemView.findViewById(R.id.good);
        icon = (CircleZenvelixImageView) itemView.findViewById(R.id.user_icon);
        poiIcon = (ZenvelixImageView) itemView.findViewById(R.id.poi_icon);
        bigPicture = (CornerMaskZenvelixImageView) itemView.findViewById(R.id.big_picture);
        userFlag = (CircleZenvelixImageView) itemView.findViewById(R.id.user_flag);
        name = (TextView) itemView.findViewById(R.id.user_name);
        rootView = itemView;

        picContainer = ((FrameLayout) itemView.findViewById(R.id.pic_container));

        mPositionTv = (TextView) itemView.findViewById(R.id.position);
        type = (TextView) itemView.findViewById(R.id.type);
        videoContainer = itemView.findViewById(R.id.video_container);
        mask = itemView.findViewById(R.id.mask);
        friendView = itemView.findViewById(R.id.friend_container);
        route = (TextView) itemView.findViewById(R.id.route);
        time = (TextView) itemView.findViewById(R.id.time);
        contentContainer = itemView.findViewById(R.id.content_container);

        // Both branches compute the same width, and only the background differs: plain white
        // inside DiscoveryPostDetailActivity, a drawable elsewhere. For example, if 26dp is 78px
        // on a 1080px screen, the width is (1080 - 78) / 2 = 501px.
        if (mContext != null && mContext instanceof DiscoveryPostDetailActivity) {
            cardWidth = (ScreenUtils.getScreenWidth(StaticContext.context()) - Utils.dip2px(StaticContext.context(), 26)) / 2;
            contentContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            cardWidth = (ScreenUtils.getScreenWidth(StaticContext.context()) - Utils.dip2px(StaticContext.context(), 26)) / 2;
            contentContainer.setBackgroundResource(R.drawable.discovery_card_view_holer_shape);
        }
        titleTextWidth = cardWidth - Utils.dip2px(StaticContext.context(), 18);
        textHeight = Utils.dip2px(StaticContext.context(), 13);
        gapHeight = Utils.dip2px(StaticContext.context(), 78);


        // A like tap does nothing without a bound item that has like info, and it sends a
        // logged-out user to login instead of toggling.
        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dataSource == null || dataSource.likeInfo == null) {
                    return;
                }
                if (!LoginManager.getInstance().hasLogin()) {
                    LoginManager.getInstance().login(true);
                    return;
                }
                Map<String, String> map = new HashMap<>(4);
                map.put("postId", dataSource.contentId);
                map.put("type", dataSource.type);

                // The tracked action names the state after the tap: unlike when the item is
                // currently liked, like otherwise; both use the same event.
                if (dataSource.likeInfo.liked == 1) {
                    map.put("action", "unlike");
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "agree", map, "agree", "0");
                } else {
                    map.put("action", "like");
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "agree", map, "agree", "0");
                }
                // Passes the current liked flag; the local flag and count change only in the
                // success listener, not here.
                likeOperateUtils.toggleLike(mContext, dataSource.likeInfo.bizType, dataSource.likeInfo.liked == 1, dataSource.contentId, good, goodNumber, 1);
            }
        });

        // Flips liked between 1 and 0 and moves count by one in the cached item, so a later rebind
        // shows the new state. Example: liked 1 with count 5 becomes liked 0 with count 4.
        likeOperateUtils.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
            @Override
            public void onLikeOperateSuccess() {
                if (dataSource.likeInfo != null) {
                    if (dataSource.likeInfo.liked == 1) {
                        dataSource.likeInfo.liked = 0;
                        dataSource.likeInfo.count--;
                    } else {
                        dataSource.likeInfo.liked = 1;
                        dataSource.likeInfo.count++;
                    }
                }
            }
        });

        // Shows the mask over the picture once an image loads, and hides it when loading fails.
        bigPicture.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                mask.setVisibility(View.VISIBLE);
                return true;
            }
        });
        bigPicture.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                mask.setVisibility(View.GONE);
                return false;
            }
        });
        bigPicture.setFadeIn(true);
        // A card tap needs a bound item with a jump target; which click spm is built depends on
        // the model id.
        rootView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                if (dataSource != null && dataSource.jumpInfo != null) {
                    Map<String, String> map = new HashMap<>(4);
                    map.put("postId", dataSource.contentId);
                    map.put("type", dataSource.type);
                    map.put("trackArgs", String.valueOf(dataSource.trackArgs));
                    String attr;
                    // spmTag, when set, replaces the default card segment of the recommend spm.
                    if (TextUtils.isEmpty(dataSource.spmTag)) {
                        attr = "card";
                    } else {
                        attr = dataSource.spmTag;
                    }

                    // Recommend cards append the 1-based position and PostConfig's contentId: attr
                    // card at position 2 gives 181.8776147.card.3_ followed by that id. Other
                    // cards put FeedsConfig.pageName where attr would go.
                    if (homeCardModel.mModelId != null && homeCardModel.mModelId.equals("DiscoveryRecommand")) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("181.8776147.").append(attr)
                                .append(".").append(String.valueOf(mPosition + 1));
                        TripUserTrack.getInstance().uploadClickProps(null, "click-card", map, builder.append("_").append(PostConfig.getInstance().contentId).toString());
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append("181.7992089.").append(FeedsConfig.pageName).append("." + String.valueOf(mPosition + 1)).toString();
                        TripUserTrack.getInstance().uploadClickProps(null, "click-card", map, builder.toString());
                    }

                    OpenPageUtil.openFeedPage(mContext, dataSource, bigPicture, false);
                }
            }
        });
    }

    public static CardViewHolder getInstance(ViewGroup parentView, Context context) {
        if (parentView == null) {
            return null;
        }
        View v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.discovery_card_item_layout, parentView, false);
        CardViewHolder cardViewHolder = new CardViewHolder(v, context);
        return cardViewHolder;
    }

    /**
     * A wrong model type or missing data returns early and leaves every field and view from the
     * previous bind in place.
     */
    public void bindData(int position, DiscoveryDetailBaseCellModel discoveryDetailBaseCellModel) {
        if (discoveryDetailBaseCellModel == null || !(discoveryDetailBaseCellModel instanceof HomeCardModel)) {
            return;
        }
        homeCardModel = (HomeCardModel) discoveryDetailBaseCellModel;
        if (homeCardModel.data == null) {
            return;
        }
        dataSource = homeCardModel.data;
        mPosition = position;
        // This view shows the raw 0-based position, while the spm values use position plus one.
        mPositionTv.setText(String.valueOf(position));
        int picHeight;
        if (dataSource.imageInfo != null && !TextUtils.isEmpty(dataSource.imageInfo.image)) {
            ViewGroup.LayoutParams params;
            // Reuses the container's existing layout params when present, so that only its height
            // is overwritten.
            if (picContainer.getLayoutParams() == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = picContainer.getLayoutParams();
            }
            // imgRatio is height over width: a ratio of 1.5 on a 501px card gives (int) 751.5 =
            // 751px, and a ratio of 0 falls back to a square.
            if (dataSource.imageInfo.imgRatio != 0) {
                params.height = (int) (dataSource.imageInfo.imgRatio * cardWidth);
            } else {
                params.height = cardWidth;
            }

            picHeight = params.height;
            picContainer.setLayoutParams(params);
            picContainer.setVisibility(View.VISIBLE);
            // Recommend cards load the plain image; other cards first set an 8 radius, a mask
            // color and shwoTop, then load.
            if (homeCardModel.mModelId != null && homeCardModel.mModelId.equals("DiscoveryRecommand")) {
                bigPicture.setImageUrl(dataSource.imageInfo.image);
            } else {
                bigPicture.setRadius(8);
                bigPicture.setMaskColor(0xfff7f7f7);
                bigPicture.shwoTop();
                bigPicture.setImageUrl(dataSource.imageInfo.image);
            }
        } else {
            // Without an image the picture adds nothing to the item height.
            picHeight = 0;
            picContainer.setVisibility(View.GONE);
        }

        // A summary adds three text lines, 117px when 13dp is 39px. Without one the term is minus
        // 16dp, which brings the total below the fixed gap.
        int subTitleHeight = !TextUtils.isEmpty(dataSource.summary) ? textHeight * MAX_LINE : (-Utils.dip2px(mContext, 16));


        if (!TextUtils.isEmpty(dataSource.summary)) {
            subTitle.setText(dataSource.summary);
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        int friendHeight = 0;

        // Companion info adds height for each visible line: a route adds 13dp and a departure date
        // adds 13dp plus 16dp. Without a together block it adds nothing.
        if (dataSource.together == null) {
            friendView.setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(dataSource.together.travelRoute)) {
                route.setText(dataSource.together.travelRoute);
                friendHeight = friendHeight + Utils.dip2px(mContext, 13);
                route.setVisibility(View.VISIBLE);
            } else {
                route.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(dataSource.together.depDate)) {
                // The date is shown with a fixed suffix appended.
                time.setText(dataSource.together.depDate + " 出发");
                friendHeight = friendHeight + Utils.dip2px(mContext, 13) + Utils.dip2px(mContext, 16);
                time.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
            }
            friendView.setVisibility(View.VISIBLE);
        }


        ViewGroup.LayoutParams contentParams;
        // The item height is set explicitly instead of wrapping its content. Example at density 3:
        // picture 751, summary 117, gap 234, route 39 and date 87 give 1228px.
        if (rootView.getLayoutParams() == null) {
            contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            contentParams = rootView.getLayoutParams();
        }

        contentParams.height = picHeight + subTitleHeight + gapHeight + friendHeight;
        rootView.setLayoutParams(contentParams);

        if (dataSource.poiInfo != null && !TextUtils.isEmpty(dataSource.poiInfo.displayName)) {
            location.setText(dataSource.poiInfo.displayName);
            location.setVisibility(View.VISIBLE);
        } else {
            location.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(dataSource.cardFlag)) {
            type.setVisibility(View.GONE);
        } else {
            type.setText(dataSource.cardFlag);
            type.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the video badge's space in the layout.
        if (dataSource.hasVideo == 1) {
            videoContainer.setVisibility(View.VISIBLE);
        } else {
            videoContainer.setVisibility(View.INVISIBLE);
        }
        // An avatar URL that is missing falls back to the default avatar resource, so a recycled
        // view does not keep another user's icon.
        if (dataSource.userInfo != null && !TextUtils.isEmpty(dataSource.userInfo.icon)) {
            Phenix.instance().load(dataSource.userInfo.icon)
                    .placeholder(R.drawable.ic_element_default_avatar)
                    .into(icon);
        } else {
            icon.setImageResource(R.drawable.ic_element_default_avatar);
        }
        if (dataSource.userInfo != null && !TextUtils.isEmpty(dataSource.userInfo.flagIcon)) {
            Phenix.instance().load(dataSource.userInfo.flagIcon)
                    .into(userFlag);
            userFlag.setVisibility(View.VISIBLE);
        } else {
            userFlag.setVisibility(View.GONE);
        }

        // With no display name, the name view keeps its previous text.
        if (dataSource.userInfo != null && !TextUtils.isEmpty(dataSource.userInfo.displayName)) {
            name.setText(dataSource.userInfo.displayName);
        }

        if (dataSource.poiInfo != null && !TextUtils.isEmpty(dataSource.poiInfo.icon)) {
            poiIcon.setImageUrl(dataSource.poiInfo.icon);
            poiIcon.setVisibility(View.VISIBLE);
        } else {
            poiIcon.setVisibility(View.GONE);
        }

        // A count of zero shows a fixed label instead of the digit; with no like info the old text
        // stays.
        if (dataSource.likeInfo != null) {
            if (dataSource.likeInfo.count == 0) {
                goodNumber.setText("赞");
            } else {
                String likeNum = String.valueOf(dataSource.likeInfo.count);
                goodNumber.setText(likeNum);
            }
        }

        // Missing like info also selects lottieUnLikeFile.
        if (dataSource.likeInfo != null && dataSource.likeInfo.liked == 0) {
            good.setAnimation(lottieLikeFile, false);
        } else {
            good.setAnimation(lottieUnLikeFile, false);
        }

        // Exposure follows the click scheme. Recommend cards tag card_recommend with
        // 181.8776147.card plus the 1-based position. Other cards tag click-card keyed by
        // contentId, with pageName in the spm and trackArgs as exargs.
        if (homeCardModel.mModelId != null && homeCardModel.mModelId.equals("DiscoveryRecommand")) {

            Map<String, String> map = new HashMap<>();
            map.put("spm", "181.8776147.card." + String.valueOf((mPosition + 1)));
            UTAnalytics.getInstance().
                    getDefaultTracker().
                    setExposureTag(itemView, "card_recommend", String.valueOf(mPosition + 1), map);
        } else {
            Map<String, String> map = new HashMap<>(4);
            String spm = "." + String.valueOf((mPosition + 1));
            map.put("spm", "181.7992089." + FeedsConfig.pageName + spm);
            map.put("exargs", String.valueOf(dataSource.trackArgs));
            UTAnalytics.getInstance().
                    getDefaultTracker().
                    setExposureTag(itemView, "click-card", dataSource.contentId, map);
        }
    }
}
