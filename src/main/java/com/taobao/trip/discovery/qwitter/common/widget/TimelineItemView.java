/*
 * Fills and drives one row of a post timeline list: the hosting adapter calls inflateView once to
 * look up the child views and set the like-result listener, then calls bindingData for each post
 * shown in the row. Binding draws author, time, route, location, rich text, pictures or video,
 * link and journey cards, and either the normal action bar or the pending-post state, and it
 * stores the post in mBindData. Rich text is parsed off the main thread, cached by post id, and
 * drawn only if the row still shows that post. Clicks come back through onClick, which reads the
 * post and its position from the tapped view's tag and passes them to the hosting fragment,
 * usually a BaseSquareFragment.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.commonui.widget.ZenvelixLottieView;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.adapter.ABaseAdapter;
import com.taobao.trip.discovery.qwitter.common.adapter.TogetherLineAdapter;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareFragment;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.Geo;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.model.WeiBoUser;
import com.taobao.trip.discovery.qwitter.common.net.data.PostCardInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.TogetherInfo;
import com.taobao.trip.discovery.qwitter.common.util.AisenUtils;
import com.taobao.trip.discovery.qwitter.common.util.ColorSpan;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.DiscoveryHtml;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.vote.VoteManager;
import com.taobao.trip.discovery.qwitter.home.follow.utils.LikeOperateUtils;
import com.taobao.trip.discovery.qwitter.square.widget.EllipsizeTextView;
import com.taobao.trip.discovery.qwitter.user.QwitterUserHomeFragment;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Row holder reused across list positions, so every bind must reset each view it touches; state
 * kept between binds (mBindData, mLikingStatus, lazily built card and adapter) is what lets late
 * callbacks tell whether the row has moved on to another post.
 */
public class TimelineItemView extends ABaseAdapter.AbstractItemView<StatusContent> implements View.OnClickListener {

    public TimelinePicsView mGroupPictures;
    protected Context mContext;
    protected TripBaseFragment mBizFragment;
    private CircleImageView imgPhoto;
    private ZenvelixImageView videoThub;
    private ZenvelixImageView imgTalent;
    private TextView txtName;
    private TextView txtSource;
    protected TextView txtDesc;
    private TextView txtLike;
    protected TextView txtComment;
    private TextView txtContent;
    private View btnLike;
    private View lottieLike;
    private View btnComment;
    private View btnMenus;
    private View btnRetryPost;
    private View btnDelPost;
    private View actionBar;
    private View btnMenusProxy;
    private ZenvelixImageView iconEssence;

    private View videocontain;
    /**
     * Optional post attached as the retweeted status of every post this row binds; null when built
     * with the two-argument constructor.
     */
    private StatusContent reStatus;
    /**
     * Label shown instead of a number when the post has no comments.
     */
    private static final String COMMENT = "评论";
    /**
     * Label shown instead of a number when the post has no likes.
     */
    private static final String PRAISE = "赞";
    private TextView tipRetry;
    private static final String TAG = TimelineItemView.class.getSimpleName();
    /**
     * Bound to the main looper so the background text-parsing task can hand its result back to the
     * UI thread.
     */
    private Handler mHandler;
    /**
     * Post currently bound to this row; asynchronous callbacks compare against it by reference to
     * detect that the row was recycled.
     */
    private StatusContent mBindData;
    /**
     * Jump info of the last bound post, handed to the action menu in fireActionMenu.
     */
    private TripJumpInfo mRetryJumpInfo;
    /**
     * Link card built on first use and inserted just after the picture grid; reused for later
     * posts.
     */
    private PostCardView mCardView;

    private RelativeLayout mRlCard;
    private ZenvelixImageView mIvCardIcon;
    private TextView mTvCardTitle;
    private TextView mTvCardSubTitle;
    private LinearLayout mLLTopTogether;
    private TextView mTvTogetherLineName;
    private FilggyAutoTagView mTogetherLineDeparture;
    private TextView mTvTimeName;
    private TextView mTVDepartureTime;
    /**
     * Created on the first bind that shows a route and reused for all later route rows.
     */
    private TogetherLineAdapter mTogetherLineAdapter;
    private LikeOperateUtils mLikeOperateUtils;
    /**
     * Post whose like button was tapped last; the like-success listener updates this object, not
     * whichever post is bound at that time.
     */
    private StatusContent mLikingStatus;

    /**
     * Builds a row with no retweeted status attached.
     */
    public TimelineItemView(Context context, TripBaseFragment fragment) {
        this(context, fragment, null);
    }

