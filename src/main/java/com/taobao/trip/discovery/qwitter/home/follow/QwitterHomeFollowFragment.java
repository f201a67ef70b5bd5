/*
 * Shows the feed of posts from followed accounts in a pull-to-refresh list, loading pages from the
 * network and putting the user's locally cached publishing and failed posts at the top.
 * launchRequestFromNet fills mLinkedDataList. A first-page response goes through setNewPostData,
 * which merges cached posts on the main thread, while later pages are appended to the adapter.
 * Publish results from PublishResultManager update post states, and login broadcasts replay a
 * pending follow or like on the item at currentItemPosition. onCreate registers the login
 * receiver, onViewCreated builds the UI before initSomeUtils wires the adapter callback, and
 * onDestroy unregisters both listeners.
 */
package com.taobao.trip.discovery.qwitter.home.follow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvelix.commonui.tbrefreshview.TBHeaderBaseContainer;
import com.zenvelix.commonui.tbrefreshview.TBHeaderContainer;
import com.zenvelix.commonui.tbrefreshview.TBLoadMoreFooterView;
import com.zenvelix.commonui.tbrefreshview.TBSwipeRefreshLayout;
import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.LoginAction;
import com.taobao.trip.common.util.LoginUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.Validate;
import com.taobao.trip.discovery.qwitter.home.HomeConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.view.DiscoveryLinearLayoutManager;
import com.taobao.trip.discovery.qwitter.home.follow.adapter.QwitterHomeFollowListAdapter;
import com.taobao.trip.discovery.qwitter.home.follow.converter.JumpInfoModelConverter;
import com.taobao.trip.discovery.qwitter.home.follow.model.AttentionRelationDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.model.CommunityDeatilDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.model.FollowListDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.model.LikeDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.mtop.GetFollowInfoListNet;
import com.taobao.trip.discovery.qwitter.home.follow.mtop.OperateAttentionRelation;
import com.taobao.trip.discovery.qwitter.home.follow.mtop.OperateLikeNet;
import com.taobao.trip.discovery.qwitter.home.follow.utils.LikeOperateUtils;
import com.taobao.trip.discovery.qwitter.home.follow.utils.TellFragmentDoSomethingCallback;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;
import com.taobao.trip.discovery.qwitter.home.widget.TBSwipeRefreshLayoutWapper;
import com.taobao.trip.discovery.qwitter.home.widget.TRecyclerViewWapper;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.square.common.PublishResultManager;
import com.taobao.trip.login.LoginManager;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Tab fragment for the follow feed; mRefreshLayout and mContentList are not declared here, so they
 * are fields inherited from BaseTabFragment. The several public static fields are shared by every
 * instance of this fragment.
 */
public class QwitterHomeFollowFragment extends BaseTabFragment {
    private static final String TAG = "HomeFollowFragment";
    /**
     * Working list rebuilt on each successful response: it is cleared and filled with that page,
     * and for the first page the recommendation cell and cached posts are pushed to its head with
     * addFirst, which is why it is a LinkedList. For a load-more page it holds only the new page,
     * which is appended to the adapter.
     */
    private LinkedList<FollowListDataModel.DataBean.ListBeanX> mLinkedDataList = new LinkedList<>();
    private DiscoveryLinearLayoutManager mLinearLayoutManager;
    private QwitterHomeFollowListAdapter mFollowListAdapter;
    /**
     * Both codes are compared with LoginUtils.requestCode when a login succeeds, to decide whether
     * a like or a follow should be sent again; any other code reloads the feed instead.
     */
    private static final int LIKE_OPERATE = 1;
    private static final int ATTENTION_OPERATE = 2;
    /**
     * Set from each response's hasAttention string: "false" gives false, any other non-empty value
     * gives true, and an empty value keeps the previous state. addRecommandTextCellModel reads it
     * to decide on the recommendation cell.
     */
    public static boolean hasAttention = false;
    /**
     * Created in initUI; here it only dismisses the progress dialog when a feed request fails.
     */
    UIHelper mUIHelper;
    /**
     * The stub is inflated at most once by showErrorPage, which then keeps the inflated view in
     * mErrorView and only toggles its visibility.
     */
    private ViewStub mErrorPage;
    private View mErrorView;
    /**
     * Latest feed response, including load-more pages; it supplies hasMore and queryContext to
     * shouldLoadMore and the validation rules used when a failed post is resent.
     */
    private FollowListDataModel mFollowListData;

    // position of the item the user last operated on
    public static int currentItemPosition = -1;

    /**
     * Detail of the most recently published post, parsed in the publish listener's onSuccess; the
     * POST_SUCCESS branch of setNewPostData copies its jump info onto the matching list item.
     */
    private CommunityDeatilDataModel model;
    /**
     * Bound to the main looper so setNewPostData mutates the list and the adapter on the UI
     * thread, whichever thread the publish listener is called on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both cached-post lists are cleared and reloaded from PostsCacheHelper right before each use,
     * so they only mirror the cache at that moment.
     */
    private List<PublishPostBean> publishingPostBeanList = new ArrayList<>();
    private List<PublishPostBean> failedPostBeanList = new ArrayList<>();
    /**
     * Status codes stored on a list item with setPostStatus; POST_CHECKING replaces POST_SUCCESS
     * for video posts once publishing succeeds.
     */
    private static final int POST_SENDING = 1;
    private static final int POST_SUCCESS = 2;
    private static final int POST_FAILED = 3;
    private static final int POST_CHECKING = 4;
    /**
     * Guards shouldLoadMore against firing overlapping page requests; it is set before a request
     * is considered and reset in every callback of launchRequestFromNet.
     */
    private boolean isLoadingMore = false;
    /**
     * Scratch flag reused by both merge loops in setNewPostData, reset to false before checking
     * each cached post.
     */
    private boolean cachePostHasExisted = false;
    /**
     * Type values received by the adapter callback in initSomeUtils: one reopens the publish page
     * for a failed post, the other deletes it from the cache.
     */
    private static final int RESEND_POST = 1;
    private static final int DELETE_POST = 2;
    private PublishResultManager mPublishResultManager;
    // position of the locally published post the user last operated on
    public static int currentNewPostItemPosition = -1;
    // type of the locally published post the user last operated on
    public static int currentNewPostItemType = -1;
    /**
     * Values of currentNewPostItemType that getValidate maps to the note and the together-card
     * validation rules; any other value gives an empty Validate.
     */
    private static final int TYPE_NOTE = 1;
    private static final int TYPE_COMPANY = 5;

