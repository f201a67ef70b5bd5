/*
 * Shows one post as a detail page: a header pager of album images or a video cover, a two-column
 * staggered list of content, comment and recommendation cells, and a bottom bar for like, collect
 * and comment. When a thumbnail URL is passed in, a cover bitmap animates up from the thumbnail's
 * bounds on entry and shrinks back to it on exit. Three cell builders share the post id and are
 * run by one request manager whose result codes route to content, comment or recommendation
 * refreshes. Pending like, collect, comment and reply actions that needed a login are replayed by
 * a login broadcast receiver keyed on request codes. onCreate must read arguments before building
 * views and build the cell builders before requesting data, because later steps read the thumbnail
 * URL, header height and post id those steps set.
 */
package com.taobao.trip.discovery.qwitter.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.photobrowser.bean.ZenvelixPhotoBrowserBean;
import com.zenvelix.commonui.photobrowser.utils.ZenvelixPhotoBrowserBundleUtils;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.commonui.widget.ZenvelixLottieView;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.LoginAction;
import com.taobao.trip.common.util.LoginUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonbusiness.ui.share.ShareEntryUtils;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.ContentCollectNet;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.MtopMsgHelper;
import com.taobao.trip.discovery.qwitter.common.net.data.RateReply;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.adapter.DiscoveryDetailAdapter;
import com.taobao.trip.discovery.qwitter.detail.bean.DetailCommentBean;
import com.taobao.trip.discovery.qwitter.detail.behavior.DetailHeaderBehavior;
import com.taobao.trip.discovery.qwitter.detail.behavior.RecommandDetailBehavior;
import com.taobao.trip.discovery.qwitter.detail.builder.DiscoveryCommentCellBuilder;
import com.taobao.trip.discovery.qwitter.detail.builder.DiscoveryContentCellBuilder;
import com.taobao.trip.discovery.qwitter.detail.builder.DiscoveryDetailRequestManager;
import com.taobao.trip.discovery.qwitter.detail.builder.DiscoveryRecommandCellBuilder;
import com.taobao.trip.discovery.qwitter.detail.builder.IDiscoveryDetailCellBuilder;
import com.taobao.trip.discovery.qwitter.detail.common.BarrageHelper;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailNestedCommentComponent;
import com.taobao.trip.discovery.qwitter.detail.event.DiscoveryCommentsRefreshEvt;
import com.taobao.trip.discovery.qwitter.detail.event.DiscoveryPostDelEvt;
import com.taobao.trip.discovery.qwitter.detail.layoutmanager.DiscoveryScrollLayoutManager;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailAllContentModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailActionNetBean;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailCommentNet;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailCommentNetBean;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailRecommandNet;
import com.taobao.trip.discovery.qwitter.detail.net.GetDetailContentNet;
import com.taobao.trip.discovery.qwitter.detail.utils.DiscoveryBarrageHelper;
import com.taobao.trip.discovery.qwitter.detail.utils.DiscoveryDetailVideoHelper;
import com.taobao.trip.discovery.qwitter.detail.utils.PostActionManager;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.detail.widget.BarrageView;
import com.taobao.trip.discovery.qwitter.detail.widget.DetailHeaderView;
import com.taobao.trip.discovery.qwitter.detail.widget.DiscoveryCommentPosterView;
import com.taobao.trip.discovery.qwitter.home.HomeConfig;
import com.taobao.trip.discovery.qwitter.home.follow.utils.LikeOperateUtils;
import com.taobao.trip.discovery.qwitter.home.recommand.itemDecoration.DiscoveryDetailSpaceItemDecoration;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.multimedia.utils.NetworkUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as a layout-change listener on the root view, so that onLayoutChange can move
 * the comment poster above the soft keyboard whenever the window's visible frame changes.
 */
public class DiscoveryPostDetailActivity extends BaseActivity implements View.OnLayoutChangeListener {
    public static final String TAG = "DiscoveryPostDetailActivity";

    /**
     * Both keys are the same string, so the status id argument and the post id argument read the
     * same extra.
     */
    public static final String ARGS_STATUS_ID = "postId";
    public static final String KEY_POST_ID = "postId";
    /**
     * Thumbnail URL from the previous page; when it is non-empty the page uses the cover-image
     * entry animation, hides the nav items until the first image loads, and sizes the header from
     * the passed ratio instead of the server album.
     */
    public static final String KEY_IMAGE_URL = "thumbnailUrl";
    public static final String KEY_IMAGE_INDEX = "currentIndex";
    /**
     * The top, left, width and height keys carry the tapped thumbnail's bounds in pixels; missing
     * keys leave the fields at 0 and are only read in initEnterTransAnim.
     */
    public static final String KEY_IMAGE_TOP = "top";
    public static final String KEY_IMAGE_LEFT = "left";
    public static final String KEY_IMAGE_WIDTH = "width";
    public static final String KEY_IMAGE_HEIGHT = "height";
    /**
     * Height-to-width ratio of the thumbnail, read from the intent extras with a default of 1,
     * unlike the other keys which come from getArguments.
     */
    public static final String KEY_IMAGE_RADIO = "imgRatio";
    /**
     * Only the presence of this key matters; its value is never read, and presence turns off the
     * shrink-back exit animation.
     */
    public static final String KEY_SHOW_NORMAL_BACK = "showNormalBack";

    public static final  int HEADER_MAX_OFFSET = -200;
    /**
     * A count equal to this string, or an empty count, hides the matching counter in the bottom
     * bar instead of showing zero.
     */
    private static final String STRING_ZERO = "0";

    /**
     * The enter animation runs for twice this plus 50 ms, 250 ms in total, which matches the fixed
     * 250 ms of the exit animation.
     */
    public static final int ANIM_DURATION = 100;
    private View rootView;

    private TextView topShareTag;
    private NavgationbarView mTitleBar;
    private View mVLeftItem, mVRightItem;
    private TextView mShareBtn;
    private IconFontTextView mBarrageSwitcher;
    private BarrageView mBarrage;

    private IconFontTextView mCollectionView;
    private TextView mCommmentConut;
    private TextView likeCountTv;
    private EditText bottomCommentEditText;
    private FrameLayout headerCoverContainer;
    private View mInputCover;
    private DetailHeaderView mHeaderView;

    private String mCommentHint;

    private DetailHeaderBehavior mDetailHeaderBehavior;

    private String mImageUrl;
    private RecyclerView mDetailRecyclerView;
    private DiscoveryDetailAdapter mDetailAdapter;
    private DiscoveryDetailRequestManager mDiscoveryDetailRequestManager;
    private Handler mUiHandler;
    private DiscoveryCommentPosterView mViewCommentTool;
    /**
     * True when the poster is opened from the bottom edit box for a top-level comment, false when
     * opened to reply; the poster reads it through getCommentState.
     */
    private boolean mIsComments;
    /**
     * Last bottom margin given to the comment poster; onLayoutChange only sets new layout params
     * when the computed margin differs from this.
     */
    private int oldCommentsBottomMargin;
    /**
     * Rate id and parent id of the reply target, set when a reply is started from a comment cell;
     * a reply to a top-level comment uses parent id "0".
     */
    private String mCurrentRateId;
    private String mCurrentParentId;
    private IDiscoveryDetailCellBuilder mContentCellBuilder;
    private IDiscoveryDetailCellBuilder mCommentListCellBuilder;
    private IDiscoveryDetailCellBuilder mRecommandCellBuilder;
    /**
     * Column count handed to the staggered grid layout manager.
     */
    private static final int COLUMNNUMBER = 2;
    /**
     * Request codes passed to the login call and compared against the static login request code in
     * the login receiver to pick which action to replay.
     */
    private static final int CODE_REPLY_COLLECT = 10;
    public static final int CODE_REPLY_COMMENT_LOGIN = 1023;
    public static final int CODE_COMMENT_LOGIN = 1024;
    private static final int CODE_LIKE = 11;
    private BroadcastReceiver mLoginBroadcastReceiver;
    //提示errorcover
    private ViewStub mErrorPage;
    private View mErrorView;
    private View mErrorWithImageView;
    private Button mRefreshButton;
    private UIHelper mUIHelper;
    private LoginManager mLoginService;
    /**
     * Bounds of the tapped thumbnail; together with the screen width and ratio they give the scale
     * and translation of the enter and exit animations.
     */
    private int mOriginHeight;
    private int mOriginWidth;
    private int originLeft, originTop;
    /**
     * Header page shown first; the cover image is only removed once the header reports this page's
     * image has loaded.
     */
    private int mPageIndex;
    /**
     * Full-width overlay holding the previous page's bitmap; created only when a thumbnail URL
     * exists, so any code touching it assumes that path.
     */
    private ImageView coverImageView;
    private int mScreenWidth;
    /**
     * Header height in pixels, derived as ratio times screen width; it also sets the error view's
     * top margin and the video view height.
     */
    private int mDefaultHeight;
    private View mBottombarCommentBtn;
    private TripNearbyJumpInfo mCommentListJumpInfo;
    private View likeIconLayout;
    private ZenvelixLottieView likeLottieView;
    private boolean isLiked;
    private String mLikeBizType;
    private String mCollectionBizType;
    private boolean isCollection;
    private List<DiscoveryDetailAllContentModel.AlbumBean> mHeaderImageUrlList;
    /**
     * Thumbnail height-to-width ratio, defaulting to 1, so the header starts square when no ratio
     * is passed.
     */
    double mRaido;
    private LikeOperateUtils likeUtil;
    private PostActionManager actionManager;
    private DiscoveryDetailActionNetBean.ShareBean shareBean;
    private List<DiscoveryDetailAllContentModel.AlbumBean> albumBeanList;

