/*
 * Base fragment for a tabbed post list that pairs a pull-to-refresh layout with a
 * subclass-supplied scrolling view and loads pages of posts over MTOP. When the view is created,
 * it fills the current user from the login service, registers with EventBus and wires the refresh
 * layout. It then shows a cached list from the local database while a network request for the same
 * tab runs in parallel. Initial, pull-down and scroll-up loads all go through launchRequest, whose
 * results reach the subclass through handleBusinessResult and are then cached again. Click
 * handlers upload tracking events before delegating to the superclass, and EventBus events update
 * like state and the held user info.
 */
package com.taobao.trip.discovery.qwitter.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.scrollerhelper.IHideTop;
import com.taobao.trip.discovery.qwitter.common.scrollerhelper.TopBarFollowScrollerHelper;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.SpmUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.data.events.UserInfoChangeEvent;
import com.taobao.trip.discovery.qwitter.detail.data.events.VoteStateChangeEvent;
import com.taobao.trip.discovery.qwitter.square.common.DbDataHelper;
import com.taobao.trip.discovery.qwitter.square.net.SquarePostListNet;
import com.taobao.trip.discovery.qwitter.square.net.data.HomePostListData;
import com.taobao.trip.discovery.util.TLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The type parameter is the scrolling view placed inside the refresh layout; subclasses create it
 * and own the post list returned by getAllStatus.
 */
public abstract class BaseSquareWrapperFragment<T extends RefreshViewLayout.IRefreshView> extends BaseSquareFragment implements IHideTop {
    protected RefreshViewLayout mRefreshLayout;
    protected T mRefreshView;
    /**
     * Sent as the request start time; when it is null or empty, an empty string is sent instead.
     */
    protected String mReplyTime;
    public static final String EXTRA_TAB_POSITION = "tabPosition";
    public static final String EXTRA_TAB_VALUE = "tabValue";
    public static final String BUNDLE_TIMELINE_INDEX = "timeline_index";
    protected int mPosition;
    /**
     * Starts at 1 and is advanced only in the success callback of launchRequest.
     */
    protected int mPageNum = 1;
    private TopBarFollowScrollerHelper mScrollerHelper;
    private final static String TAG = BaseSquareWrapperFragment.class.getSimpleName();
    /**
     * Tab type sent with every list request; read from the arguments in onCreate and replaceable
     * through setCurrentTabValue.
     */
    private int mCurrentTabValue = 1;
    private UserInfo mUserInfo;

    {
        // Created here so mUserInfo is never null; later code only changes its fields.
        mUserInfo = new UserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set before onCreate; a missing tab value or position reads as 0.
        mCurrentTabValue = getArguments().getInt(EXTRA_TAB_VALUE);
        mPosition = getArguments().getInt(EXTRA_TAB_POSITION);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initRefreshLayout needs the inflated root view, and the initial load
        // needs the refresh layout that its failure path resets.
        initUserInfo();
        EventBus.getDefault().register(this);
        initRefreshLayout();
        sendInitDbRequest();

    }