    /**
     * Creates the receiver once and registers it on the application context for seven login
     * actions. Only login success and logout are acted on; the other actions reach the switch and
     * are ignored. Any exception during setup is caught and logged, so the fragment keeps working
     * without login updates.
     */
    private void registerLoginReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
            filter.addAction(LoginAction.NOTIFY_LOGIN_FAILED.name());
            filter.addAction(LoginAction.NOTIFY_LOGIN_CANCEL.name());
            filter.addAction(LoginAction.NOTIFY_USER_LOGIN.name());
            filter.addAction(LoginAction.NOTIFY_LOGOUT.name());
            filter.addAction(LoginAction.SSO_LOGIN_ACTION.name());
            filter.addAction(LoginAction.SSO_LOGOUT_ACTION.name());
            // The priority only changes delivery order for ordered broadcasts; normal broadcasts
            // ignore it.
            filter.setPriority(1000);
            // Lazily created so a second registration reuses the same receiver object that
            // onDestroy unregisters.
            if (mLoginBroadcastReceiver == null) {
                mLoginBroadcastReceiver = new
                        BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // LoginAction.valueOf works on the action string because the
                                // filter only admits actions built from LoginAction names.
                                if (null != intent) {
                                    LoginAction action = LoginAction.valueOf(intent.getAction());
                                    // The request code is read from the static LoginUtils field
                                    // when the broadcast arrives, so it reflects whichever login
                                    // request was made last.
                                    int requestCode = LoginUtils.requestCode;
                                    Log.d(TAG, "Login1 requestCode = " + requestCode + ",action:" + action);
                                    switch (action) {
                                        case NOTIFY_LOGIN_SUCCESS: {
                                            onLoginSuccess(requestCode);
                                            break;
                                        }
                                        case NOTIFY_LOGOUT: {
                                            onLogoutSuccess(requestCode);
                                            break;
                                        }
                                    }
                                }
                            }
                        };
            }
            // Registered on the application context rather than the activity; the matching
            // unregisterReceiver call is in onDestroy.
            StaticContext.application().registerReceiver(mLoginBroadcastReceiver, filter);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    private BroadcastReceiver mLoginBroadcastReceiver;

    /**
     * Returns the posts from loadAllPosts followed by the publishing posts. The publishing list is
     * loaded first but appended last. With an empty user id nothing is loaded and an empty list,
     * never null, is returned.
     */
    private List<PublishPostBean> getAllPostCaches(String userId) {
        List<PublishPostBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(userId)) {
            ArrayList<PublishPostBean> publishingList = PostsCacheHelper.loadPublishingPosts(getContext(), userId);
            list.addAll(PostsCacheHelper.loadAllPosts(getContext(), userId));
            list.addAll(publishingList);
        }
        return list;
    }

    /**
     * In this fragment the posts returned by loadAllPosts are treated as failed posts; an empty
     * user id gives an empty list.
     */
    private List<PublishPostBean> getAllFailedPostCaches(String userId) {
        List<PublishPostBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(userId)) {
            list.addAll(PostsCacheHelper.loadAllPosts(getContext(), userId));
        }
        return list;
    }

    /**
     * Publishing posts still in the cache for this user; an empty user id gives an empty list.
     */
    private List<PublishPostBean> getAllPublishingPostCaches(String userId) {
        List<PublishPostBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(userId)) {
            list.addAll(PostsCacheHelper.loadPublishingPosts(getContext(), userId));
        }
        return list;
    }

    // Merges cached posts into the list, or updates a post's state after publishing succeeded or failed
    private void setNewPostData(final int type, final String cacheName, final PublishPostBean bean) {
        // Every branch runs later on the main looper, so cacheName and bean must be final and are
        // read when the runnable executes, not when it is posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    // Merge step for a first-page load: reloads both cache lists and prepends each
                    // cached post that is not already at the head of mLinkedDataList.
                    case POST_SENDING:
                        {
                            failedPostBeanList.clear();
                            failedPostBeanList.addAll(getAllFailedPostCaches(LoginManager.getInstance().getUserId()));
                            publishingPostBeanList.clear();
                            publishingPostBeanList.addAll(getAllPublishingPostCaches(LoginManager.getInstance().getUserId()));
                            com.taobao.trip.discovery.util.TLog.d(TAG, " ------ add cached posts" + String.valueOf(publishingPostBeanList));

                            // Failed posts are walked from last to first and each is added with
                            // addFirst, which keeps their cache order: failed [A, B] is handled as
                            // B then A and yields [A, B, ...].
                            for (int i = failedPostBeanList.size() - 1; i >= 0; i--) {
                                cachePostHasExisted = false;
                                // Duplicate check: the scan moves down from the top while items
                                // carry a post id and stops at the first item whose post id is
                                // empty, so only the leading run of items with ids is compared
                                // with the cache name.
                                for (int i1 = 0; i1 < mLinkedDataList.size(); i1++) {
                                    if (!TextUtils.isEmpty(mLinkedDataList.get(i1).getPostId())) {
                                        if (mLinkedDataList.get(i1).getPostId().equals(failedPostBeanList.get(i).getCacheName())) {
                                            cachePostHasExisted = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }

                                }
                                if (!cachePostHasExisted) {
                                    FollowListDataModel.DataBean.ListBeanX failedPostItemModel = setNewPostItemInfo(failedPostBeanList.get(i));
                                    if (failedPostItemModel != null) {
                                        failedPostItemModel.setPostStatus(POST_FAILED);
                                        failedPostItemModel.setErrorMsg(failedPostBeanList.get(i).getErrorMsg());
                                        mLinkedDataList.addFirst(failedPostItemModel);
                                    }
                                }
                            }
                            // Publishing posts are walked forward and each is added with addFirst,
                            // so they end up above the failed posts in reverse cache order:
                            // publishing [P, Q] over failed [A, B] gives [Q, P, A, B, ...].
                            for (PublishPostBean publishingBean : publishingPostBeanList) {
                                cachePostHasExisted = false;
                                for (int i1 = 0; i1 < mLinkedDataList.size(); i1++) {
                                    if (!TextUtils.isEmpty(mLinkedDataList.get(i1).getPostId())) {
                                        if (mLinkedDataList.get(i1).getPostId().equals(publishingBean.getCacheName())) {
                                            cachePostHasExisted = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                if (!cachePostHasExisted) {
                                    FollowListDataModel.DataBean.ListBeanX publishingPostItemModel = setNewPostItemInfo(publishingBean);
                                    if (publishingPostItemModel != null) {
                                        publishingPostItemModel.setPostStatus(POST_SENDING);
                                        mLinkedDataList.addFirst(publishingPostItemModel);
                                    }
                                }
                            }
                            // The whole list is handed to the adapter and the view jumps to the
                            // top so the freshly merged cached posts are visible.
                            mFollowListAdapter.setData(mLinkedDataList);
                            mContentList.scrollToPosition(0);
                        }
                        break;
                    // Marks the item whose post id equals cacheName as published: VIDEO-style
                    // items get POST_CHECKING and any other style, including an empty one, gets
                    // POST_SUCCESS. The walk stops at the first item with an empty post id, and
                    // also on the first item when cacheName is empty.
                    case POST_SUCCESS:
                        for (FollowListDataModel.DataBean.ListBeanX failedPostItemModel : mFollowListAdapter.getData()) {
                            String postId = failedPostItemModel.getPostId();
                            if (!TextUtils.isEmpty(postId) && !TextUtils.isEmpty(cacheName)) {
                                if (postId.equals(cacheName)) {
                                    if (!TextUtils.isEmpty(failedPostItemModel.getStyle())) {
                                        if ("VIDEO".equals(failedPostItemModel.getStyle())) {
                                            failedPostItemModel.setPostStatus(POST_CHECKING);
                                        } else {
                                            failedPostItemModel.setPostStatus(POST_SUCCESS);
                                        }
                                    } else {
                                        failedPostItemModel.setPostStatus(POST_SUCCESS);
                                    }
                                    if (model != null && model.getJumpInfo() != null) {
                                        // Items built by setNewPostItemInfo always carry one
                                        // sub-item at index 0, which receives the converted jump
                                        // info of the published post.
                                        failedPostItemModel.getList().get(0).setJumpInfo(JumpInfoModelConverter.convertDetailJumpInfo(model.getJumpInfo()));
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                        // The adapter is refreshed only when it holds data; the item objects were
                        // changed in place, so no new list is passed.
                        if (CollectionUtils.isNotEmpty(mFollowListAdapter.getData())) {
                            mFollowListAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Same matching rule as POST_SUCCESS, but the matched item is marked failed
                    // and takes its error message from the bean given by the publish listener.
                    case POST_FAILED:
                        for (FollowListDataModel.DataBean.ListBeanX failedPostItemModel : mFollowListAdapter.getData()) {
                            String postId = failedPostItemModel.getPostId();
                            if (!TextUtils.isEmpty(postId) && !TextUtils.isEmpty(cacheName)) {
                                if (postId.equals(cacheName)) {
                                    failedPostItemModel.setPostStatus(POST_FAILED);
                                    failedPostItemModel.setErrorMsg(bean.getErrorMsg());
                                }
                            } else {
                                break;
                            }
                        }
                        if (CollectionUtils.isNotEmpty(mFollowListAdapter.getData())) {
                            mFollowListAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds a list item for a locally cached post.
     */
    private FollowListDataModel.DataBean.ListBeanX setNewPostItemInfo(PublishPostBean postBean) {
        // Builds a complete nested item for a cached post, wiring every inner bean first so later
        // setters never meet a null. One of three shapes is chosen: a together card when a
        // departure is set, an image note when video info exists without cover image or video URL,
        // and otherwise a video note. The user fields come from LoginManager and HomeConfig, the
        // counters start at "0", and the result is never null.
        FollowListDataModel.DataBean.ListBeanX followListBean = new FollowListDataModel.DataBean.ListBeanX();
        List<FollowListDataModel.DataBean.ListBeanX.ListBean> listBeans = new ArrayList<>();
        FollowListDataModel.DataBean.ListBeanX.ListBean listBean = new FollowListDataModel.DataBean.ListBeanX.ListBean();
        TripJumpInfo tripJumpInfo = new TripJumpInfo();
        FollowListDataModel.DataBean.ListBeanX.ListBean.FeatureBeanXXXX listFeature = new FollowListDataModel.DataBean.ListBeanX.ListBean.FeatureBeanXXXX();
        FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX featureBeanX = new FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX();
        FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.FeatureBeanXX userFeature = new FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.FeatureBeanXX();
        FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.JumpInfoBeanX jumpInfoBeanX = new FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX.JumpInfoBeanX();
        FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX userInfoBeanX = new FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX();
        userInfoBeanX.setJumpInfo(jumpInfoBeanX);
        userInfoBeanX.setFeature(userFeature);
        listBean.setFeature(listFeature);
        listBean.setJumpInfo(tripJumpInfo);
        // The date is the device's current time, so a cached post looks freshly created each time
        // it is merged.
        listBean.setDate(getCurrrentDate());
        listBeans.add(listBean);
        featureBeanX.setUserInfo(userInfoBeanX);
        followListBean.setFeature(featureBeanX);
        followListBean.setList(listBeans);
        // The cache name becomes the post id; setNewPostData and the resend and delete callbacks
        // later find this item by comparing post id with cache name.
        if (!TextUtils.isEmpty(postBean.getCacheName())) {
            followListBean.setPostId(postBean.getCacheName());
        }
        if (!TextUtils.isEmpty(postBean.getDeparture())) {
            followListBean.setType("TOGETHER_CARD");
            followListBean.setDescription("\u7ed3\u4f34");
            followListBean.setStyle("MUTI_IMAGE");
            List<String> imageUrls = new ArrayList<>();
            if (postBean.getMediaInfos() != null) {
                for (MediaInfo mediaInfo : postBean.getMediaInfos()) {
                    if (mediaInfo != null) {
                        imageUrls.add(mediaInfo.getUrl());
                    }
                }
            }
            // Null MediaInfo entries are skipped, so the image list can be shorter than the cached
            // media list; with no media list at all the image list is empty.
            followListBean.getList().get(0).setImages(imageUrls);
            if (!TextUtils.isEmpty(postBean.getDepartureTime())) {
                followListBean.getList().get(0).getFeature().setTogetherStartTime(postBean.getDepartureTime() + "\u51fa\u53d1");
            }
            // The departure is always first in the destination list, but the list is stored only
            // when the post has at least one destination: departure X with destinations [Y, Z]
            // gives [X, Y, Z].
            List<String> destinations = new ArrayList<>();
            destinations.add(postBean.getDeparture());
            if (!CollectionUtils.isEmpty(postBean.getDestination())) {
                destinations.addAll(postBean.getDestination());
                followListBean.getList().get(0).getFeature().setTogetherDestination(destinations);
            }
        } else if ((postBean.getVideoInfo() != null && TextUtils.isEmpty(postBean.getVideoInfo().getCoverImg())
                && TextUtils.isEmpty(postBean.getVideoUrl()))) {
            // Image-note branch; unlike the together card, the image list is set only when the
            // post has a media list.
            followListBean.setType("NOTE_CARD");
            followListBean.setDescription("\u65c5\u884c\u7b14\u8bb0");
            followListBean.setStyle("MUTI_IMAGE");
            List<String> imageUrls = new ArrayList<>();
            if (postBean.getMediaInfos() != null) {
                for (MediaInfo mediaInfo : postBean.getMediaInfos()) {
                    if (mediaInfo != null) {
                        imageUrls.add(mediaInfo.getUrl());
                    }
                }
                followListBean.getList().get(0).setImages(imageUrls);
            }
        } else {
            // Video-note branch: the local thumbnail is preferred as cover, then the uploaded
            // video's cover image; with neither, no cover is set.
            followListBean.setType("NOTE_CARD");
            followListBean.setDescription("\u65c5\u884c\u7b14\u8bb0");
            followListBean.setStyle("VIDEO");
            if (!TextUtils.isEmpty(postBean.getLocalvideoThub())) {
                followListBean.getList().get(0).getFeature().setVideoCoverImage(postBean.getLocalvideoThub());
            } else if (postBean.getVideoInfo() != null && !TextUtils.isEmpty(postBean.getVideoInfo().getCoverImg())) {
                followListBean.getList().get(0).getFeature().setVideoCoverImage(postBean.getVideoInfo().getCoverImg());
            }
        }
        if (!TextUtils.isEmpty(LoginManager.getInstance().getHeadPicLink())) {
            followListBean.getFeature().getUserInfo().setIconImg(LoginManager.getInstance().getHeadPicLink());
        }
        if (!TextUtils.isEmpty(LoginManager.getInstance().getUserNick())) {
            followListBean.getFeature().getUserInfo().setTitle(LoginManager.getInstance().getUserNick());
        }
        if (!TextUtils.isEmpty(postBean.getContent())) {
            followListBean.getList().get(0).setSubTitle(postBean.getContent());
        }
        if (!TextUtils.isEmpty(postBean.getCityName())) {
            followListBean.getList().get(0).getFeature().setCity(postBean.getPoiCityName());
        }
        if (!TextUtils.isEmpty(postBean.getAddress())) {
            followListBean.getList().get(0).getFeature().setPoiName(postBean.getPoiName());
        }
        // Counters are stored as strings; the like handlers later parse them with
        // Integer.parseInt, so they must stay decimal integers.
        followListBean.getList().get(0).setViewCount("0");
        followListBean.getList().get(0).setCommmentCount("0");
        followListBean.getList().get(0).setLikeCount("0");
        // The user header of a cached post gets the jump info and level icon held in HomeConfig,
        // when those are set.
        if (HomeConfig.jumpInfo != null) {
            followListBean.getFeature().getUserInfo().setTripJumpInfo(HomeConfig.jumpInfo);
        }
        if (!TextUtils.isEmpty(HomeConfig.homeUrl)) {
            followListBean.getFeature().getUserInfo().getFeature().setUserLevelIcon(HomeConfig.homeUrl);
        }
        return followListBean;
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone; a new
     * SimpleDateFormat is made on every call because instances are not safe to share between
     * threads.
     */
    private String getCurrrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = dateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The login receiver lives for the fragment's whole lifetime, not just its view, and is
     * released in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLoginReceiver();
    }

    /**
     * Inflated without attaching to the container; the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_qwitter_home_follow_fragment, container, false);
        return view;
    }

    /**
     * initUI must run first because initSomeUtils sets a callback on the adapter that initUI
     * creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        initSomeUtils();
    }

    /**
     * Removes the publish listener from the shared manager and unregisters the login receiver;
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * which the catch absorbs.
     */
    @Override
    public void onDestroy() {
        if (mPublishResultManager != null) {
            mPublishResultManager.unregisterListener(mPublishResultListener);
        }
        try {
            StaticContext.application().unregisterReceiver(mLoginBroadcastReceiver);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
        super.onDestroy();
    }

    /**
     * Called after login; resumes the follow or like operation that required it.
     */
    protected void onLoginSuccess(int requestCode) {

        // A login not tied to a like or follow reloads the first page; a like or follow login
        // instead replays that action on the item at currentItemPosition, and only when that
        // position is not negative.
        if (requestCode != ATTENTION_OPERATE && requestCode != LIKE_OPERATE) {
            launchRequestFromNet(null);
        }
        if (currentItemPosition >= 0) {
            List<FollowListDataModel.DataBean.ListBeanX> list = mFollowListAdapter.getData();
            // Follow replay needs a title, isAttention and userAttentionNick: isAttention "2"
            // sends operate 1, "1" sends operate 2, and any other value sends nothing.
            if (requestCode == ATTENTION_OPERATE) {
                if (CollectionUtils.isNotEmpty(list) && list.get(currentItemPosition) != null
                        && list.get(currentItemPosition).getFeature() != null
                        && list.get(currentItemPosition).getFeature().getUserInfo() != null) {
                    FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX userInfo = list.get(currentItemPosition).getFeature().getUserInfo();
                    if (userInfo.getFeature() != null && !TextUtils.isEmpty(userInfo.getTitle()) && !TextUtils.isEmpty(userInfo.getFeature().getIsAttention())
                            && !TextUtils.isEmpty(userInfo.getFeature().getUserAttentionNick())) {
                        String isAttention = userInfo.getFeature().getIsAttention();
                        String userAttentionNick = userInfo.getFeature().getUserAttentionNick();
                        if ("2".equals(isAttention)) {
                            sendAttentionOperationStatusToNet(userAttentionNick, 1);
                        } else if ("1".equals(isAttention)) {
                            sendAttentionOperationStatusToNet(userAttentionNick, 2);
                        }
                    }
                }
            }
            // Like replay toggles the current state: isLike "true" sends an unlike (2), and any
            // other non-empty value sends a like (1), for example "false" gives
            // sendLikeStatusToNet(type, 1, id). An empty like type, flag or id sends nothing.
            if (requestCode == LIKE_OPERATE) {
                if (CollectionUtils.isNotEmpty(list) && list.get(currentItemPosition) != null
                        && CollectionUtils.isNotEmpty(list.get(currentItemPosition).getList())
                        && list.get(currentItemPosition).getList().get(0) != null) {
                    FollowListDataModel.DataBean.ListBeanX.ListBean itemBean = list.get(currentItemPosition).getList().get(0);
                    String isLike = itemBean.getIsLike();
                    String id = itemBean.getId();
                    if (itemBean.getFeature() != null && !TextUtils.isEmpty(itemBean.getFeature().getContentLikeType())
                            && !TextUtils.isEmpty(isLike) && !TextUtils.isEmpty(id)) {
                        if ("true".equals(isLike)) {
                            sendLikeStatusToNet(itemBean.getFeature().getContentLikeType(), 2, id);
                        } else {
                            sendLikeStatusToNet(itemBean.getFeature().getContentLikeType(), 1, id);
                        }
                    }
                }

            }
        }
    }


    /**
     * Any logout reloads the first page so the feed matches the new account state; the request
     * code is ignored.
     */
    protected void onLogoutSuccess(int requestCode) {
        launchRequestFromNet(null);
    }

    /**
     * Sets up pull-to-refresh, builds the RecyclerView in code, attaches the adapter and starts
     * the first-page request. Nothing happens when the fragment has no view.
     */
    private void initUI() {
        View view = getView();
        if (view != null) {
            mUIHelper = new UIHelper(getActivity());
            mErrorPage = (ViewStub) view.findViewById(R.id.viewstub_net_error);

            mRefreshLayout = (TBSwipeRefreshLayoutWapper) view.findViewById(R.id.refresh_view);
            // The layout's own load-more is off because paging is driven by shouldLoadMore as the
            // list scrolls.
            mRefreshLayout.enableLoadMore(false);
            mRefreshLayout.enablePullRefresh(true);
            mRefreshLayout.enableSecondFloor(false);
            mRefreshLayout.setDragRate(0.8F);
            mRefreshLayout.setRefreshOffset(0);
            mRefreshLayout.setDistanceToSecondFloor(200);
            mRefreshLayout.setHeaderView(new TBHeaderContainer(getContext()));
            mRefreshLayout.setFooterView(new TBLoadMoreFooterView(getContext()));
            // Pulling down always requests the first page; the state-change and pull-distance
            // callbacks are left empty.
            mRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    launchRequestFromNet(null);
                }

                @Override
                public void onRefreshStateChanged(TBHeaderBaseContainer.RefreshState oldState, TBHeaderBaseContainer.RefreshState newState) {

                }

                @Override
                public void onPullDistance(int distance) {
                }
            });
            // The list is created here rather than inflated, then added into the refresh layout so
            // the layout can track its scrolling.
            mContentList = new TRecyclerViewWapper(getActivity());
            mContentList.addFeature(new SmoothRecyclerScrollFeature());
            mLinearLayoutManager = new DiscoveryLinearLayoutManager(getActivity());
            mContentList.setLayoutManager(mLinearLayoutManager);
            mContentList.setItemAnimator(new DefaultItemAnimator());
            mFollowListAdapter = new QwitterHomeFollowListAdapter(getActivity(),mContentList);
            mContentList.setAdapter(mFollowListAdapter);
            mRefreshLayout.addView(mContentList);
            addRecyclerViewListener();
            // Initial load of the first page, sent as soon as the views exist.
            launchRequestFromNet(null);
        }
    }

    /**
     * Registers the publish listener with the shared PublishResultManager and the adapter callback
     * that resends or deletes the cached post at currentNewPostItemPosition.
     */
    private void initSomeUtils() {
        mPublishResultManager = PublishResultManager.getInstance(getContext());
        mPublishResultManager.registerListener(mPublishResultListener);
        mFollowListAdapter.setTellFragmentDoSomethingCallback(new TellFragmentDoSomethingCallback() {
            @Override
            public void doSomething(int type) {
                if (type == RESEND_POST) {
                    // Resending needs a loaded response, for its validation rules, and a selected
                    // cached post; the matching failed post is found by cache name equal to the
                    // item's post id.
                    if (mFollowListData != null && currentNewPostItemPosition > -1) {
                        Validate validate = null;
                        if (mFollowListData.getData() != null && mFollowListData.getData().getFeature() != null) {
                            validate = getValidate(mFollowListData.getData().getFeature());
                        }
                        failedPostBeanList.clear();
                        failedPostBeanList.addAll(getAllFailedPostCaches(LoginManager.getInstance().getUserId()));
                        if (CollectionUtils.isNotEmpty(failedPostBeanList) && mFollowListAdapter.getData().get(currentNewPostItemPosition) != null) {
                            for (PublishPostBean bean : failedPostBeanList) {
                                if (bean.getCacheName().equals(mFollowListAdapter.getData().get(currentNewPostItemPosition).getPostId())) {
                                    retryPost(bean, validate);
                                }
                            }
                        }

                    }
                }
                // Deletion reloads the failed cache and removes each cached post whose cache name
                // equals the selected item's post id.
                if (type == DELETE_POST) {
                    failedPostBeanList.clear();
                    failedPostBeanList.addAll(getAllFailedPostCaches(LoginManager.getInstance().getUserId()));
                    List<FollowListDataModel.DataBean.ListBeanX> list = mFollowListAdapter.getData();
                    if (CollectionUtils.isNotEmpty(list) && list.get(currentNewPostItemPosition) != null
                            && !TextUtils.isEmpty(list.get(currentNewPostItemPosition).getPostId())) {
                        for (PublishPostBean bean : failedPostBeanList) {
                            if (bean.getCacheName().equals(list.get(currentNewPostItemPosition).getPostId())) {
                                deletePost(bean, LoginManager.getInstance().getUserId());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the minimum image and word counts from the response's note or together rules, chosen
     * by currentNewPostItemType, and sets type "4" or "2". Counts are copied only when non-empty,
     * and the result is never null, just empty when no rule applies.
     */
    private Validate getValidate(FollowListDataModel.DataBean.FeatureBeanX featureBeanX) {
        Validate validate = new Validate();
        if (currentNewPostItemType == TYPE_NOTE) {
            if (featureBeanX.getNoteValidate() != null) {
                if (!TextUtils.isEmpty(featureBeanX.getNoteValidate().getMinImageCount())) {
                    validate.setMinImageCount(featureBeanX.getNoteValidate().getMinImageCount());
                }
                if (!TextUtils.isEmpty(featureBeanX.getNoteValidate().getMinWordCount())) {
                    validate.setMinWordCount(featureBeanX.getNoteValidate().getMinWordCount());
                }
                validate.setType("4");
            }
        } else if (currentNewPostItemType == TYPE_COMPANY) {
            if (featureBeanX.getTogetherValidate() != null) {
                if (!TextUtils.isEmpty(featureBeanX.getTogetherValidate().getMinImageCount())) {
                    validate.setMinImageCount(featureBeanX.getTogetherValidate().getMinImageCount());
                }
                if (!TextUtils.isEmpty(featureBeanX.getTogetherValidate().getMinWordCount())) {
                    validate.setMinWordCount(featureBeanX.getTogetherValidate().getMinWordCount());
                }
                validate.setType("2");
            }
        }
        return validate;
    }

    // Opens the publish page again to resend a failed post
    private void retryPost(PublishPostBean bean, Validate validate) {
        // The bean travels as a fastjson string with retry and onlyPop set; the minimum counts are
        // added when a Validate is given. A null bean does nothing.
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("bean", JSON.toJSONString(bean));
            bundle.putBoolean("retry", true);
            bundle.putBoolean("onlyPop", true);
            if (validate != null) {
                bundle.putString("minWordCount", validate.getMinWordCount());
                bundle.putString("minImageCount", validate.getMinImageCount());
            }
            String pageName = "";
            if ("3".equals(bean.getType())) {
                pageName = "community_moment_publish";
            } else {
                pageName = "community_publish";
            }
            Nav.from(getActivity()).withExtras(bundle).toUri(NavUri.scheme("page").host(pageName));
        }
    }

    // Removes a failed post from the local cache
    private void deletePost(PublishPostBean bean, String userid) {
        // The cached post is removed by its cache name; with an empty user id nothing is deleted.
        if (!TextUtils.isEmpty(userid)) {
            PostsCacheHelper.deletePost(getContext(), bean.getCacheName(), userid);
        }
    }

    /**
     * Loads the follow feed; a null or empty query context loads the first page.
     */
    public void launchRequestFromNet(final String content) {
        // On success the response replaces mFollowListData and, when its list is non-empty,
        // mLinkedDataList. An empty list leaves the adapter unchanged. Every callback stops the
        // refresh indicator and resets isLoadingMore so scrolling can request again.
        GetFollowInfoListNet.Request request = new GetFollowInfoListNet.Request();
        request.queryContext = content;
        RBBuilder.create(request).addListener(new IRemoteBaseListener() {

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // Both failure paths stop the pull-refresh indicator, dismiss the progress dialog
                // and show the error page.
                mRefreshLayout.setRefreshing(false);
                mUIHelper.dismissProgressDialog();
                showErrorPage();
                // Without this reset shouldLoadMore would never request another page after a
                // failed one.
                isLoadingMore = false;
            }

            @Override
            public void onSuccess(int rc, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
                mRefreshLayout.setRefreshing(false);
                if (null != mtopBaseOutDo) {
                    GetFollowInfoListNet.Response res = (GetFollowInfoListNet.Response) mtopBaseOutDo;
                    // Stored even for load-more pages, so hasMore and queryContext always describe
                    // the most recent page.
                    mFollowListData = res.getData();
                    if (mFollowListData != null && mFollowListData.getData() != null) {
                        mErrorPage.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mFollowListData.getData().getHasAttention())) {
                            if ("false".equals(mFollowListData.getData().getHasAttention())) {
                                hasAttention = false;
                            } else {
                                hasAttention = true;
                            }
                        }
                        if (CollectionUtils.isNotEmpty(mFollowListData.getData().getList())) {
                            List<FollowListDataModel.DataBean.ListBeanX> dataBeanList = mFollowListData.getData().getList();
                            mLinkedDataList.clear();
                            mLinkedDataList.addAll(dataBeanList);
                            // Only a first-page load, with a null or empty query context, gets the
                            // recommendation cell and the cached-post merge.
                            if (TextUtils.isEmpty(content)) {
                                addRecommandTextCellModel();
                            }


                            if (!TextUtils.isEmpty(content)) {
                                // Later pages are appended; the first page instead goes through
                                // setNewPostData, which merges cached posts and calls setData on
                                // the adapter itself.
                                mFollowListAdapter.addData(mLinkedDataList);
                            } else {
                                setNewPostData(POST_SENDING, null, null);
                            }
                        }
                    }

                }
                isLoadingMore = false;
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                mRefreshLayout.setRefreshing(false);
                mUIHelper.dismissProgressDialog();
                showErrorPage();
                isLoadingMore = false;
            }

        }).setReqMethod(MethodEnum.POST).send(GetFollowInfoListNet.Response.class);
    }

    /**
     * Shows the network error page with a retry button.
     */
    private void showErrorPage() {
        // A ViewStub can be inflated only once, so the inflated view is kept and just made visible
        // on later calls; the retry button reloads the first page.
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        mErrorView = mErrorPage.inflate();
        Button retryBtn = (Button) mErrorView.findViewById(R.id.trip_btn_refresh);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchRequestFromNet(null);
            }
        });
    }

    /**
     * The recommendation cell is a list item that carries only a type string and no post id; it
     * goes to the head of mLinkedDataList before cached posts are merged.
     */
    private void addRecommandTextCellModel() {
        // users who follow nobody get a recommendation text cell on top
        if (!hasAttention) {
            FollowListDataModel.DataBean.ListBeanX recommandTextCellModel = new FollowListDataModel.DataBean.ListBeanX();
            recommandTextCellModel.setType("\u63a8\u8350\u8fbe\u4eba\u6587\u6848");
            mLinkedDataList.addFirst(recommandTextCellModel);
        }

    }

    /**
     * Sends a follow or unfollow for operateNick and applies the relation the server returns: "1",
     * "2" or "0" is written as isAttention on the item at currentItemPosition. The adapter data is
     * copied into a new list before setData, but the items are the same objects and are changed in
     * place. Both failure callbacks show the same fixed toast.
     */
    private void sendAttentionOperationStatusToNet(final String operateNick, final int operate) {
        OperateAttentionRelation.Request request = new OperateAttentionRelation.Request();
        request.operateNick = operateNick;
        request.operate = operate;
        RBBuilder.create(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                UIHelper.toast(getActivity(), "\u5173\u6ce8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int rc, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
                if (null != mtopBaseOutDo) {
                    OperateAttentionRelation.Response res = (OperateAttentionRelation.Response) mtopBaseOutDo;
                    AttentionRelationDataModel dataModel = res.getData();
                    if (dataModel != null && !TextUtils.isEmpty(dataModel.getRelation())) {
                        String relation = dataModel.getRelation();
                        if ("1".equals(relation)) {
                            // For relation "1" the toast text comes from the server's response;
                            // the other relations show fixed texts.
                            UIHelper.toast(getActivity(), dataModel.toast, Toast.LENGTH_SHORT);
                            List<FollowListDataModel.DataBean.ListBeanX> list = new ArrayList<>();
                            list.clear();
                            List<FollowListDataModel.DataBean.ListBeanX> followList = mFollowListAdapter.getData();
                            list.addAll(followList);
                            if (CollectionUtils.isNotEmpty(list) && list.get(currentItemPosition) != null
                                    && list.get(currentItemPosition).getFeature() != null
                                    && list.get(currentItemPosition).getFeature().getUserInfo() != null) {
                                FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX userInfo = list.get(currentItemPosition).getFeature().getUserInfo();
                                if (userInfo.getFeature() != null) {
                                    userInfo.getFeature().setIsAttention("1");
                                    mFollowListAdapter.setData(list);
                                }
                            }

                        } else if ("2".equals(relation)) {
                            UIHelper.toast(getActivity(), "\u53d6\u6d88\u5173\u6ce8\u6210\u529f", Toast.LENGTH_SHORT);
                            List<FollowListDataModel.DataBean.ListBeanX> list = new ArrayList<>();
                            list.clear();
                            List<FollowListDataModel.DataBean.ListBeanX> followList = mFollowListAdapter.getData();
                            list.addAll(followList);
                            if (CollectionUtils.isNotEmpty(list) && list.get(currentItemPosition) != null
                                    && list.get(currentItemPosition).getFeature() != null
                                    && list.get(currentItemPosition).getFeature().getUserInfo() != null) {
                                FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX userInfo = list.get(currentItemPosition).getFeature().getUserInfo();
                                if (userInfo.getFeature() != null) {
                                    userInfo.getFeature().setIsAttention("2");
                                    mFollowListAdapter.setData(list);
                                }
                            }

                        } else if ("0".equals(relation)) {
                            UIHelper.toast(getActivity(), "\u5173\u6ce8\u6210\u529f", Toast.LENGTH_SHORT);
                            List<FollowListDataModel.DataBean.ListBeanX> list = new ArrayList<>();
                            list.clear();
                            List<FollowListDataModel.DataBean.ListBeanX> followList = mFollowListAdapter.getData();
                            list.addAll(followList);
                            if (CollectionUtils.isNotEmpty(list) && list.get(currentItemPosition) != null
                                    && list.get(currentItemPosition).getFeature() != null
                                    && list.get(currentItemPosition).getFeature().getUserInfo() != null) {
                                FollowListDataModel.DataBean.ListBeanX.FeatureBeanXXX.UserInfoBeanX userInfo = list.get(currentItemPosition).getFeature().getUserInfo();
                                if (userInfo.getFeature() != null) {
                                    userInfo.getFeature().setIsAttention("0");
                                    mFollowListAdapter.setData(list);
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                UIHelper.toast(getActivity(), "\u5173\u6ce8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
            }

        }).setReqMethod(MethodEnum.POST).send(OperateAttentionRelation.Response.class);


    }

    private void sendLikeStatusToNet(final String bizType, final int likeType, final String id) {
        // like
        if (likeType == 1) {
            // A like request carries likeType "1"; a successful reply, checked by
            // LikeOperateUtils.isLikeSuccess against the content id, sets isLike "true" and adds
            // one to the count, for example "12" becomes "13".
            OperateLikeNet.Request request = new OperateLikeNet.Request();
            request.bizType = bizType;
            request.likeType = "1";
            request.contentId = id;
            RBBuilder.create(request).addListener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    UIHelper.toast(getActivity(), "\u70b9\u8d5e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(int rc, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
                    if (LikeOperateUtils.isLikeSuccess(mtopBaseOutDo, id)) {
                        OperateLikeNet.Response res = (OperateLikeNet.Response) mtopBaseOutDo;
                        LikeDataModel countModel = res.getData();
                        if (countModel != null) {
                            List<FollowListDataModel.DataBean.ListBeanX> list = new ArrayList<>();
                            list.clear();
                            List<FollowListDataModel.DataBean.ListBeanX> followList = mFollowListAdapter.getData();
                            list.addAll(followList);
                            if (CollectionUtils.isNotEmpty(list) && list.get(currentItemPosition) != null
                                    && CollectionUtils.isNotEmpty(list.get(currentItemPosition).getList())
                                    && list.get(currentItemPosition).getList().get(0) != null) {
                                FollowListDataModel.DataBean.ListBeanX.ListBean itemBean = list.get(currentItemPosition).getList().get(0);
                                String isLike = itemBean.getIsLike();
                                String likeCount = itemBean.getLikeCount();
                                if (!TextUtils.isEmpty(isLike) && !TextUtils.isEmpty(likeCount)) {
                                    itemBean.setIsLike("true");
                                    // likeCount must be a decimal integer string, as
                                    // Integer.parseInt requires; it was checked only for being
                                    // non-empty.
                                    int Count = Integer.parseInt(likeCount);
                                    itemBean.setLikeCount(String.valueOf(Count + 1));
                                    mFollowListAdapter.setData(list);
                                }
                            }

                            // Only the like path shows the server's success message, and only when
                            // the response carries one.
                            if (countModel.data != null && !TextUtils.isEmpty(countModel.data.successMsg)) {
                                UIHelper.toast(getActivity(), countModel.data.successMsg, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    UIHelper.toast(getActivity(), "\u70b9\u8d5e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
                }

            }).setReqMethod(MethodEnum.POST).enableWua().send(OperateLikeNet.Response.class);
        }

        // unlike
        if (likeType == 2) {
            // An unlike request carries likeType "2"; on success isLike becomes "false" and the
            // count drops by one. A likeType other than 1 or 2 sends no request at all.
            OperateLikeNet.Request request = new OperateLikeNet.Request();
            request.bizType = bizType;
            request.likeType = "2";
            request.contentId = id;
            RBBuilder.create(request).addListener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    UIHelper.toast(getActivity(), "\u53d6\u6d88\u8d5e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(int rc, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
                    if (LikeOperateUtils.isLikeSuccess(mtopBaseOutDo, id)) {
                        List<FollowListDataModel.DataBean.ListBeanX> list = new ArrayList<>();
                        list.clear();
                        List<FollowListDataModel.DataBean.ListBeanX> followList = mFollowListAdapter.getData();
                        list.addAll(followList);
                        if (CollectionUtils.isNotEmpty(list) && list.get(currentItemPosition) != null
                                && CollectionUtils.isNotEmpty(list.get(currentItemPosition).getList())
                                && list.get(currentItemPosition).getList().get(0) != null) {
                            FollowListDataModel.DataBean.ListBeanX.ListBean itemBean = list.get(currentItemPosition).getList().get(0);
                            String isLike = itemBean.getIsLike();
                            String likeCount = itemBean.getLikeCount();
                            if (!TextUtils.isEmpty(isLike) && !TextUtils.isEmpty(likeCount)) {
                                itemBean.setIsLike("false");
                                int Count = Integer.parseInt(likeCount);
                                // the like count never goes below 0
                                if (Count - 1 >= 0) {
                                    // The count is lowered only while the result stays
                                    // non-negative: "5" becomes "4", while "0" stays "0".
                                    itemBean.setLikeCount(String.valueOf(Count - 1));
                                }
                                mFollowListAdapter.setData(list);
                            }

                        }
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    UIHelper.toast(getActivity(), "\u53d6\u6d88\u8d5e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
                }

            }).setReqMethod(MethodEnum.POST).send(OperateLikeNet.Response.class);
        }
    }

    /**
     * Returns the list created in initUI; before onViewCreated this is still null.
     */
    @Override
    public RecyclerView getContentRecyclerView() {
        return mContentList;
    }

    /**
     * Both hooks ignore the DiscoverResponse and report true; this tab fetches its own data
     * through launchRequestFromNet.
     */
    @Override
    public boolean onLoadMore(DiscoverResponse response) {
        return true;
    }

    @Override
    public boolean onRefreshData(DiscoverResponse response) {
        return true;
    }

    /**
     * No-op: the tab's content is only replaced by its own network responses.
     */
    @Override
    public void clearContentData() {

    }

    @Override
    public void onContentNoMore(String hint, int type) {
    }

    @Override
    public String getPageType() {
        return "FOLLOW_TYPE";
    }

    @Override
    public void showError() {
    }

    /**
     * A reload always starts again from the first page, with no query context.
     */
    @Override
    public void reloadPage() {
        launchRequestFromNet(null);
    }

    @Override
    public boolean shouldLoadMore(int dy) {
        // load the next page when scrolling down near the end of the list
        if (((LinearLayoutManager) mLinearLayoutManager).findLastVisibleItemPosition() >= mLinearLayoutManager.getItemCount() - 5 && dy > 0) {
            // Requests the next page when the last visible row is within five rows of the end
            // while scrolling down: with 20 items, last position 15 triggers (15 >= 15) but 14
            // does not. The flag is set before hasMore is checked, so when hasMore is not "true"
            // no further check runs until some request completes. The method always returns false.
            if (!isLoadingMore) {
                isLoadingMore = true;
                if (mFollowListData != null && mFollowListData.getData() != null && !TextUtils.isEmpty(mFollowListData.getData().getHasMore())) {
                    if ("true".equals(mFollowListData.getData().getHasMore())) {
                        // The server's queryContext from the previous page selects the next page
                        // and also marks the request as load-more, so its result is appended.
                        launchRequestFromNet(mFollowListData.getData().getQueryContext());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Links publish events to the list: onSend reloads the first page, which merges the new
     * publishing post from the cache. onSuccess stores the post detail and marks the item
     * published. onFailed marks it failed.
     */
    private PublishResultManager.PublishResultListener mPublishResultListener = new PublishResultManager.PublishResultListener() {

        @Override
        public void onSend(PublishPostBean publishPostBean) {
            launchRequestFromNet(null);
        }

        @Override
        public void onSuccess(String postId, StatusContent statusContent, String strJson) {
            // model must be assigned before setNewPostData is posted, since the POST_SUCCESS
            // branch reads it to set the item's jump info.
            model = JSONObject.parseObject(strJson, CommunityDeatilDataModel.class);
            setNewPostData(POST_SUCCESS, postId, null);
            // After the item is updated, the post's retry cache is removed, so the post stops
            // showing up as a cached post in later merges.
            mPublishResultManager.removeRetryCache(getContext(), statusContent);
        }

        @Override
        public void onFailed(PublishPostBean publishPostBean) {
            // The cache name identifies the list item to mark failed, and the bean supplies the
            // error message shown on it.
            setNewPostData(POST_FAILED, publishPostBean.getCacheName(), publishPostBean);
        }

        @Override
        public Fragment getFragment() {
            return QwitterHomeFollowFragment.this;
        }

    };

}