    private boolean isNormalReturn;
    /**
     * Mirrors the header behavior's open or closed state from its listener; scroll2CommentPart
     * only closes the header when this is false.
     */
    private boolean isHeaderClose;
    /**
     * Decides on back press whether the cover shrinks back to the thumbnail; it starts from the
     * thumbnail check and is then toggled by header open and close events.
     */
    private boolean isShowExitAnim;
    private int currentVpIndex;
    /**
     * Computed once in showEnterAnim and replayed in reverse by showExitAnim, so the exit lands on
     * the same thumbnail bounds the entry started from.
     */
    private float widthAnimScaleRate, heightAnimScaleRate;
    private int transX;
    private int transY;
    /**
     * Set for the whole exit animation so the delayed cover-hiding runnable in onImageLoadFinish
     * does not hide the cover while it is shrinking back.
     */
    private boolean isBackAniming;
    private Map<String, String> mtrackParam;
    private DiscoveryDetailVideoHelper mDiscoveryDetailVideoHelper;
    private String mVideoUrl;
    private View mVideoPlayBtn;
    private String contentId;
    /**
     * True only when the last comment refresh produced barrage data; the user's barrage switch
     * alone cannot show an overlay without it.
     */
    private boolean shouldShowBarrage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity_recommand_detail);
        // Order matters: initParam sets the thumbnail URL, post id and header height that initView
        // reads, initCellBuilder needs the post id, and requestData needs the builders; loading is
        // shown only when there is no thumbnail cover to show instead.
        initParam();
        initView();
        initCellBuilder();
        mUIHelper = new UIHelper(this);
        requestData(TextUtils.isEmpty(mImageUrl));
        // Registered here and unregistered in onDestroy, so the comment-refresh and post-delete
        // events only reach this page while it exists.
        EventBus.getDefault().register(this);
        registerLoginReceiver();
        initTrackParam();
        UTTeamWork.getInstance().startExpoTrack(this);
    }

    private void initTrackParam() {
        mtrackParam = new HashMap<>();
        // Runs after initParam so the post id is set; this map is reused by the back, big-image
        // and comment-button click tracking.
        mtrackParam.put("postId", contentId);
    }

    private void initParam() {
        // All values except the ratio are read from getArguments; keys that are absent leave their
        // fields at defaults.
        Bundle bundle = getArguments();
        if(bundle.containsKey(KEY_IMAGE_URL)) {
            mImageUrl = bundle.getString(KEY_IMAGE_URL);
        }

        if(bundle.containsKey(KEY_POST_ID)) {
            // The stored id may be a number or a string, so it is read as an Object and
            // concatenated into a string; only an empty result falls back to the intent's int
            // extra, with 0 as default.
            contentId = bundle.get(KEY_POST_ID)+"";
            if(TextUtils.isEmpty(contentId)){
                contentId = String.valueOf(getIntent().getIntExtra(KEY_POST_ID, 0));
            }
        }

        mRaido = getIntent().getDoubleExtra(KEY_IMAGE_RADIO, 1);
        if(bundle.containsKey(KEY_IMAGE_INDEX)) {
            mPageIndex = bundle.getInt(KEY_IMAGE_INDEX, 0);
        }
        if (bundle.containsKey(KEY_SHOW_NORMAL_BACK)) {
            isNormalReturn = true;
        }
        // Must run after the URL and ratio are read, since the height is ratio times screen width
        // only when a thumbnail URL exists.
        initHeaderHeight();

        // The shrink-back exit needs the cover image that only a thumbnail URL creates, so it is
        // off without one or when the normal-back flag is present.
        if (!TextUtils.isEmpty(mImageUrl) && !isNormalReturn) {
            isShowExitAnim = true;
        } else {
            isShowExitAnim = false;
        }
    }

    private void initCellBuilder() {
        // Each of the three builders gets its own request carrying the same post id; the request
        // manager later runs them in the order they are added.
        GetDetailContentNet.Request contentRequest = new GetDetailContentNet.Request();
        contentRequest.contentId = contentId;
        mContentCellBuilder  = new DiscoveryContentCellBuilder(contentRequest);

        DiscoveryDetailCommentNet.Request commentRequest = new DiscoveryDetailCommentNet.Request();
        commentRequest.contentId = contentId;
        mCommentListCellBuilder = new DiscoveryCommentCellBuilder(commentRequest);

        DiscoveryDetailRecommandNet.Request recommandRequest = new DiscoveryDetailRecommandNet.Request();
        recommandRequest.contentId = contentId;
        mRecommandCellBuilder = new DiscoveryRecommandCellBuilder(recommandRequest);

        // Loads share and action data in parallel with the main requests; processShare only runs
        // once that request succeeds.
        getPostAction();
    }

    private void getPostAction() {
        // The manager is created once and reused if this is called again, and its success callback
        // reads the share data it stored.
        if (actionManager == null) {
            actionManager = new PostActionManager(this);
        }
        actionManager.requestActions(contentId, new PostActionManager.ActionRequestCallBack() {
            @Override
            public void onActionSuccess() {
                processShare();
            }
        });
    }

    public LoginManager getLoginService() {
        // Caches the login manager singleton on first use; the like-list helpers read the current
        // user id and avatar through it.
        if (mLoginService == null) {
            mLoginService = LoginManager.getInstance();
        }
        return mLoginService;
    }

    private void requestData(boolean showLoading) {
        // A fresh manager is built on every call, including retries from the error page, and
        // replaces the one used by later requestNext calls for comment refreshes.
        mDiscoveryDetailRequestManager  = new DiscoveryDetailRequestManager(this);
        mDiscoveryDetailRequestManager.addBuilder(mContentCellBuilder)
                .addBuilder(mCommentListCellBuilder)
                .addBuilder(mRecommandCellBuilder).requestAll(new DiscoveryDetailRequestManager.OnManangerResult() {
            @Override
            public void onSuccess(int code, DiscoveryDetailRequestManager.DiscoveryDetailResultBean resultBean) {
                if (mUiHandler == null) {
                    mUiHandler = new Handler(getMainLooper());
                }
                // Result codes route the update: 1 is the post content and also clears any error
                // view, 17 is the comment list, and any other code refreshes recommendations as a
                // first page.
                if (code == 1) {
                    refreshContent(resultBean);
                    hideError();
                } else if (code == 17) {
                    refreshCommentPart(resultBean);
                } else {
                    refreshRecomandPart(resultBean, false);
                }
                // Sent after every successful result, so with three builders the same next-page
                // parameters are set up to three times.
                uploadNextPageParam();
            }

            @Override
            public void onFail(int code) {
                // Only a content failure shows the error page and toast; comment or recommendation
                // failures leave the page as it is.
                if (code == 1) {
                    onRequestFail();
                    toast("网络繁忙，请稍候再试", Toast.LENGTH_SHORT);
                }
            }
        }, showLoading);
    }

    /**
     * Passes the more flag to the adapter; the initial load passes false, and the call is skipped
     * before the adapter exists.
     */
    public void refreshRecomandPart(DiscoveryDetailRequestManager.DiscoveryDetailResultBean resultBean, boolean more) {
        if (mDetailAdapter != null) {
            mDetailAdapter.refreshRecomandPart(resultBean, more);
        }
    }

    private void uploadNextPageParam() {
        Map<String, String> params = new HashMap<>();
        params.put("id", contentId);
        // Serialized to JSON of the form {"id": postId, "biz_type": "content"} as the next page's
        // tracking parameter.
        params.put("biz_type", "content");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(JSON.toJSONString(params));
    }

    private void refreshCommentPart(DiscoveryDetailRequestManager.DiscoveryDetailResultBean resultBean) {
        // The cast holds because initCellBuilder always assigns a DiscoveryCommentCellBuilder
        // here; null barrage data turns the overlay off for this refresh.
        DiscoveryBarrageHelper.BarrageDataModel model = ((DiscoveryCommentCellBuilder)mCommentListCellBuilder).getBarrageData();
        if (model != null) {
            shouldShowBarrage = true;
            initBarrage(model);
        } else {
            shouldShowBarrage = false;
        }
        // Re-evaluated after each comment refresh so that the overlay starts or stops as soon as
        // barrage data appears or disappears.
        toggleBarrage();
        if (mDetailAdapter != null) {
            mDetailAdapter.refreshCommentPart(resultBean);
        }
        DiscoveryDetailCommentNetBean.InteractionBean interactionBean = null;
        // When the result is not a comment bean the interaction stays null and bindFooterData
        // leaves the bottom bar unchanged.
        if (resultBean.originData != null && resultBean.originData instanceof DiscoveryDetailCommentNetBean) {
            interactionBean = ((DiscoveryDetailCommentNetBean) resultBean.originData).interaction;
            // Copies the outer bean's comment count into the interaction bean so bindFooterData
            // reads every counter from one object.
            interactionBean.setCommentCount(((DiscoveryDetailCommentNetBean) resultBean.originData).getCommentCount());
        }
        bindFooterData(interactionBean);
    }

    private void refreshContent(DiscoveryDetailRequestManager.DiscoveryDetailResultBean resultBean) {
        if (mDetailAdapter != null) {
            mDetailAdapter.refreshContent(resultBean);
        }
        // Starts from an empty list so a result of another type still gives the header a list to
        // clear or fill.
        albumBeanList = new ArrayList<>();
        List<DiscoveryDetailAllContentModel.DetailVideosBean> detailVideosBeanList = null;
        if (resultBean.originData != null && resultBean.originData instanceof DiscoveryDetailAllContentModel) {
            albumBeanList = ((DiscoveryDetailAllContentModel) resultBean.originData).getAlbum();
            detailVideosBeanList = ((DiscoveryDetailAllContentModel) resultBean.originData).videos;
        }

        // Only the first video is used; its cover image is appended as an album page so the header
        // has a page under the player, and the header height becomes cover ratio times screen
        // width, e.g. 0.75 on a 1080 px screen gives 810.
        if (CollectionUtils.isNotEmpty(detailVideosBeanList)){
            mDetailHeaderBehavior.setNeedClick(false);
            mVideoUrl = detailVideosBeanList.get(0).playUrl;
            final DiscoveryDetailAllContentModel.CoverImageBean coverImageBean = detailVideosBeanList.get(0).coverImage;
            if (coverImageBean != null) {
                mDefaultHeight = (int) (coverImageBean.imgRatio * ScreenUtils.getScreenWidth(this));
                DiscoveryDetailAllContentModel.AlbumBean albumBean = new DiscoveryDetailAllContentModel.AlbumBean();
                albumBean.setImage(coverImageBean.image);
                albumBean.setImgRatio(coverImageBean.imgRatio + "");
                albumBeanList.add(albumBean);
            }

            // This is the call that actually builds the player: the earlier call from initHeader
            // runs while the video URL is still null and does nothing.
            initVideo();
        }

        refreshHeaderView(albumBeanList);
    }

    private void bindFooterData(DiscoveryDetailCommentNetBean.InteractionBean interaction) {
        if (interaction != null) {
            // Counters hide on empty or "0" and otherwise show the server string as is, e.g. "12"
            // is shown unchanged.
            if (TextUtils.isEmpty(interaction.getCommentCount()) || STRING_ZERO.equals(interaction.getCommentCount())) {
                mCommmentConut.setVisibility(View.GONE);
            } else {
                mCommmentConut.setText(interaction.getCommentCount());
                mCommmentConut.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(interaction.getLikeCount()) || STRING_ZERO.equals(interaction.getLikeCount())) {
                likeCountTv.setVisibility(View.GONE);
            } else {
                likeCountTv.setText(interaction.getLikeCount());
                likeCountTv.setVisibility(View.VISIBLE);
            }

            mLikeBizType = interaction.getLikeBizType();
            mCollectionBizType = interaction.getCollectBizType();
            // Server flags are strings; only "1" counts as collected or liked, and any other
            // value, including null, means not.
            isCollection = "1".equals(interaction.getCollected());
            mCommentHint = interaction.tipText;
            bottomCommentEditText.setHint(mCommentHint);
            isLiked = "1".equals(interaction.getLiked());
            // Stored for the comment-count button, which opens the comment list with this jump
            // info; before the first comment result it is null.
            mCommentListJumpInfo = interaction.rateJumpInfo;
            refreshFooterBar();
        }
    }

    private void refreshFooterBar() {
        switchCollectState();

        switchLikeIcon();
    }

    private void switchLikeIcon() {
        // The liked state loads the unlike animation asset and the unliked state loads the like
        // animation, so the loaded asset matches what the next tap would do.
        if (isLiked) {
            likeLottieView.setAnimation("asset://lottie/new_unlike_detail.json", false);
        } else {
            likeLottieView.setAnimation("asset://lottie/new_like_detail.json", false);
        }
    }

    private void switchCollectState() {
        // The selected state and the icon font glyph both follow the collected flag, so they must
        // be switched together.
        mCollectionView.setSelected(isCollection);
        if (isCollection) {
            mCollectionView.setText(getResources().getString(R.string.icon_shoucang));
        } else {
            mCollectionView.setText(getResources().getString(R.string.icon_shoucang1));
        }
    }

    private void initBarrage(DiscoveryBarrageHelper.BarrageDataModel data) {
        // The overlay is created once and added to the window's decor view so it covers the whole
        // window; later calls only swap in new text and icon sources.
        if (mBarrage == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mBarrage = new BarrageView(this);
            mBarrage.setLayoutParams(lp);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(mBarrage, params);
            mBarrage.setGrade(getResources().getDimensionPixelSize(R.dimen.discovery_barrage_grade));
            mBarrage.setFirstPad(getResources().getDimensionPixelSize(R.dimen.discovery_barrage_first_pad));
            mBarrage.setDuration(800);
            mBarrage.setDuraGap(400);
            mBarrage.preAni();
        }
        if (mBarrage != null) {
            mBarrage.setContentSource(data.contents);
            mBarrage.setImageSource(data.icons);
        }

    }


    private void onRequestFail(){
        showError();
    }

    private void initErrorProcess(){
        this.mErrorPage = (ViewStub)this.findViewById(R.id.discovery_trip_net_error);
        mErrorWithImageView = findViewById(R.id.net_error_with_image_container);
        this.mRefreshButton = (Button)this.findViewById(R.id.btn_refresh);
        this.mRefreshButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                DiscoveryPostDetailActivity.this.requestData(true);
            }
        });
    }

    private void showError(){
        // With a thumbnail the in-layout error view is shown below the header by pushing it down
        // by the header height; both status bar branches use the same margin.
        if (!TextUtils.isEmpty(mImageUrl)) {
            mErrorWithImageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mErrorWithImageView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if (mTitleBar.getStatusBarEnable()) {
                    marginLayoutParams.topMargin = mDefaultHeight;
                } else {
                    marginLayoutParams.topMargin = mDefaultHeight;
                }
                mErrorWithImageView.setLayoutParams(marginLayoutParams);
            }
        } else {
            // Without a thumbnail the title bar is shown and the header closed, then the stub's
            // error layout sits below a 49 dp bar, plus the status bar height when the bar draws
            // under it.
            mTitleBar.setVisibility(View.VISIBLE);
            mHeaderView.closeHeader();
            // A ViewStub can only be inflated once, so the inflated view is kept and later errors
            // just make it visible again.
            if (mErrorView == null) {
                mErrorView = mErrorPage.inflate();
                ViewGroup.LayoutParams layoutParams = mErrorView.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    if (mTitleBar.getStatusBarEnable()) {
                        marginLayoutParams.topMargin = Utils.dp2px(this, 49) + UIUtils.getStatusBarHeight(this);
                        mErrorView.setLayoutParams(marginLayoutParams);
                    } else {
                        marginLayoutParams.topMargin = Utils.dp2px(this, 49);
                    }
                }
                Button refreshBtn = (Button) mErrorView.findViewById(R.id.trip_btn_refresh);
                refreshBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DiscoveryPostDetailActivity.this.requestData(true);
                    }
                });
            }
            mErrorView.setVisibility(View.VISIBLE);
        }

    }

    private void hideError() {
        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            // After inflation a ViewStub forwards setVisibility to the inflated view, so this
            // hides the error layout; the header closed by showError is reopened.
            mErrorPage.setVisibility(View.GONE);
            mHeaderView.openHeader();
        }
        if (mErrorWithImageView.getVisibility() == View.VISIBLE) {
            mErrorWithImageView.setVisibility(View.GONE);
        }
    }

    private void refreshHeaderView(List<DiscoveryDetailAllContentModel.AlbumBean> albumBeans) {
        // With a thumbnail the header height is already set from the passed ratio, so only the
        // empty case matters: no images and no video closes the header.
        if(!TextUtils.isEmpty(mImageUrl)){
            if (CollectionUtils.isEmpty(albumBeans) && TextUtils.isEmpty(mVideoUrl)) {
                mHeaderImageUrlList.clear();
                mHeaderView.closeHeader();
                return;
            }
        } else {
            if (CollectionUtils.isNotEmpty(albumBeans)) {
                try {
                    // Without a thumbnail the height comes from the first album ratio, e.g.
                    // "1.333" on a 1080 px screen gives 1439; a null or unparsable ratio throws
                    // and leaves the screen-width default.
                    mDefaultHeight = (int) (Float.valueOf(albumBeans.get(0).getImgRatio()) * ScreenUtils.getScreenWidth(this));
                } catch (NumberFormatException ignore) {
                    ignore.printStackTrace();
                } catch (NullPointerException ignore) {
                    ignore.printStackTrace();
                }
            } else {
                if (TextUtils.isEmpty(mVideoUrl)) {
                    mHeaderImageUrlList.clear();
                    mHeaderView.closeHeader();
                    return;
                }
            }
            mHeaderView.setHeaderHeight(mDefaultHeight);
        }
        // The list object is the one handed to the header view in initHeader, so it is refilled in
        // place and the header is notified rather than re-initialized.
        mHeaderImageUrlList.clear();
        mHeaderImageUrlList.addAll(albumBeans);
        mHeaderView.notifyDataSetChanged();
    }

    private void initHeaderHeight() {
        if(!TextUtils.isEmpty(mImageUrl)){
            // For example a ratio of 1.5 on a 1080 px wide screen gives a 1620 px header; without
            // a thumbnail the header starts square at the screen width.
            mDefaultHeight = (int) (mRaido * ScreenUtils.getScreenWidth(this));
        } else {
            mDefaultHeight =  ScreenUtils.getScreenWidth(this);
        }
    }

    private void initView() {
        // Order matters: initContainer sets the root view whose alpha the enter animation in
        // initHeader fades, and initHeader creates the input cover and header behavior that
        // initCommentTools and the footer use.
        initContainer();

        initHeader();

        initNavigationBar();

        initRecyclerView();

        initCommentTools();

        initFootBar();

        initErrorProcess();
    }

    private void initCommentTools() {
        mViewCommentTool = (DiscoveryCommentPosterView) findViewById(R.id.discovery_detail_comment_tool_bar);
        // The input cover is the view tapped to dismiss the poster; the callback below supplies
        // the state the poster reads when posting.
        mViewCommentTool.setInputCover(mInputCover);
        mViewCommentTool.setCommentToolsCallBack(new DiscoveryCommentPosterView.CommentToolsCallBack() {
            @Override
            public boolean getCommentState() {
                return mIsComments;
            }

            @Override
            public void showLoadingDlg() {
                if (mUIHelper != null) {
                    mUIHelper.showProgressDialog("");
                }
            }

            @Override
            public void dismissLoadingDlg() {
                if (mUIHelper != null) {
                    mUIHelper.dismissProgressDialog();
                }
            }

            @Override
            public String getCommnetItemId() {
                // Null until the comment builder has data; otherwise the item id from the comment
                // result.
                return mCommentListCellBuilder !=null && mCommentListCellBuilder.getOriginData() !=null ?((DiscoveryDetailCommentNetBean)mCommentListCellBuilder.getOriginData()).itemId:null;
            }

            @Override
            public String getParentId() {
                return mCurrentParentId;
            }

            @Override
            public String getRateId() {
                return mCurrentRateId;
            }

            @Override
            public String getCommentHint() {
                return mCommentHint;
            }

            @Override
            public void onCommentSuccess() {
                // After a post, the manager's next request is run and its result rebinds the
                // comment part and scrolls to it; a failure is ignored and the typed text stays in
                // the edit box.
                mDiscoveryDetailRequestManager.requestNext(new DiscoveryDetailRequestManager.OnManangerResult() {
                    @Override
                    public void onSuccess(int type, DiscoveryDetailRequestManager.DiscoveryDetailResultBean resultBean) {
                        mViewCommentTool.clearCommentEdit();
                        refreshCommentPart(resultBean);
                        scroll2CommentPart();
                    }

                    @Override
                    public void onFail(int code) {

                    }
                });
            }

            @Override
            public void onReplySuccess() {
                mDiscoveryDetailRequestManager.requestNext(new DiscoveryDetailRequestManager.OnManangerResult() {
                    @Override
                    public void onSuccess(int type, DiscoveryDetailRequestManager.DiscoveryDetailResultBean resultBean) {
                        mViewCommentTool.clearCommentEdit();
                        refreshCommentPart(resultBean);
                        scroll2CommentPart();
                    }

                    @Override
                    public void onFail(int code) {

                    }
                });
            }
        });
    }


    private void initContainer() {
        rootView = findViewById(R.id.discovery_detail_root_layout);

        // The light grey background is only set without a thumbnail; with one, the layout's own
        // background shows as the root fades in under the cover.
        if (TextUtils.isEmpty(mImageUrl)){
            rootView.setBackgroundColor(Color.parseColor("#f2f3f4"));
        }

        // Drives onLayoutChange, which keeps the comment poster above the keyboard as the window's
        // visible frame changes.
        rootView.addOnLayoutChangeListener(this);
    }



    private void initFootBar() {
        bottomCommentEditText = (EditText) findViewById(R.id.discovery_new_detail_comment_edit_view);
        bottomCommentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next post as a top-level comment and opens the poster with no reply
                // hint, so the poster falls back to the hint from the interaction data.
                mIsComments = true;
                mViewCommentTool.showCommentTool(true, null, mDetailHeaderBehavior);
            }
        });

        likeIconLayout = findViewById(R.id.discovery_detail_bottom_like_icon);
        likeIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dolike();
            }
        });
        likeLottieView = (ZenvelixLottieView) findViewById(R.id.discovery_detauil_like_lottie_view);
        // Shows the unliked animation until bindFooterData learns the real like state.
        likeLottieView.setAnimation("asset://lottie/new_like_detail.json", false);
        likeCountTv = (TextView) findViewById(R.id.discovery_detail_like_count_tv);

        mCommmentConut = (TextView) findViewById(R.id.discovery_detail_bottom_comment_count_tv);
        mBottombarCommentBtn = findViewById(R.id.discovery_detail_bottom_comment_icon);
        mBottombarCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment list from the jump info set by bindFooterData; before any
                // comment result that info is null.
                TripUserTrack.getInstance().uploadClickProps(v, "detail_comment_btn", mtrackParam, PostConfig.getInstance().buildPageSpm("detail_comment_btn"));
                OpenPageUtil.openPageByNearbyJumpInfo(v.getContext(), mCommentListJumpInfo);
            }
        });
        mCollectionView = (IconFontTextView) findViewById(R.id.discovery_detail_bottom_collection_icon);
        mCollectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCollection();
            }
        });

    }

    private void dolike() {
        // Without login, the login is started with CODE_LIKE and the login receiver calls dolike
        // again after success.
        if (!LoginManager.getInstance().hasLogin()) {
            LoginManager.getInstance().login(true, null, CODE_LIKE);
        } else {
            if (likeUtil == null) {
                likeUtil = new LikeOperateUtils();
            }
            // The same helper instance is reused across taps and its success listener is replaced
            // on each call; the listener flips the local liked state rather than reading it from
            // the server.
            likeUtil.toggleLike(DiscoveryPostDetailActivity.this, mLikeBizType, isLiked, contentId, likeLottieView, likeCountTv,  2);
            likeUtil.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
                @Override
                public void onLikeOperateSuccess() {
                    isLiked = !isLiked;
                    HashMap map = new HashMap<>();
                    map.put("postId", contentId);
                   bindLikeText(DiscoveryPostDetailActivity.this.likeCountTv, isLiked);

                    if (isLiked) {
                        // Liking adds the current user's id and avatar to the like list kept by
                        // the comment builder; unliking removes it.
                        addIconToList();
                        map.put("action", "like");
                        TripUserTrack.getInstance().uploadClickPropsWithSpmCD(likeIconLayout, "detail_like", map, "detail_like", "0");
                    } else {
                        removeLikeList();
                        map.put("action", "unlike");
                        TripUserTrack.getInstance().uploadClickPropsWithSpmCD(likeIconLayout, "detail_like", map, "detail_like", "0");
                    }
                }
            });
        }
    }

    private void bindLikeText(TextView likeCountTv,boolean isLiked) {
        // Works from the counter's displayed text: unparsable text counts as 0. For example "5"
        // becomes "6" on like and "4" on unlike, while unliking from "1" hides the counter and
        // stores "0".
        int count = 0;
        if (likeCountTv.getText()!=null){
            try {
                count = Integer.valueOf(likeCountTv.getText().toString());
            } catch (NumberFormatException ex) {
                TLog.d(TAG,ex.getStackTrace().toString());
            }
        }
        if(isLiked){
            likeCountTv.setVisibility(View.VISIBLE);
            count++;
            likeCountTv.setText(String.valueOf(count));
        }else {
            if (count==1){
                likeCountTv.setVisibility(View.GONE);
                likeCountTv.setText("0");

            }else {
                count--;
                likeCountTv.setText(String.valueOf(count));
                likeCountTv.setVisibility(View.VISIBLE);

            }
        }
    }


    private void registerLoginReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            // Only the login-success action is admitted, so LoginAction.valueOf below always
            // receives a known action name.
            filter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            if (mLoginBroadcastReceiver == null) {
                mLoginBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            LoginAction action = LoginAction.valueOf(intent.getAction());
                            // The request code is a static field, so it names whatever login was
                            // last started through it, not necessarily one started by this page.
                            int requestCode = LoginUtils.requestCode;
                            TLog.d(TAG,"Login1 requestCode = " +requestCode+",action:"+action);
                            switch (action) {
                                case NOTIFY_LOGIN_SUCCESS:
                                    // Runs the action that asked for login, chosen by the request
                                    // code given to login(). CODE_REPLY_COLLECT is the collect code
                                    // and CODE_LIKE re-runs the like toggle.
                                    // The two comment codes re-post the pending comment or reply.
                                    if (requestCode == CODE_REPLY_COLLECT) {
                                        doCollection();
                                    } else if (requestCode == CODE_REPLY_COMMENT_LOGIN) {
                                        if (mViewCommentTool != null) {
                                            mViewCommentTool.postReply();
                                        }
                                    } else if (requestCode == CODE_COMMENT_LOGIN) {
                                        if (mViewCommentTool != null) {
                                            mViewCommentTool.postComment();
                                        }
                                    } else if (requestCode == CODE_LIKE) {
                                        dolike();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                };
            }
            // Registered on the application context and unregistered in onDestroy; any
            // registration failure is logged and leaves the page without login replay.
            StaticContext.application().registerReceiver(mLoginBroadcastReceiver, filter);
        } catch (Throwable e) {
            TLog.logThrowable(TAG, e);
        }
    }

    private void doCollection() {
        if (!LoginManager.getInstance().hasLogin()) {
            // Without login, the login is started with CODE_REPLY_COLLECT and the receiver calls
            // doCollection again after success.
            LoginManager.getInstance().login(true, null, CODE_REPLY_COLLECT);
        } else {
            ContentCollectNet.Request request = new ContentCollectNet.Request();
            request.bizId = contentId;
            // The request asks for the opposite of the current state: collected sends false,
            // uncollected sends true.
            request.setIsCollect(isCollection ? false : true);
            MTopNetTaskMessage<ContentCollectNet.Request> message = new MTopNetTaskMessage(request, ContentCollectNet.Response.class);
            message.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish(FusionMessage fusionMessage) {
                    super.onFinish(fusionMessage);
                    if (fusionMessage != null && fusionMessage.getResponseData() != null) {
                        if (fusionMessage.getResponseData() instanceof ContentCollectNet.Response) {
                            ContentCollectNet.Response contentCollectResponse = (ContentCollectNet.Response) fusionMessage.getResponseData();
                            // Only success equal to 1 flips the local state, tracks the action,
                            // shows the server's tip and updates the icon; success 0 only shows
                            // the tip, and any other value changes nothing.
                            if (contentCollectResponse != null && contentCollectResponse.getData() != null && contentCollectResponse.getData().data != null && contentCollectResponse.getData().data.success == 1) {
                                String tip = contentCollectResponse.getData().data.toast;
                                isCollection = !isCollection;
                                HashMap map = new HashMap<>();
                                map.put("postId", contentId);
                                if (mCollectionView != null) {
                                    if (isCollection) {
                                        map.put("action", "collect");
                                        TripUserTrack.getInstance().uploadClickPropsWithSpmCD(likeIconLayout, "detail_collection", map, "detail_collection", "0");
                                        toast(tip, Toast.LENGTH_SHORT);
                                    } else {
                                        map.put("action", "unCollect");
                                        TripUserTrack.getInstance().uploadClickPropsWithSpmCD(likeIconLayout, "detail_collection", map, "detail_collection", "0");
                                        toast(tip, Toast.LENGTH_SHORT);
                                    }
                                    switchCollectState();
                                }
                            } else if (contentCollectResponse != null && contentCollectResponse.getData() != null && contentCollectResponse.getData().data != null && contentCollectResponse.getData().data.success == 0) {
                                String tip = contentCollectResponse.getData().data.toast;
                                toast(tip, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(FusionMessage fusionMessage) {
                    super.onFailed(fusionMessage);
                    // The state has not flipped on failure, so a collected post means the
                    // uncollect request failed and gets that message.
                    if (isCollection) {
                        toast("取消收藏失败", Toast.LENGTH_SHORT);
                    } else {
                        toast("收藏失败", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }
            });
            MtopMsgHelper.sendMtopMsg(message);

        }
    }

    private void removeLikeList() {
        ((DiscoveryCommentCellBuilder)mCommentListCellBuilder).removeLike(getLoginService().getUserId(),getLoginService().getHeadPicLink());
    }

    private void addIconToList() {
        ((DiscoveryCommentCellBuilder)mCommentListCellBuilder).addLike(getLoginService().getUserId(),getLoginService().getHeadPicLink());
    }

    private void scroll2CommentPart() {
        // Scrolls to the first comment-section cell, or to the top when none is found, then
        // collapses the header over 500 if it is still open.
        mDetailRecyclerView.smoothScrollToPosition(findCommentPart());
        if (!isHeaderClose) {
            TLog.d(TAG,"closeHeader");
            mDetailHeaderBehavior.closePager(500);
        }
    }

    private int findCommentPart() {
        // Linear scan that returns the first matching index; for a list with content at 0 and the
        // comment section at 3, it returns 3.
        List<DiscoveryDetailBaseCellModel> modelList = mDetailAdapter.getListData();
        int size = modelList.size();
        for (int i = 0; i < size; i++) {
            // model type 7 marks the comment section
            if (modelList.get(i).mModelType == 7) {
                return i;
            }
        }
        return 0;
    }

    private void toast(String msg, int duration){
        UIHelper.toast(this, msg, duration);
    }

    private void initRecyclerView() {
        mDetailRecyclerView =  (RecyclerView) findViewById(R.id.rv_recommand_detail_recycler_view);
        // Custom staggered grid with two vertical columns; the decoration adds spacing of 8, 9 and
        // 9 dp converted to pixels.
        mDetailRecyclerView.setLayoutManager(new DiscoveryScrollLayoutManager(COLUMNNUMBER, StaggeredGridLayoutManager.VERTICAL));
        DiscoveryDetailSpaceItemDecoration decoration = new DiscoveryDetailSpaceItemDecoration(Utils.dp2px(this, 8), Utils.dp2px(this, 9), Utils.dp2px(this, 9));
        mDetailRecyclerView.addItemDecoration(decoration);

        mDetailAdapter = new DiscoveryDetailAdapter(this);
        mDetailRecyclerView.setAdapter(mDetailAdapter);
        // Comment cells post messages here to start a reply; the message object must be a
        // DetailCommentBean or a RateReply to match its code, since each is cast without a check.
        mDetailAdapter.setmComponentMessageCallback(new BaseDiscoveryDetailComponent.ComponentMessageCallback() {
            @Override
            public void onHandleComponentMessage(Message message) {
                if (message != null) {
                    Object object = message.obj;
                    String replayHint = null;
                    int msgWhat = message.what;
                    // 1: reply to a comment, 2: reply to a reply
                    if (msgWhat == DiscoveryDetailNestedCommentComponent.KEY_REPLY_COMMENT) {
                        mIsComments = false;
                        mCurrentRateId = ((DetailCommentBean) object).commentId;
                        // A reply to a top-level comment targets that comment's id with parent
                        // "0", and the hint is a reply prefix plus the author's display name when
                        // user info exists.
                        mCurrentParentId = "0";
                        if (((DetailCommentBean) object).userInfo != null) {
                            replayHint = "回复" + ((DetailCommentBean) object).userInfo.displayName + "：";
                        }
                        mViewCommentTool.showCommentTool(true, replayHint, mDetailHeaderBehavior);
                    }
                    if (msgWhat == DiscoveryDetailNestedCommentComponent.KEY_REPLY_REPLY) {
                        // A reply to a reply targets the reply's own id under its parent, and the
                        // hint uses the replied user's nickname when present.
                        mCurrentParentId = ((RateReply) object).getParentId();
                        mCurrentRateId = ((RateReply) object).getItemReplyId();
                        mIsComments = false;
                        if(((RateReply) object).getRepliedTbUserNick() != null) {
                            replayHint = "回复" + ((RateReply) object).getRepliedTbUserNick() + "：";
                        }
                        mViewCommentTool.showCommentTool(true, replayHint, mDetailHeaderBehavior);
                    }

                }
            }
        });

    }


    private void initHeader() {
        mInputCover = findViewById(R.id.discovery_detail_input_cover_view);
        // Tapping the cover hides the comment poster again.
        mInputCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewCommentTool.showCommentTool(false, null, mDetailHeaderBehavior);
            }
        });
        mVideoPlayBtn = findViewById(R.id.discovery_detail_video_play_btn);
        headerCoverContainer = (FrameLayout) findViewById(R.id.discovery_header_cover_container);
        if (!TextUtils.isEmpty(mImageUrl)) {
            // Only the thumbnail path gets the overlay cover and its enter animation; the video
            // call just after does nothing yet, because the video URL is only set later in
            // refreshContent.
            initEnterTransAnim();
        }
        initVideo();
        mHeaderView = (DetailHeaderView) findViewById(R.id.discovery_post_detail_header);
        mHeaderView.setFocusable(true);
        mHeaderView.setFocusableInTouchMode(true);
        // Requesting focus on the header keeps the bottom edit box from taking focus when the page
        // opens.
        mHeaderView.requestFocus();

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mHeaderView.getLayoutParams();
        if (layoutParams != null) {
            // The behavior is created once; its listener keeps the exit-animation and
            // header-closed flags in step with the header and opens the big image on header click.
            if (mDetailHeaderBehavior == null) {
                mDetailHeaderBehavior = new DetailHeaderBehavior();
                mDetailHeaderBehavior.setOnHeaderStateChangeListener(new DetailHeaderBehavior.OnHeaderStateChangeListener() {
                    @Override
                    public void onHeaderClosed() {
                        isShowExitAnim = false;
                        isHeaderClose = true;
                    }

                    @Override
                    public void onHeaderOpened() {
                        isShowExitAnim = true;
                        isHeaderClose = false;
                    }

                    @Override
                    public void onHeaderClick() {
                        showBigImage();
                    }
                });
            }
            layoutParams.setBehavior(mDetailHeaderBehavior);
            mInputCover.setVisibility(View.VISIBLE);
        }

        if (mHeaderImageUrlList == null) {
            mHeaderImageUrlList = new ArrayList<DiscoveryDetailAllContentModel.AlbumBean>();
        }

        // Hands the shared list to the header; refreshHeaderView later refills this same list
        // instead of passing a new one.
        mHeaderView.initHeader(mHeaderImageUrlList, mPageIndex);
        mHeaderView.setOnHeaderPageChangeListener(new DetailHeaderView.OnHeaderPageChangeListener() {
            @Override
            public void onHeaderHeightChange(int headerHeight) {
            }

            @Override
            public void onPagerChange(int pageIndex, int lastPageIndex) {
                TripUserTrack.getInstance().uploadClickPropsWithSpmCD(mHeaderView,"image_scroll",null,"image_scroll","0");
                currentVpIndex = pageIndex;
            }

            @Override
            public void onImageLoadFinish(int position) {
                // The first loaded image hides the input cover; only the entry page's image also
                // hides the thumbnail cover 100 ms later and fades the nav items in, unless the
                // exit animation is running.
                mInputCover.setVisibility(View.GONE);
                if (position == mPageIndex && coverImageView != null) {
                    coverImageView.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isBackAniming) {
                                TLog.d(TAG, "coverImageView.setVisibility(View.GONE)");
                                coverImageView.setVisibility(View.GONE);
                                showNaviIcon();
                            }
                        }
                    }, 100);
                }
            }
        });
        if (!TextUtils.isEmpty(mImageUrl)){
            // With a thumbnail the height is known from the passed ratio now; without one it is
            // set once the content result arrives.
            mHeaderView.setHeaderHeight(mDefaultHeight);
        }

    }

    private void showBigImage() {
        // The spm string is built as the fixed prefix, then "detail_big_image.1_", then the post
        // id.
        TripUserTrack.getInstance().uploadClickProps(null, "detail_big_image", mtrackParam, getSpmAB()+"detail_big_image.1_"+contentId);
        ArrayList<ZenvelixPhotoBrowserBean> photoList = new ArrayList<>();
        // Only the current header page is sent, at index 0, with the same URL as both image and
        // original.
        ZenvelixPhotoBrowserBean photoBrowserBean = genPhotoBrowserBean(getCurrentHeaderImage(), getCurrentImageUrl(), getCurrentImageUrl());
        photoList.add(photoBrowserBean);

        Bundle photoBundle = new ZenvelixPhotoBrowserBundleUtils()
                .setLargePicTop(true)
                .setAdjustWidthHeight(true)
                .setIndex(0)
                .setPageName("Community_Detail")
                .setDataBean(photoList)
                .setType(0)
                .setTranslucent(true)
                .create();
        // The photo browser is opened through a nav URI; an OutOfMemoryError while opening it is
        // caught and logged instead of crashing the page.
        try {
            photoBundle.putBoolean("window.translucent", true);
            Nav.from(this).withExtras(photoBundle).toUri(NavUri.scheme("zenvelix").host("zenvelix_commonui_photobrowser"));
        } catch (OutOfMemoryError oomError) {
            TLog.e("openpic", "点击图片放大内存溢出");
        }
    }

    private String getSpmAB() {
        // Fixed prefix joined with an element name and post id to build spm strings for the back
        // and big-image clicks.
        return "181.8776147.";
    }

    private ZenvelixImageView getCurrentHeaderImage() {
        return mHeaderView.getCurrentHeaderImageView();
    }

    private String getCurrentImageUrl() {
        // Returns null when there are no album entries or the entry at the current pager index is
        // null; the index is updated by the header's page-change callback.
        return CollectionUtils.isEmpty(albumBeanList)?null:albumBeanList.get(currentVpIndex) != null ? albumBeanList.get(currentVpIndex).getImage() : null;
    }

    private ZenvelixPhotoBrowserBean genPhotoBrowserBean(ImageView imageView, String url, String originUrl) {
        return Utils.buildPhotoBrowserBean(imageView, url, originUrl, this);
    }

    private void showNaviIcon() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades both nav items from 0 to 1 over 200 ms; they are made visible at the start because
        // the thumbnail path hid them in initNavigationBar.
        animatorSet.playTogether(ObjectAnimator.ofFloat(mVRightItem, "alpha", 0, 1),ObjectAnimator.ofFloat(mVLeftItem, "alpha", 0, 1));
        animatorSet.setDuration(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mVRightItem.setVisibility(View.VISIBLE);
                mVLeftItem.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    private void initEnterTransAnim() {
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        // Missing bound keys leave the field at 0, which makes the cover start collapsed at that
        // edge.
        Bundle bundle = getArguments();
        if (bundle.containsKey(DiscoveryPostDetailActivity.KEY_IMAGE_LEFT)) {
            originLeft = bundle.getInt(DiscoveryPostDetailActivity.KEY_IMAGE_LEFT);
        }

        if (bundle.containsKey(DiscoveryPostDetailActivity.KEY_IMAGE_WIDTH)) {
            mOriginWidth = bundle.getInt(DiscoveryPostDetailActivity.KEY_IMAGE_WIDTH);
        }

        if (bundle.containsKey(DiscoveryPostDetailActivity.KEY_IMAGE_TOP)) {
            originTop = bundle.getInt(DiscoveryPostDetailActivity.KEY_IMAGE_TOP);
        }

        if (bundle.containsKey(DiscoveryPostDetailActivity.KEY_IMAGE_HEIGHT)) {
            mOriginHeight = bundle.getInt(DiscoveryPostDetailActivity.KEY_IMAGE_HEIGHT);
        }

        coverImageView = new ImageView(this);
        int sHeight = (int)(mRaido*mScreenWidth);
        // The thumbnail size passed to the constructor is overwritten: the cover always lays out
        // at full screen width and ratio-times-width height, and the animation scales it down.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mOriginWidth, mOriginHeight);
        params.width = mScreenWidth;
        params.height = sHeight;
        coverImageView.setLayoutParams(params);
        // Shows a bitmap held in a static field by the previous page; onDestroy sets that field to
        // null.
        coverImageView.setImageBitmap(HomeConfig.homeBitmap);
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content)).addView(coverImageView);
        // Added to the content frame after the layout, so it draws above the page until it is
        // hidden.
        showEnterAnim(coverImageView);
    }

    private void showEnterAnim(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // scale and move the cover from the clicked thumbnail's bounds to full width
            widthAnimScaleRate = (float) mOriginWidth / (float) (mScreenWidth);
            // Scales start at thumbnail size over cover size, e.g. a 540 px thumbnail on a 1080 px
            // screen with ratio 1 starts at 0.5 in both axes.
            heightAnimScaleRate = (float) mOriginHeight / (float) (mRaido * mScreenWidth);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", widthAnimScaleRate, 1);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", heightAnimScaleRate, 1);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rootView,"alpha",0.2f,1);
            // With a centre pivot the start offsets move the scaled cover onto the thumbnail: for
            // top 600, cover 1080 and thumbnail 540, the start is 600 - 270 = 330, so the scaled
            // 270..810 span lands at 600..1140.
            transY = -(originTop - (layoutParams.height / 2 - mOriginHeight / 2));
            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(imageView, "translationY", -transY, 0);
            // Same for X: for left 540, screen 1080 and thumbnail 540, the start is 540 - 270 =
            // 270, moving the scaled span from 270..810 to 540..1080.
            transX = mScreenWidth / 2 - mOriginWidth / 2 - originLeft;
            ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(imageView, "translationX", -transX, 0);
            animatorSet.playTogether(scaleXAnim, scaleYAnim, translationYAnim, translationXAnim,alphaAnim);
            animatorSet.setDuration(ANIM_DURATION*2+50);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The end listener runs after onCreate has returned, so the manager created in
                    // requestData already exists when this is called.
                    mDiscoveryDetailRequestManager.cancel();
                }
            });
            animatorSet.start();
        }
    }

    private void initVideo() {
        if (!TextUtils.isEmpty(mVideoUrl)) {
            // The player gets the header height and screen width for its size, and its view is
            // placed in the header cover container.
            mDiscoveryDetailVideoHelper = new DiscoveryDetailVideoHelper(this, mVideoUrl, mDefaultHeight, ScreenUtils.getScreenWidth(this), mImageUrl);
            mDiscoveryDetailVideoHelper.setStateListener(new DiscoveryDetailVideoHelper.OnVideoStateChangeListener() {
                @Override
                public void onStartLayerPlay() {
                    // While playing in another layer the view is taken out of the header
                    // container; on return it is added back at full width and header height, with
                    // the play button shown if playback stopped.
                    headerCoverContainer.removeView(mDiscoveryDetailVideoHelper.getVideoView());
                }

                @Override
                public void onReturnNormal(boolean isPlaying) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(DiscoveryPostDetailActivity.this), mDefaultHeight);
                    mDiscoveryDetailVideoHelper.getVideoView().setTop(0);
                    headerCoverContainer.addView(mDiscoveryDetailVideoHelper.getVideoView(), layoutParams);
                    if (!isPlaying) {
                        addStartImage();
                    }
                }

                @Override
                public void onVideoStart() {
                    removeStartImage();
                }

                @Override
                public void onVideoStop() {
                    addStartImage();
                }
            });
            headerCoverContainer.addView(mDiscoveryDetailVideoHelper.getVideoView());
            // Playback starts by itself only on Wi-Fi; otherwise the view waits in the header.
            if (NetworkUtils.isWifiAvailable(this)) {
                if (mDiscoveryDetailVideoHelper != null) {
                    mDiscoveryDetailVideoHelper.start();
                }
            }
        }
    }

    private void addStartImage() {
        FrameLayout.LayoutParams layoutpar = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutpar.gravity = Gravity.CENTER;
        // The play button is added only if the container does not already hold it, then brought
        // above the video view and made visible.
        if (headerCoverContainer.findViewById(R.id.discovery_detail_video_play_btn) == null) {
            headerCoverContainer.addView(mVideoPlayBtn, layoutpar);
        }
        mVideoPlayBtn.bringToFront();
        mVideoPlayBtn.setVisibility(View.VISIBLE);
    }

    private void removeStartImage() {
        // Removes the play button only when the container holds it, so it is safe to call after it
        // was already removed.
        if (headerCoverContainer.findViewById(R.id.discovery_detail_video_play_btn) != null) {
            headerCoverContainer.removeView(mVideoPlayBtn);
        }
    }

    private void initNavigationBar() {
        mTitleBar = (NavgationbarView) findViewById(R.id.nav_bar);
        //adjust coordinatorbehavaior
        RecommandDetailBehavior recommandNavigationBarBehavior = new RecommandDetailBehavior(this, null);
        ((CoordinatorLayout.LayoutParams)mTitleBar.getLayoutParams()).setBehavior(recommandNavigationBarBehavior);
        //adjust NavigationBar
        mTitleBar.setHideNavigationView();
        mTitleBar.setStatusBarEnable(true);
        topShareTag = (TextView) findViewById(R.id.discovery_new_detail_share_tag);
        // The share tag sits below the status bar because the title bar draws under it with status
        // bar mode on.
        topShareTag.setTranslationY(StatusBarUtils.getStatusBarHeight(this));
        ((LinearLayout.LayoutParams)mTitleBar.findViewById(R.id.layout_nav_item_right).getLayoutParams()).setMargins(0,0,0,0);
        ((LinearLayout.LayoutParams)mTitleBar.findViewById(R.id.layout_icon).getLayoutParams()).setMargins(0,0,0,0);

        mVLeftItem = LayoutInflater.from(this).inflate(R.layout.discovery_new_detail_left_item, mTitleBar, false);
        mTitleBar.setLeftItem(mVLeftItem);
        mTitleBar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
        // An empty click listener makes the bar clickable, so taps on it are consumed instead of
        // reaching the header beneath.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mVRightItem = LayoutInflater.from(this).inflate(R.layout.discovery_new_detail_right_item, mTitleBar, false);
        // With a thumbnail the nav items start hidden and are faded in by showNaviIcon once the
        // entry image loads.
        if(!TextUtils.isEmpty(mImageUrl)){
            mVRightItem.setVisibility(View.GONE);
            mVLeftItem.setVisibility(View.GONE);
        }

        mTitleBar.setRightItem(mVRightItem);

        mShareBtn = (TextView) mVRightItem.findViewById(R.id.discovery_new_detail_navigation_share_icon);
        // This bundle-built share action applies until processShare receives share parameters and
        // replaces the listener with one that passes those parameters directly.
        mShareBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HashMap param = new HashMap();
                param.put("PostId", contentId);
                Utils.uploadClickTrack(v, "share", param, PostConfig.getInstance().buildPageSpm("share"));
                if (shareBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", shareBean.getTitle());
                    bundle.putString("content", shareBean.getSummary());
                    if (shareBean.getForward() != null) {
                        if (shareBean.getForward().getJumpNativeUrl() != null) {
                            bundle.putString("native_url", shareBean.getForward().getJumpNativeUrl());
                        }
                        if (shareBean.getForward().getJumpH5Url() != null) {
                            bundle.putString("h5_url", shareBean.getForward().getJumpH5Url());
                        }
                    }
                    if (!TextUtils.isEmpty(shareBean.getCoverImage())) {
                        bundle.putString("img_url", shareBean.getCoverImage());
                    }
                    bundle.putString("track", shareBean.track);
                    Nav.from(DiscoveryPostDetailActivity.this)
                            .withExtras(bundle)
                            .toUri(NavUri.scheme("page").host("shareV2"));
                }
            }
        });
        mBarrageSwitcher = (IconFontTextView) mVRightItem.findViewById(R.id.discovery_new_detail_navigation_danmu);
        mBarrageSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the barrage preference held by BarrageHelper, then re-evaluates the
                // overlay; the overlay still only shows when barrage data exists.
                BarrageHelper.setShowBarrage(DiscoveryPostDetailActivity.this, !BarrageHelper.isShowBarrage(DiscoveryPostDetailActivity.this));
                toggleBarrage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toggleBarrage() {
        // Both the user's preference and the presence of data are required; the overlay is resumed
        // and the open click tracked only when it is not already running.
        if (BarrageHelper.isShowBarrage(this) && shouldShowBarrage()){
            if (mBarrage != null && !mBarrage.isRunning()) {
                mBarrage.resume();
                mBarrageSwitcher.setText(getResources().getString(R.string.icon_dakaidanmu));
                HashMap map = new HashMap<>();
                map.put("postId",contentId);
                map.put("state","1");
                TripUserTrack.getInstance().uploadClickProps(mBarrageSwitcher, "Open-Barrage", map, PostConfig.getInstance().buildPageSpm("openbarrage"));
            }
        } else {
            pauseBarrage(true);
        }
    }

    private boolean shouldShowBarrage() {
        return shouldShowBarrage;
    }

    private void pauseBarrage(boolean ifTrack) {
        // The switch always shows the closed icon, but pausing and tracking happen only if the
        // overlay is running, and tracking only when asked, so onPause pauses without a click
        // event.
        mBarrageSwitcher.setText(getResources().getString(R.string.icon_guanbidanmu));
        if (mBarrage != null && mBarrage.isRunning()) {
            mBarrage.pause();
            if (ifTrack) {
                HashMap map = new HashMap<>();
                map.put("postId",contentId);
                map.put("state","0");
                TripUserTrack.getInstance().uploadClickPropsWithSpmCD(mBarrageSwitcher, "Close-Barrage", map,"closeBarrage","0");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDiscoveryDetailVideoHelper != null) {
            mDiscoveryDetailVideoHelper.resume();
        }
        // Re-applies the barrage state on every resume, restarting an overlay paused in onPause
        // when it is still enabled and has data.
        toggleBarrage();
        sendExposure();
    }

    private void sendExposure() {
        Map param = new HashMap();
        param.put("spm", "181.8776147.0.0");
        param.put("postId", contentId);
        // Tags the header view for exposure tracking with the page's spm and the post id.
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(mHeaderView, "page_post_detail", "page_post_detail",param);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(mVideoUrl)) {
            if (mDiscoveryDetailVideoHelper != null) {
                mDiscoveryDetailVideoHelper.pause();
            }
        }
        // Pauses without tracking, since leaving the page is not a user switch action.
        pauseBarrage(false);
    }

    private void removeVideoView() {
        if (mDiscoveryDetailVideoHelper.getVideoView() != null) {
            try {
                // Removal errors are caught and logged so that onDestroy can go on to destroy the
                // player.
                headerCoverContainer.removeView(mDiscoveryDetailVideoHelper.getVideoView());
            } catch (Exception e) {
                TLog.e(TAG, e.getStackTrace().toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The video view is detached and the player destroyed before the base class tears the
        // activity down.
        if (mDiscoveryDetailVideoHelper != null){
            removeVideoView();
            mDiscoveryDetailVideoHelper.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLoginBroadcastReceiver != null) {
            StaticContext.application().unregisterReceiver(mLoginBroadcastReceiver);
        }
        // Drops the static cover bitmap so it is not kept after the page is gone.
        HomeConfig.homeBitmap = null;
    }

    @Override
    public void onBackPressed() {
        TripUserTrack.getInstance().uploadClickProps(null, "Back", mtrackParam, getSpmAB()+"Back.1_"+contentId);
        if (!TextUtils.isEmpty(mVideoUrl)) {
        }
        // The shrink-back runs only when the header is open and a thumbnail exists; otherwise the
        // root slides out. Both paths end in finish instead of calling the base back handling.
        if (isShowExitAnim && !TextUtils.isEmpty(mImageUrl)) {
            showExitAnim();
        } else {
            showNormolAnim();
        }
    }

    private void showNormolAnim() {
        // Slides the whole root out to the right and finishes the activity when the slide ends.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        rootView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showExitAnim() {
        // Plays the entry transform in reverse from full size back to the thumbnail's scale and
        // offsets, over the same 250 ms.
        isBackAniming = true;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(coverImageView, "scaleX", 1, widthAnimScaleRate);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(coverImageView, "scaleY", 1, heightAnimScaleRate);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(coverImageView, "translationY", 0, -transY);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(coverImageView, "translationX", 0, -transX);
        animatorSet.playTogether(scaleXAnim, scaleYAnim, translationYAnim, translationXAnim);
        animatorSet.setDuration(250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
                isBackAniming = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The cover is shown again, since it was hidden after the first image loaded, and
                // the root goes transparent so only the shrinking cover is visible.
                if (coverImageView != null && rootView != null) {
                    coverImageView.setVisibility(View.VISIBLE);
                    rootView.setAlpha(0f);
                }
            }
        });
        animatorSet.start();
    }

    public String getPageName() {
        return "Community_Detail";
    }

    public String getPageSpmCnt() {
        return "181.8776147.0.0";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPublishStateEvent(DiscoveryCommentsRefreshEvt event) {
        if (event != null) {
            mDiscoveryDetailRequestManager.requestNext(new DiscoveryDetailRequestManager.OnManangerResult() {
                @Override
                public void onSuccess(int type, DiscoveryDetailRequestManager.DiscoveryDetailResultBean resultBean) {
                    refreshCommentPart(resultBean);
                }

                @Override
                public void onFail(int code) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPublishDelEvent(DiscoveryPostDelEvt event) {
        // The event's contents are not read, so any post-delete event closes this page.
        finish();
    }


    private void processShare() {
        // Runs after the action request succeeds; with share data it queries the share entry
        // service using the native jump URL as the content URL.
        if (actionManager != null) {
            shareBean = actionManager.getShare();
            if (shareBean != null) {
                String contentUrl = null;
                if (shareBean.getForward() != null) {
                    contentUrl = shareBean.getForward().getJumpNativeUrl();
                }
                ShareEntryUtils.queryShareEntry(this,"Discovery_Community_Detail", shareBean.getTitle(),shareBean.getSummary(), null, contentUrl, shareBean.getCoverImage(), new ShareEntryUtils.IGetShareEntryCallback() {
                    @Override
                    public void getExtendParams(String params) {
                        com.taobao.trip.common.util.TLog.w(TAG, "getExtendParams" + params);
                        if (!TextUtils.isEmpty(params)) {
                            try {
                                Map map = JSON.parseObject(params, Map.class);
                                String content = (String) map.get("content");
                                // A non-empty "content" value in the extended parameters shows the
                                // top share tag; parse errors are only logged.
                                if (!TextUtils.isEmpty(content)) {
                                    topShareTag.setVisibility(View.VISIBLE);
                                }
                            } catch (Throwable throwable) {
                                com.taobao.trip.common.util.TLog.w(TAG, throwable);
                            }
                        }
                    }

                    @Override
                    public void getShareEntryView(String entryViewLet) {
                        TLog.i(TAG, "getShareEntryView" + entryViewLet);

                    }

                    @Override
                    public void getShareParams(final Bundle params) {
                        // Replaces the initial share listener so later taps open the share page
                        // with the returned parameters instead of a bundle built from the share
                        // data.
                        mShareBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TripUserTrack.getInstance().uploadClickProps(null, "share", mtrackParam, PostConfig.getInstance().buildPageSpm("share"));
                                Nav.from(DiscoveryPostDetailActivity.this)
                                        .withExtras(params)
                                        .toUri(NavUri.scheme("page").host("shareV2"));
                            }
                        });
                    }

                    @Override
                    public void onFailed(String s) {
                        TLog.i(TAG, "onFailed" + s);
                    }
                });
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, final int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
        // keep the comment tool bar above the soft keyboard
        if (mViewCommentTool != null && mViewCommentTool.getCommentToolShowState()) {
            Rect rect = new Rect();
            v.getWindowVisibleDisplayFrame(rect);

            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            // The keyboard height is the screen height minus the visible frame bottom, e.g. 2340 -
            // 1500 gives 840 with the keyboard up and 0 with it hidden.
            int commentToolBottomMargin = ScreenUtils.getScreenHeight(this) - rect.bottom;
            // Setting layout params triggers another layout pass and so another call here;
            // updating only on a changed margin stops that loop.
            if (oldCommentsBottomMargin != commentToolBottomMargin) {
                params.bottomMargin = commentToolBottomMargin;
                params.gravity = Gravity.BOTTOM;
                mViewCommentTool.setLayoutParams(params);

                oldCommentsBottomMargin = commentToolBottomMargin;
            }
            TLog.d(TAG, "onLayoutChange commentToolBottomMargin " + commentToolBottomMargin);
        }
    }
}