    /**
     * Chains to the private constructor for the context and main-thread handler, then sets the
     * fragment that receives click actions.
     */
    public TimelineItemView(Context context, TripBaseFragment fragment, StatusContent reStatus) {
        this(context);
        mBizFragment = fragment;
        this.reStatus = reStatus;
        mLikeOperateUtils = new LikeOperateUtils();
    }

    /**
     * Shared setup for both public constructors: stores the context and binds mHandler to the main
     * looper.
     */
    private TimelineItemView(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mLikeOperateUtils = new LikeOperateUtils();
    }

    /**
     * 此处控制xml显示视图
     */
    @Override
    public int inflateViewId() {
        return R.layout.discovery_as_item_timeline;
    }

    /**
     * Must run before bindingData, since every bind writes to the views found here; initLocation
     * runs first so the location views exist too.
     */
    @Override
    public void inflateView(View view) {
        initLocation(view);
        imgPhoto = (CircleImageView) view.findViewById(R.id.imgPhoto);
        videoThub = (ZenvelixImageView) view.findViewById(R.id.discovery_square_common_timeline_video_item_video_cover_img);
        imgTalent = (ZenvelixImageView) view.findViewById(R.id.img_talent);
        videocontain = view.findViewById(R.id.discovery_square_common_timeline_video_item_video_layout);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        txtSource = (TextView) view.findViewById(R.id.txtSource);
        btnLike = view.findViewById(R.id.btnLike);
        lottieLike = view.findViewById(R.id.iconfont_like);
        txtLike = (TextView) view.findViewById(R.id.txtLike);
        btnComment = view.findViewById(R.id.btnCmt);
        txtComment = (TextView) view.findViewById(R.id.txtComment);
        txtContent = (TextView) view.findViewById(R.id.txtContent);
        txtContent.setClickable(true);
        // The custom movement method lets the clickable spans built in
        // generateSpannableStringBuilder receive taps.
        txtContent.setMovementMethod(MyLinkMovementMethod.getInstance());
        txtContent.setHighlightColor(Color.TRANSPARENT);// 设置点击后的颜色为透明，否则会一直出现高亮
        mGroupPictures = (TimelinePicsView) view.findViewById(R.id.layPicturs);
        btnMenus = view.findViewById(R.id.btnMenus);
        btnMenusProxy = view.findViewById(R.id.menu_proxy);
        actionBar = view.findViewById(R.id.action_bar);
        tipRetry = (TextView) view.findViewById(R.id.tip_retry);
        btnRetryPost = view.findViewById(R.id.retry_post);
        btnDelPost = view.findViewById(R.id.del_post);

        mRlCard = (RelativeLayout) view.findViewById(R.id.discovery_card_rl);
        mIvCardIcon = (ZenvelixImageView) view.findViewById(R.id.card_icon);
        mTvCardTitle = (TextView) view.findViewById(R.id.card_title);
        mTvCardSubTitle = (TextView) view.findViewById(R.id.card_sub_title);

        iconEssence = (ZenvelixImageView) view.findViewById(R.id.btnEssence);

        mLLTopTogether = (LinearLayout) view.findViewById(R.id.discovery_ll_topTogether);
        mTvTogetherLineName = (TextView) view.findViewById(R.id.discovery_tv_linename);
        mTogetherLineDeparture = (FilggyAutoTagView) view.findViewById(R.id.discovery_post_route_list);
        mTvTimeName = (TextView) view.findViewById(R.id.discovery_tv_timename);
        mTVDepartureTime = (TextView) view.findViewById(R.id.discovery_tv_starttime);
        // Guard so the like helper exists even for a row made only through the private
        // constructor.
        if (mLikeOperateUtils == null) {
            mLikeOperateUtils = new LikeOperateUtils();
        }
        // Runs after a like or unlike request succeeds; the liked flag is flipped last, so the
        // count change on the unbound branch uses the state from before the tap: a liked post with
        // 10 likes goes to 9, then to not liked.
        mLikeOperateUtils.setListener(new LikeOperateUtils.LikeOperateSuccessListener() {
            @Override
            public void onLikeOperateSuccess() {
                if (mLikingStatus != null) {
                        // mLikingStatus is the item whose like button was tapped; the view is
                        // redrawn only while it still shows that item, else only its count moves.
                        StatusContent reblogged = mLikingStatus;
                        if (reblogged == mBindData) {
                            VoteManager.updateVoteView(lottieLike, txtLike, reblogged);
                        } else {
                            reblogged.setAttitudes_count(reblogged.getAttitudes_count() + (reblogged.isLiked() ? -1 : 1));
                        }
                    reblogged.setIsLiked(!(reblogged.isLiked()));
                }
            }
        });
    }