    /**
     * Shows cached data quickly: the database read runs on the global executor while launchRequest
     * starts the network load at once, so the two race.
     */
    private void sendInitDbRequest() {
        showProgressDialog();

        GlobalExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final SquarePostListNet.HomePostListRequest request = new SquarePostListNet.HomePostListRequest();
                composeRequest(request, SOURCE_INIT);


                // Looked up under the request's dbKey, the same key launchRequest passes when it
                // caches a successful response.
                final SquarePostListNet.HomePostListResponse response
                        = JSON.parseObject(DiscoveryDaoImpl.getInstance().queryValue(request.getDbKey(), "QueryHomePostList"),
                        SquarePostListNet.HomePostListResponse.class);


                // The cache is used only while the list is still empty.
                if (response != null && (getAllStatus() == null || getAllStatus().size() == 0)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because the network response may
                            // have filled the list after the background check, so cached data
                            // never replaces fresh results.
                            if (getAllStatus() == null || getAllStatus().size() == 0) {
                                handleBusinessResult(response.getData(), SOURCE_INIT);
                            }
                        }
                    });

                }
            }
        });
        launchRequest(SOURCE_INIT);

    }

    /**
     * Throws IllegalArgumentException if called before the view exists or if the layout lacks
     * R.id.refreshview.
     */
    private final void initRefreshLayout() {
        if (null == getView()) {
            throw new IllegalArgumentException("rootView is null");
        }
        mRefreshLayout = (RefreshViewLayout) getView().findViewById(R.id.refreshview);
        if (null == mRefreshLayout) {
            throw new IllegalArgumentException("refreshLayout is needed");
        }
        setPullRefreshView(mRefreshLayout);

        mRefreshLayout.setScrollRefreshListener(new RefreshViewLayout.OnScrollRefreshListener() {
            @Override
            public void onScrollRefresh() {
                // Load-more fires only when the flag allows it; otherwise the refresh state is
                // finished at once so the layout does not stay in its loading state.
                if (isFlagScrollTrigger()) {
                    launchRequest(SOURCE_SCROLL_UP);
                } else {
                    mRefreshLayout.onPullDownRefreshComplete();
                }
            }
        });
        // The content view is installed before the subclass attaches its adapter.
        T t = initRefreshView();
        mRefreshLayout.setContentView(t);
        setRefreshViewAdapter();
        mRefreshLayout.setVisibility(View.INVISIBLE);
    }

    protected abstract void setRefreshViewAdapter();

    protected abstract T initRefreshView();

    /**
     * Attaches the circle header and the pull-down handler; a null layout leaves pull-down refresh
     * unwired.
     */
    protected void setPullRefreshView(RefreshViewLayout mRefreshLayout) {
        if (null != mRefreshLayout) {
            FeatureCircleRefreshHeader header = new FeatureCircleRefreshHeader(getActivity());
            mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
                @Override
                public void onPullDownRefresh() {
                    // Pull-down first settles the top bar and submits any pending votes, and only
                    // then reloads.
                    if (getScrollerHelper() != null) {
                        getScrollerHelper().resetAndSettle();
                    }
                    mVoteManager.submitPendingVotes();
                    launchRequest(SOURCE_PULL_DOWN);
                }
            }, header);
        }
    }

    @Override
    public TopBarFollowScrollerHelper getScrollerHelper() {
        return mScrollerHelper;
    }

    @Override
    public void setScrollerHelper(TopBarFollowScrollerHelper mScrollerHelper) {
        this.mScrollerHelper = mScrollerHelper;
    }


    @Override
    public void onDestroyView() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            TLog.e(TAG, e);
        }
        super.onDestroyView();
    }

    public String getPageName() {
        return "Community_Home";
    }

    /**
     * Fills the request from login, location and tab state; only scroll-up loads carry a start id.
     */
    public void composeRequest(SquarePostListNet.HomePostListRequest request, int mode) {
        String city = mLbsService.getCurrentCityName();
        // Falls back to a fixed city name when the location service returns none.
        request.setCityName(TextUtils.isEmpty(city) ? "杭州" : city);
        request.setUserId(mLoginService.getUserId());
        request.setUserNick(mLoginService.getUserNick());
        request.setTabType(mCurrentTabValue);
        request.setStartTime(TextUtils.isEmpty(mReplyTime) ? "" : mReplyTime);
        if (mode == SOURCE_SCROLL_UP) {
            // The start id is that of the last non-banner post, so the next page continues after
            // it.
            request.setStartId(getLastTimeId());
        }
    }

    public abstract List<StatusContent> getAllStatus();

    @Override
    public void gotoPostDetailPage(StatusContent content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PostId", content.getId());
        map.put("Tab", String.valueOf(getTabValue()));
        Utils.uploadClickTrack(null, "ClickContent", map, SpmUtil.buildSpm(getSpmCnt(), "ContentList","Content"));
        ContentUtil.openStatusDetail(this, content, getAllStatus(), false);
    }

    public abstract void scrollToTop();

    @Override
    public void gotoPostDetailPageAndOpenKeyboard(StatusContent content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PostId", content.getId());
        map.put("Tab", String.valueOf(getTabValue()));
        Utils.uploadClickTrack(null, "Comment", map, SpmUtil.buildSpm(getSpmCnt(), "ContentList","Comment"));
        ContentUtil.openStatusDetail(this, content, getAllStatus(), true);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful return from the detail page is handled. An index of zero or more runs
        // operDelPost with a helper holding that index, while the -1 default means no index came
        // back. A null Intent or any other exception is logged instead of thrown.
        if (requestCode == REQ_QWITTER_DETAIL && resultCode == Activity.RESULT_OK) {
            try {
                int index = data.getIntExtra(BUNDLE_TIMELINE_INDEX, -1);
                if (index > -1) {
                    QwitterOperHelper helper = new QwitterOperHelper();
                    helper.setStatus(index);
                    operDelPost(helper);
                }
            } catch (Exception e) {
                TLog.e(TAG, e);
            }
        }
    }

    /**
     * Delivered on the main thread; passes the label and voted flag to the subclass, which updates
     * the matching item.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEvent(VoteStateChangeEvent event) {
        if (event != null) {
            updateLikeStatus(event.getLabel(), event.isVoted());
        }
    }

    /**
     * Scans from the end and skips banner items. For [post A, post B, banner] it returns B's id;
     * an empty list, or one holding only banners, gives an empty string.
     */
    private String getLastTimeId() {
        List<StatusContent> datas = getAllStatus();
        String id = "";
        for (int i = datas.size() - 1; i >= 0; i--) {
            StatusContent content = datas.get(i);
            if (content.getBanner() == null) {
                id = content.getId();
                break;
            }
        }
        return id;
    }

    protected abstract void updateLikeStatus(String label, boolean liked);

    protected UserInfo getUserInfo() {
        // Re-reads login data when the nick is empty but the user is now logged in, which covers a
        // login after the view was created.
        if (TextUtils.isEmpty(mUserInfo.getNick()) && mLoginService.hasLogin()) {
            initUserInfo();
        }
        return mUserInfo;
    }

    /**
     * Merges only non-empty fields, so an update never clears a value already held; a null
     * argument is ignored.
     */
    protected void updateUserInfo(UserInfo userInfo) {
        if (null != userInfo) {
            if (!TextUtils.isEmpty(userInfo.getNick())) {
                mUserInfo.setNick(userInfo.getNick());
            }
            if (!TextUtils.isEmpty(userInfo.getUid())) {
                mUserInfo.setUid(userInfo.getUid());
            }
            if (!TextUtils.isEmpty(userInfo.getImg())) {
                mUserInfo.setImg(userInfo.getImg());
            }
            if (!TextUtils.isEmpty(userInfo.getTypeUrl())) {
                mUserInfo.setTypeUrl(userInfo.getTypeUrl());
            }
            if (null != userInfo.getJumpInfo()) {
                mUserInfo.setJumpInfo(userInfo.getJumpInfo());
            }
        }
    }

    private void initUserInfo() {
        if (mLoginService.hasLogin()) {
            mUserInfo.setNick(mLoginService.getUserNick());
            mUserInfo.setImg(mLoginService.getHeadPicLink());
            mUserInfo.setUid(mLoginService.getUserId());
        } else {
            // The logged-out branch also clears the type URL, which the logged-in branch leaves
            // untouched.
            mUserInfo.setUid(null);
            mUserInfo.setNick("");
            mUserInfo.setImg(null);
            mUserInfo.setTypeUrl("");
        }

        TLog.d("tag", "curUid mUserInfo " + mUserInfo.getNick() + ","
                + mUserInfo.getUid() + ","
                + mUserInfo.getImg());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoChangeEvent(UserInfoChangeEvent event) {
        // Applies the change only when it carries a non-empty image; an event without user info
        // throws inside the try and is just logged.
        try {
            if (event != null) {
                String img = event.getUserInfo().getImg();
                if (!TextUtils.isEmpty(img)) {
                    updateUserInfo(event.getUserInfo());
                }
            }
        } catch (Exception e) {
            TLog.e(TAG, e);
        }
    }

    @Override
    protected void onLoginSuccess(int action) {
        super.onLoginSuccess(action);
        // Triggers the layout's pull-down refresh once login succeeds; requests built afterwards
        // carry the new user id and nick.
        if (mRefreshLayout != null) {
            mRefreshLayout.forcePullDownRefresh();
        }
    }

    @Override
    protected void operPost(String postId, String operBindId, String url, QwitterOperHelper helper) {
        // Maps the operation label to a tracking name and SPM by substring, checked in a fixed
        // order so the first match wins. A null or unmatched label sends no tracking event but is
        // still passed to the superclass.
        String betaName = null, spm = null;
        if (operBindId != null) {
            if (operBindId.contains("置顶")) {
                betaName = "Stick";
                spm = "181.8776066.6813155.0";
            } else if (operBindId.contains("删除")) {
                betaName = "Delete";
                spm = "181.8776066.6812132.0";
            } else if (operBindId.contains("禁言")) {
                betaName = "Gag";
                spm = "181.8776066.6812910.0";
            } else if (operBindId.contains("举报")) {
                betaName = "Report";
                spm = "181.8776066.6813295.0";
            } else if (operBindId.contains("精华")) {
                betaName = "Essence";
                spm = "181.8776066.6813405.0";
            }
        }
        if (betaName != null) {
            HashMap<String,String> map=new HashMap<>(1);
            map.put("PostId",postId);
            Utils.uploadClickTrack(null,betaName,map,spm);
        }

        super.operPost(postId, operBindId, url, helper);

    }

    @Override
    public void doLike(View view,TextView textView,StatusContent content){
        // Tracks the like click, then hands the vote to mVoteManager with the parent page name and
        // tab.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PostId", content.getId());
        map.put("Tab", String.valueOf(getTabValue()));
        Utils.uploadClickTrack(null, "ClickContentILike", map, SpmUtil.buildSpm(getSpmCnt(), "ContentList","ILike"));

        mVoteManager.onVoteClicked(getParentPageName(),getTabValue(),view,textView,content,true);
    }

    @Override
    protected void onBrowsePicure(View v, StatusContent content, int picIndex) {
        // A null content skips both tracking and the superclass call; Pos carries the picture
        // index.
        if (content != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("PostId", content.getId());
            map.put("Tab", String.valueOf(getTabValue()));
            map.put("Pos",String.valueOf(picIndex));
            Utils.uploadClickTrack(null, "ClickContentPic", map, SpmUtil.buildSpm(getSpmCnt(), "ContentList","Pic"));
            super.onBrowsePicure(v, content, picIndex);
        }
    }

    protected final int getTabValue() {
        return mCurrentTabValue;
    }

    public String getParentPageName() {
        return "Community_Home";
    }

    public void onRequestNetFail(boolean toast, int mode) {
        // Does nothing unless toast is true. The error view appears only when no posts are shown,
        // so an existing list stays visible and its refresh just ends as failed.
        if (toast) {
            dismissProgressDialog();
            if (getAllStatus() == null || getAllStatus().size() == 0) {
                showNetErrView(true);
            }
            resetRefreshView(mode, REFRESH_STATE_FAILED);
        }
    }

    public void setCurrentTabValue(int value) {
        this.mCurrentTabValue = value;
    }


    // mode: 0 initial load, 1 pull-down refresh, 2 load more
    @Override
    protected void launchRequest(final int mode) {
        // An initial load uses page 1 and other modes the next page; with mPageNum at 1, an
        // initial load leaves it at 2 after success.
        final int page = mode == SOURCE_INIT ? 1 : mPageNum + 1;
        final SquarePostListNet.HomePostListRequest request = new SquarePostListNet.HomePostListRequest();
        composeRequest(request, mode);

        RBBuilder.create(request).addListener(new IRemoteBaseListener() {
            // System errors and business errors take the same failure path.
            @Override
            public void onSystemError(int resultcode, MtopResponse mtopResponse, Object pagination) {
                onRequestNetFail(true, mode);
            }

            @Override
            public void onSuccess(int resultcode, MtopResponse response, BaseOutDo mtopBaseOutDTO, Object pageInfo) {
                // Data that arrives is handed to the subclass and then cached under the request's
                // dbKey with the mode and tab. A null payload shows the empty view only if the
                // list is empty; otherwise it just ends the refresh as failed.
                dismissProgressDialog();
                mPageNum = page + 1;
                SquarePostListNet.HomePostListResponse homePostListResponse = (SquarePostListNet.HomePostListResponse) mtopBaseOutDTO;
                HomePostListData data = homePostListResponse.getData();

                if (data != null) {
                    handleBusinessResult(data, mode);
                    onSaveHomePostListResponse(request.getDbKey(), mtopBaseOutDTO, mode, getTabValue());
                } else if (getAllStatus() == null || getAllStatus().size() == 0) {
                    showNoResult(true);
                } else {
                    resetRefreshView(mode, REFRESH_STATE_FAILED);
                }
            }

            @Override
            public void onError(int resultcode, MtopResponse mtopResponse, Object pageInfo) {
                onRequestNetFail(true, mode);
            }
        }).send(SquarePostListNet.HomePostListResponse.class);
    }

    protected abstract void handleBusinessResult(HomePostListData data, int mode);

    private void onSaveHomePostListResponse(final String dbKey, final BaseOutDo bod, final int mode, final int tabValue) {
        // Caching is delegated to DbDataHelper along with the load mode and tab value.
        DbDataHelper.cacheHomePostList(dbKey, bod, mode, tabValue);
    }

    /**
     * Overload that always targets this fragment's refresh layout.
     */
    protected final void resetRefreshView(int mode, int hasMore) {
        resetRefreshView(mRefreshLayout, mode, hasMore);
    }


    @Override
    public void menuActions(View view, StatusContent content, QwitterOperHelper operControllerHelper) {
        // Tracks the menu click with post id and tab before delegating to the superclass.
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("PostId",content.getId());
        map.put("Tab",String.valueOf(getTabValue()));
        Utils.uploadClickTrack(null,"ClickContentMore",map,SpmUtil.buildSpm(getSpmCnt(),"ContentList","More"));
        super.menuActions(view, content, operControllerHelper);
    }

}