    /**
     * Hides the like and comment bar; a later bindingData with retry mode 0 makes it visible
     * again.
     */
    public void hideActionBar() {
        actionBar.setVisibility(View.GONE);
    }

    //定位相关
    private View llLocation;
    private TextView mTvCity;
    private TextView mTvPoiName;

    /**
     * Called from inflateView to look up the location row views before they are bound.
     */
    protected void initLocation(View view) {
        llLocation = view.findViewById(R.id.ll_location);
        mTvCity = (TextView) view.findViewById(R.id.timeline_location_city);
        mTvPoiName = (TextView) view.findViewById(R.id.timeline_location_poi);
    }

    /**
     * Hides the location row when geo is null, when the city name is empty, or when the post is
     * pending (retryMode not 0) and has no address. Otherwise it shows the city, then the POI name
     * after a dot separator, for example city "X" and POI "Y" gives "X" and " · Y". Each part
     * turns blue and opens its URL on tap only when a jump URL exists; otherwise it is grey and
     * not clickable.
     */
    private void bindLocation(int retryMode, Geo geo) {
        if (geo != null) {
            String cityName = geo.getCity_name();
            if (TextUtils.isEmpty(cityName)) {
                llLocation.setVisibility(View.GONE);
                return;
            }
            if (retryMode != 0 && TextUtils.isEmpty(geo.getAddress())) {
                llLocation.setVisibility(View.GONE);
            } else {
                llLocation.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                // The separator is added only when a POI name exists, so a city-only location
                // leaves the POI text empty.
                if (!TextUtils.isEmpty(geo.poiName)) {
                    if (!TextUtils.isEmpty(cityName)) {
                        sb.append(" " + "·" + " ");
                    }
                    sb.append(geo.poiName);
                }
                mTvCity.setText(cityName);
                mTvPoiName.setText(sb.toString());
                final String jumpUrl = geo.getDestJumpUrl();
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // Both branches set color and clickability again, because a recycled row may
                    // still hold the state of the previous post.
                    mTvCity.setClickable(true);
                    mTvCity.setTextColor(mContext.getResources().getColor(R.color.discovery_text_blue));
                    mTvCity.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            ContentUtil.openFusionUrl(mBizFragment, jumpUrl);
                        }
                    });
                } else {
                    mTvCity.setTextColor(mContext.getResources().getColor(R.color.discovery_text_ext));
                    mTvCity.setClickable(false);
                }

                final String poiJumpUrl = geo.getPoiJumpUrl();
                if (!TextUtils.isEmpty(poiJumpUrl)) {
                    mTvPoiName.setClickable(true);
                    mTvPoiName.setTextColor(mContext.getResources().getColor(R.color.discovery_text_blue));
                    mTvPoiName.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            ContentUtil.openFusionUrl(mBizFragment, poiJumpUrl);
                        }
                    });
                } else {
                    mTvPoiName.setTextColor(mContext.getResources().getColor(R.color.discovery_text_ext));
                    mTvPoiName.setClickable(false);
                }
            }
        } else {
            llLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindingData(View convertView, final StatusContent datas, int position) {
        if (datas != null) {
            final StatusContent content = datas;
            // Set before any async work starts, so a parse that finishes after the row has been
            // rebound sees a different mBindData and skips drawing.
            mBindData = datas;
            mRetryJumpInfo = datas.reportJumpInfo;
            final int retryMode = content.getRetryPostMode();
            // Cache miss: the old text is cleared at once so the recycled row does not show the
            // previous post's text while parsing runs.
            if (!StringUtils.isBlank(content.getText()) && (!PostsCacheHelper.spannableCache.containsKey(content.getId()))) {
                txtContent.setText("");
                GlobalExecutorService.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Newlines become <br> tags so line breaks survive the HTML parse, and
                            // the color value "#009FF0" is replaced with "#ee9900" before the
                            // parse.
                            String html = content.getText().replaceAll("\n", "<br>");
                            String richText = html.replaceAll("#009FF0", "#ee9900");
                            final Spanned spanned = DiscoveryHtml.fromHtml(richText);
                            // Spans are built and cached on the main thread; the result is drawn
                            // only if this row still shows the same post object.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    SpannableStringBuilder ssb = generateSpannableStringBuilder(spanned, content, mBizFragment);
                                    PostsCacheHelper.spannableCache.put(content.getId(),
                                            ssb);
                                    if (mBindData == content) {
                                        drawContent(content, ssb, retryMode);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            TLog.e(TAG, e);
                        }
                    }
                });

            } else if (!StringUtils.isBlank(content.getText())
                    && PostsCacheHelper.spannableCache.containsKey(content.getId())) {
                // Cache hit: the stored spannable is drawn at once with no background work.
                drawContent(content, PostsCacheHelper.spannableCache.get(content.getId()), retryMode);
            }

            setUserInfo(content.getUser(), txtName, imgPhoto, imgTalent);
            txtDesc.setText(content.displayTime + " 发布");
            if (content.getTogetherInfo() != null) {
                TogetherInfo info = content.getTogetherInfo();
                // The route row needs a non-empty destination list, a departure time and a
                // departure; if any is missing the row is hidden.
                if (info.getLineDestination() != null && info.getLineDestination().size() > 0
                        && !TextUtils.isEmpty(info.getDepartureTime())
                        && !TextUtils.isEmpty(info.getLineDeparture())) {
                    mLLTopTogether.setVisibility(View.VISIBLE);
                    // A null route label or time label falls back to a fixed default text.
                    mTvTogetherLineName.setText(info.getLineName() == null ? "路线：" : info.getLineName());
                    if (mTogetherLineAdapter == null) {
                        mTogetherLineAdapter = new TogetherLineAdapter(mContext);
                        mTogetherLineDeparture.setAdapter(mTogetherLineAdapter);
                    }
                    // The adapter receives the departure followed by the destinations, as built by
                    // getParsed.
                    mTogetherLineAdapter.setDatas(getParsed(info.getLineDeparture(), info.getLineDestination()));
                    mTvTimeName.setText(info.getTimeName() == null ? "时间：" : info.getTimeName());
                    mTVDepartureTime.setText(info.getDepartureTime());
                } else {
                    mLLTopTogether.setVisibility(View.GONE);
                }
            } else {
                mLLTopTogether.setVisibility(View.GONE);
            }

            bindLocation(retryMode, datas.getGeo());

            // Comment count label; the comment button carries the post in its tag for onClick.
            drawComments(content, txtComment);
            if (btnComment != null) {
                // 绑定链接的关系
                btnComment.setTag(content);
                btnComment.setOnClickListener(this);
            }

            if (btnLike != null) {
                // 绑定链接的关系
                Object[] os = new Object[]{content, position};
                if (btnRetryPost != null) {
                    btnRetryPost.setTag(os);
                }
                btnLike.setTag(os);
                btnLike.setOnClickListener(this);
                // Reads mBindData, which was set to this post above.
                showLikeView();
            }
            // 设置内容
            if (TextUtils.isEmpty(content.getText())) {
                txtContent.setVisibility(View.GONE);
            } else {
                txtContent.setVisibility(View.VISIBLE);
            }
            if (mGroupPictures != null) {
                mGroupPictures.setPics(content, mBizFragment);
            }
            // The video block is shown only when the post has no pictures and has either a video
            // URL or a video object id.
            if ((content.getPic_urls() == null || content.getPic_urls().length == 0)
                    && (!StringUtils.isBlank(content.getVideoUrl()) || (content
                    .getVideoInfo() != null && !StringUtils.isBlank(content.getVideoInfo().getObject())))) {
                videocontain.setVisibility(View.VISIBLE);
                String vidoethubUrl = "";
                // Thumbnail priority: local file (wrapped with SchemeInfo.a), then the server
                // thumbnail, then the video cover image; if none exist the URL stays empty.
                if (!StringUtils.isBlank(content.getLocalvideoThub())) {
                    vidoethubUrl = SchemeInfo.a(content.getLocalvideoThub());
                } else if (!StringUtils.isBlank(content.getServerVideoThub())) {
                    vidoethubUrl = content.getServerVideoThub();
                } else if (content.getVideoInfo() != null && !StringUtils.isBlank(content.getVideoInfo().getCoverImg())) {
                    vidoethubUrl = content.getVideoInfo().getCoverImg();
                }
                String videoObject = "";
                if (!StringUtils.isBlank(content.getVideoUrl())) {
                    // The video object id is the last path segment, for example "media/v/abc123"
                    // gives "abc123"; a URL with no slash splits into one part and gives "".
                    String[] parts = content.getVideoUrl().split("/");
                    videoObject = parts.length > 1 ? parts[parts.length - 1] : "";
                } else {
                    videoObject = content.getVideoInfo().getObject();
                }
                videoThub.setTag(videoObject);
                videoThub.setImageUrl(vidoethubUrl);

                videoThub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click-tracking code sent depends on the hosting fragment type; then
                        // the detail page opens through whatever fragment is on top, not
                        // mBizFragment.
                        if (mBizFragment instanceof BaseSquareWrapperFragment) {
                            TripUserTrack.getInstance().uploadClickProps(v, "Video_Play", null, "181.8776066.6855695.0");
                        } else if (mBizFragment instanceof QwitterUserHomeFragment) {
                            TripUserTrack.getInstance().uploadClickProps(v, "Video_Play", null, "181.8951878.6857634.0");
                        }
                        TripBaseFragment fragment = OpenPageUtil.getActiveFragment2(RunningPageStack
                                .getTopActivity());
                        if (fragment != null && fragment instanceof BaseSquareFragment) {
                            ((BaseSquareFragment) fragment).gotoPostDetailPage(content);
                        }
                    }
                });
            } else {
                if (videocontain != null) {
                    videocontain.setVisibility(View.GONE);
                }
            }
            PostCardInfo postCardInfo = content.getPostCardInfo();
            // The link card is shown only for card style 1 or 2; other styles or no card info
            // remove it from the layout.
            if (postCardInfo != null && (postCardInfo.getCsstype() == 2 || postCardInfo.getCsstype() == 1)) {
                if (mCardView == null) {
                    mCardView = new PostCardView(mContext);
                    mCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Utils.uploadClickTrack(v, "WeiboLink_Open", null, "181.8776147.6782769.0");
                            // The URL opened is read from the card view's tag at click time.
                            ContentUtil.openFusionUrl(mBizFragment, (String) v.getTag());

                        }
                    });
                }
                mCardView.bindData(postCardInfo);

                // Adds the card only when it has no parent yet, so rebinding does not insert it
                // twice; it sits directly after the picture grid in the same LinearLayout.
                if (mCardView.getParent() == null) {
                    ((LinearLayout) mGroupPictures.getParent()).addView(mCardView, ((ViewGroup) mGroupPictures
                            .getParent()).indexOfChild(mGroupPictures) + 1);
                }
            } else if (mGroupPictures != null) {
                ((LinearLayout) mGroupPictures.getParent()).removeView(mCardView);
            }

            // Journey card: shown when the post has one. Title, subtitle and icon are set only
            // when non-blank, so a blank field leaves what the view showed before.
            if (content.getJourneyCard() == null) {
                mRlCard.setVisibility(View.GONE);
            } else {
                mRlCard.setVisibility(View.VISIBLE);
                mRlCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks the card again at click time and needs a fragment to open the
                        // forward URL; tracking is sent only from a BaseSquareFragment.
                        if (content.getJourneyCard() != null && mBizFragment != null) {
                            if (mBizFragment instanceof BaseSquareFragment) {
                                TripUserTrack.getInstance().uploadClickProps(v, "Button-Journey", null, "181.8776147.6782643.0");
                            }

                            // 跳转至行程页
                            OpenPageUtil.openPage2(mBizFragment, content.getJourneyCard().getForwardUrl());

                        }
                    }
                });
                if (!StringUtils.isBlank(content.getJourneyCard().getIconUrl())) {
                    mIvCardIcon.setImageUrl(content.getJourneyCard().getIconUrl());
                }
                if (!StringUtils.isBlank(content.getJourneyCard().getTitle())) {
                    mTvCardTitle.setText(content.getJourneyCard().getTitle());
                }
                if (!StringUtils.isBlank(content.getJourneyCard().getSubTitle())) {
                    mTvCardSubTitle.setText(content.getJourneyCard().getSubTitle());
                }
            }
            // Links the row's fixed retweeted post into each bound post, which changes that data
            // object.
            if (reStatus != null) {
                content.setRetweeted_status(reStatus);
            }
            // Non-zero retry mode marks a local post that is not published yet: the action bar,
            // menus and time are hidden and the retry tip is shown instead.
            if (retryMode != 0) {
                actionBar.setVisibility(View.GONE);
                btnMenus.setVisibility(View.GONE);
                btnMenusProxy.setVisibility(View.GONE);
                txtDesc.setVisibility(View.GONE);

                if (tipRetry != null) {
                    tipRetry.setClickable(false);
                    tipRetry.setVisibility(View.VISIBLE);
                }
                // Mode 2 shows the sending state, with no retry or delete buttons and a tip that
                // does nothing on tap.
                if (retryMode == 2) {

                    if (btnRetryPost != null) {
                        btnRetryPost.setVisibility(View.GONE);
                    }
                    if (btnDelPost != null) {
                        btnDelPost.setVisibility(View.GONE);
                    }
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.discovery_post_sending);
                    // Compound drawables need explicit bounds; here they use the drawable's
                    // minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    if (tipRetry != null) {
                        tipRetry.setCompoundDrawables(drawable, null, null, null);
                        tipRetry.setTextColor(Color.parseColor("#F5A623"));
                        tipRetry.setText("发布中...");
                    }

                } else {
                    // Any other non-zero mode counts as failed: retry and delete are shown, and
                    // tapping the tip toasts the post's error message when one exists.
                    if (btnRetryPost != null) {
                        btnRetryPost.setVisibility(View.VISIBLE);
                    }
                    if (btnDelPost != null) {
                        btnDelPost.setVisibility(View.VISIBLE);
                    }
                    if (tipRetry != null) {
                        tipRetry.setTextColor(Color.parseColor("#FF5B45"));
                        tipRetry.setText("未发布");

                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.discovery_retry_post);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tipRetry.setCompoundDrawables(drawable, null, null, null);
                        tipRetry.setClickable(true);
                        tipRetry.setOnClickListener(new OnSingleClickListener() {

                            @Override
                            public void onSingleClick(View v) {
                                if (!TextUtils.isEmpty(content.getErrorMsg()) && mBizFragment != null) {
                                    mBizFragment.toast(content.getErrorMsg(), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }

                }
                // Retry and delete read the post and position from this tag in onClick.
                Object[] os = new Object[]{content, position};
                if (btnRetryPost != null) {
                    btnRetryPost.setTag(os);
                    btnRetryPost.setOnClickListener(this);
                }
                if (btnDelPost != null) {
                    btnDelPost.setTag(os);
                    btnDelPost.setOnClickListener(this);
                }

            } else {
                // Normal published post: every view hidden in retry mode is shown again and the
                // retry controls are hidden, since the row may have shown a pending post before.
                actionBar.setVisibility(View.VISIBLE);
                btnMenus.setVisibility(View.VISIBLE);
                btnMenusProxy.setVisibility(View.VISIBLE);
                if (tipRetry != null) {
                    tipRetry.setVisibility(View.GONE);
                }
                txtDesc.setVisibility(View.VISIBLE);
                if (btnRetryPost != null) {
                    btnRetryPost.setVisibility(View.GONE);
                }
                if (btnDelPost != null) {
                    btnDelPost.setVisibility(View.GONE);
                }
                Object[] os = new Object[]{content, position};
                btnMenus.setTag(os);
                btnMenusProxy.setTag(os);
                // 绑定链接的关系
                btnMenusProxy.setOnClickListener(this);
                btnMenus.setOnClickListener(this);
            }
            // Source line is hidden for pending posts and for posts without a source.
            drawSource(content, content.getRetryPostMode() != 0);
            // Essence badge is shown only when attributes exist and give a non-blank icon URL.
            if (iconEssence != null) {
                if (content.getAttrs() != null) {
                    String essenceIcon = content.getAttrs().getEssenceIconUrl();
                    if (!StringUtils.isBlank(essenceIcon)) {
                        iconEssence.setVisibility(View.VISIBLE);
                        iconEssence.setImageUrl(essenceIcon);
                    } else {
                        iconEssence.setVisibility(View.GONE);
                    }
                } else {
                    iconEssence.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Draws prepared spannable text. For published posts (retryMode 0), the ellipsizing text view
     * gets a listener that opens the detail page through the top fragment; pending posts clear it
     * so their text does not navigate.
     */
    private void drawContent(StatusContent content, SpannableStringBuilder ssb, int retryMode) {
        txtContent.setText(ssb);
        if (txtContent instanceof EllipsizeTextView) {
            if (retryMode == 0) {
                ((EllipsizeTextView) txtContent).setListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TripBaseFragment fragment = OpenPageUtil.getActiveFragment2(RunningPageStack
                                .getTopActivity());
                        if (fragment != null && fragment instanceof BaseSquareFragment) {
                            ((BaseSquareFragment) fragment).gotoPostDetailPage(content);
                        }
                    }
                });
            } else {
                ((EllipsizeTextView) txtContent).setListener(null);
            }
        }
    }

    /**
     * Joins the departure and destinations into one list, for example "A" with ["B","C"] gives
     * ["A","B","C"]; an empty departure or an empty or null destination list gives an empty list.
     */
    private List<String> getParsed(String lineDeparture, List<String> lineDestination) {
        List list = new ArrayList<>();
        if (!TextUtils.isEmpty(lineDeparture) && lineDestination != null && lineDestination.size() != 0) {
            list.add(lineDeparture);
            Iterator it = lineDestination.iterator();
            while (it.hasNext()) {
                String dest = (String) it.next();
                list.add(dest);
            }
        }
        return list;
    }

    /**
     * getSource is called twice on the shown path; it returns null when there is no source, which
     * hides the view.
     */
    private void drawSource(StatusContent content, boolean isRetry) {
        if (txtSource != null) {
            if (getSource(content) == null || isRetry) {
                txtSource.setVisibility(View.GONE);
            } else {
                txtSource.setVisibility(View.VISIBLE);
                txtSource.setText(getSource(content));
            }
        }
    }

    /**
     * An empty or zero count shows the COMMENT label; a positive count is formatted by
     * AisenUtils.formatCount, and a negative count also falls back to the label. The count string
     * goes through Integer.parseInt.
     */
    private void drawComments(StatusContent content, TextView txtComment) {

        if (TextUtils.isEmpty(content.getComments_count()) || (Integer.parseInt(content.getComments_count()) == 0)) {
            txtComment.setText(COMMENT);
        } else {
            txtComment.setVisibility(View.VISIBLE);
            int comments = Integer.parseInt(content.getComments_count());
            if (comments > 0) {
                txtComment.setText(AisenUtils.formatCount(mContext, comments));
            } else {
                txtComment.setText(COMMENT);
            }
        }
    }

    /**
     * Positive like counts are formatted and others show the PRAISE label; the text is opaque red
     * when liked and translucent black otherwise.
     */
    private void drawLikes(Context mContext, StatusContent content, TextView txtLike) {
        if (content != null) {
            if (content.getAttitudes_count() > 0) {
                txtLike.setText(AisenUtils.formatCount(mContext, content.getAttitudes_count()));
            } else {
                txtLike.setText(PRAISE);
            }
            txtLike.setTextColor(content.isLiked() ? 0xffff5b45 : 0x69000000);
        }
    }

    /**
     * Prefixes the source name with a fixed label, or returns null when the source is empty so
     * drawSource hides the line.
     */
    protected String getSource(StatusContent content) {
        return !TextUtils.isEmpty(content.getSource()) ? ("来自  " + content.getSource()) : null;
    }

    /**
     * A null user leaves name and avatar as they were. Otherwise the avatar and name carry the
     * user in their tags for onClick, an empty avatar URL falls back to the bundled default
     * avatar, and the badge shows only with a non-blank type URL.
     */
    private void setUserInfo(WeiBoUser user, TextView txtName, CircleImageView imgPhoto, ZenvelixImageView imgTalent) {
        if (user != null) {
            imgPhoto.setTag(user);
            imgPhoto.setOnClickListener(this);
            txtName.setTag(user);
            txtName.setOnClickListener(this);
            txtName.setText(AisenUtils.getUserName(user));
            if (!TextUtils.isEmpty(user.getProfile_image_url())) {
                imgPhoto.setImageUrl(user.getProfile_image_url());
            } else {
                imgPhoto.setImageUrl(SchemeInfo.a(R.drawable.ic_zenvelix_default_avatar));
            }
            if (!StringUtils.isBlank(user.getTypeUrl())) {
                imgTalent.setVisibility(View.VISIBLE);
                imgTalent.setImageUrl(user.getTypeUrl());
            } else {
                imgTalent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the animation from mBindData's liked flag, setting the unlike animation when liked
     * and the like animation when not, then redraws the count and color.
     */
    private void showLikeView() {
        if (mBindData.isLiked()) {
            VoteManager.setUnlikeAnimation((ZenvelixLottieView) lottieLike);
        } else {
            VoteManager.setLikeAnimation((ZenvelixLottieView) lottieLike);
        }
        drawLikes(mContext, mBindData, txtLike);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgPhoto || id == R.id.txtName) {

            WeiBoUser user = (WeiBoUser) v.getTag();

            if (mBizFragment == null) {
                return;
            }

            ContentUtil.openUserProfile(mBizFragment.getActivity(), user);

        } else if (id == R.id.btnCmt) {
            StatusContent status = (StatusContent) v.getTag();
            if (mBizFragment == null) {
                return;
            }

            // Comment taps open the detail page with the keyboard only when the host is a
            // BaseSquareFragment.
            if (mBizFragment != null && (mBizFragment instanceof BaseSquareFragment)) {
                ((BaseSquareFragment) mBizFragment).gotoPostDetailPageAndOpenKeyboard(status);
            }

        } else if (id == R.id.btnLike) {
            StatusContent status = (StatusContent) ((Object[]) v.getTag())[0];
            // Default biz type used when the post carries none.
            int bizType = 1400;
            if (status.getAppBizType() != null) {
                bizType = status.getAppBizType().intValue();
            }
            // Records the tapped post before the request so the success listener updates that
            // exact object even if the row is rebound meanwhile.
            mLikingStatus = status;
            mLikeOperateUtils.toggleLikeByBizType(mContext, bizType, status.isLiked(), status.getId());
        } else if (id == R.id.btnMenus || id == R.id.menu_proxy) {
            fireActionMenu(v);
        } else if (id == R.id.retry_post) {
            if (mBizFragment != null) {
                Object[] object = (Object[]) v.getTag();
                StatusContent status = (StatusContent) object[0];
                // The position is stored as a boxed int and read back through its string form.
                int pos = Integer.parseInt(object[1].toString());
                if (mBizFragment != null && (mBizFragment instanceof BaseSquareFragment)) {
                    ((BaseSquareFragment) mBizFragment).retryLocalPost(v, status, pos);
                }
            }
        } else if (id == R.id.del_post) {
            if (mBizFragment != null) {
                Object[] object = (Object[]) v.getTag();
                StatusContent status = (StatusContent) object[0];
                int pos = Integer.parseInt(object[1].toString());
                if (mBizFragment != null && (mBizFragment instanceof BaseSquareFragment)) {
                    ((BaseSquareFragment) mBizFragment).delLocalPost(v, status, pos);
                }
            }
        }

    }

    /**
     * Builds the menu helper from the tag's position, type 1 and the bound post's jump info, then
     * lets a BaseSquareFragment host show the menu for that post.
     */
    private void fireActionMenu(View v) {
        if (mBizFragment != null) {
            Object[] object = (Object[]) v.getTag();
            StatusContent status = (StatusContent) object[0];
            int pos = Integer.parseInt(object[1].toString());
            QwitterOperHelper qwharr = new QwitterOperHelper();
            qwharr.setStatus(pos);
            qwharr.setType(1);
            qwharr.jumpInfo = mRetryJumpInfo;
            if (mBizFragment != null && (mBizFragment instanceof BaseSquareFragment)) {
                ((BaseSquareFragment) mBizFragment).menuActions(v, status, qwharr);
            }
        }
    }

    /**
     * Turns each ColorSpan in the parsed text into a clickable span with the same range, flags and
     * color. A span without a URL opens the post's detail page, and one with a URL opens that URL.
     * A span with a negative start or a start after its end is removed and not replaced.
     */
    public static SpannableStringBuilder generateSpannableStringBuilder(Spanned text, final StatusContent content,
                                                                        final Fragment fragment) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        ColorSpan[] spans = ssb.getSpans(0, text.length(), ColorSpan.class);
        for (final ColorSpan span : spans) {
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            int flags = ssb.getSpanFlags(span);
            // The old span is removed before the new one is set on the same range, so one range
            // never holds both.
            ssb.removeSpan(span);

            if (start <= end && start >= 0) {
                if (TextUtils.isEmpty(span.getUrl())) {
                    StatusClickSpan clickableSpan = new StatusClickSpan(span.getColor(), content);
                    ssb.setSpan(clickableSpan, start, end, flags);
                } else {
                    PostClickSpan clickableSpan = new PostClickSpan(span.getColor(), span.getUrl());
                    ssb.setSpan(clickableSpan, start, end, flags);
                }
            }
        }
        return ssb;
    }

    /**
     * Clickable text that opens the given post's detail page through the fragment on top of the
     * page stack at click time; the static class keeps no row or fragment reference.
     */
    private static class StatusClickSpan extends ClickableSpan {
        private int color;
        private StatusContent content;

        public StatusClickSpan(int color, StatusContent content) {
            this.color = color;
            this.content = content;
        }

        @Override
        public void onClick(View widget) {
            TripBaseFragment fragment = OpenPageUtil.getActiveFragment2(RunningPageStack.getTopActivity());
            if (fragment != null && fragment instanceof BaseSquareFragment) {
                ((BaseSquareFragment) fragment).gotoPostDetailPage(content);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Clickable text that opens its URL through the active fragment of the top activity; nothing
     * happens when no active fragment is found.
     */
    public static class PostClickSpan extends ClickableSpan {
        private int color;
        private String url;

        public PostClickSpan(int color, String url) {
            this.color = color;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            final TripBaseFragment fragment = OpenPageUtil
                    .getActiveFragment2(RunningPageStack.getTopActivity());

            if (fragment != null) {
                ContentUtil.openFusionUrl(fragment, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

}
