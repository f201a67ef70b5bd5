/*
 * Lists partner posts: every square list request is sent with tab type 6, plus a rank type,
 * departure and destination taken from the arguments, the filter control or city picker results.
 * The base request is extended in composeRequest. handleBusinessResult builds the filter control
 * once from the response. On a background executor it then converts the beans, puts pending local
 * posts first on first-page loads and drops duplicates on load-more, before posting the list back
 * to mHandler for the adapter and refresh state. A publish listener, registered in onCreate and
 * removed in onDestroy, puts sending, failed and succeeded posts that carry a departure at the top
 * of the list.
 */
package com.taobao.trip.discovery.qwitter.square.parter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.cache.CommentCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.SpmUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.square.common.PublishResultManager;
import com.taobao.trip.discovery.qwitter.square.common.QwitterSquareTitleBarManager;
import com.taobao.trip.discovery.qwitter.square.dynamic.adapter.ContentInfoAdapter;
import com.taobao.trip.discovery.qwitter.square.net.SquarePostListNet;
import com.taobao.trip.discovery.qwitter.square.net.data.HomePostListData;
import com.taobao.trip.discovery.qwitter.square.net.data.PostTabBean;
import com.taobao.trip.discovery.qwitter.square.parter.common.FilterControl;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The refresh view is a RefreshListView created in initRefreshView, with a ContentInfoAdapter
 * attached in setRefreshViewAdapter; most list methods below need both to exist.
 */
public class SquarePartnerListFragment extends BaseSquareWrapperFragment<RefreshListView> {
    private static final String TAG = SquarePartnerListFragment.class.getSimpleName();
    /**
     * Sent as the tab type on every request, and used to find the PostTabBean whose query params
     * build the filter control.
     */
    public static final int TAB_VALUE = 6;
    private static final String SHOW_PARTNER_GUIDE = "show_partner_guide";

    /**
     * 上次最后分页号
     */
    private String mLastPageNo = "1";
    /**
     * 排序类型
     */
    private String mRankType = "2";


    /**
     * Owns the nav bar, avatar and publish views, and keeps the validate value from responses that
     * retryLocalPost passes to retryPublish.
     */
    private QwitterSquareTitleBarManager mTitleBarManager = new QwitterSquareTitleBarManager();
    private ContentInfoAdapter mContentInfoAdapter;

    /**
     * Stays null until a response carries matching tab query params; while null, city picker
     * results update the fields but do not reload.
     */
    private FilterControl mFilterControl;
    private String mDeparture; //起点
    private String mDestination; //终点
    /**
     * Shown only once the filter control is built; also handed to the scroller helper with the
     * list.
     */
    private View mFilterBanner; //筛选条件bar


    private LoginManager mLoginManager = LoginManager.getInstance();
    private PublishResultManager mPublishResultManager;
    /**
     * Pending local posts, rebuilt by fetchSavedPosts on init and pull-down loads and placed ahead
     * of server posts.
     */
    private List<StatusContent> mStatusPublish = new ArrayList<StatusContent>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments and registers the publish listener; the registration lasts until
        // onDestroy.
        init();

    }


    private void init() {
        Bundle argument = getArguments();
        if (argument != null) {
            // A missing or empty argument keeps the default, so rankType stays "2" and the cities
            // stay null.
            if (argument.containsKey("rankType") && !TextUtils.isEmpty(argument.getString("rankType")))
                mRankType = argument.getString("rankType");
            if (argument.containsKey("departure") && !TextUtils.isEmpty(argument.getString("departure"))) {
                mDeparture = argument.getString("departure");
            }
            if (argument.containsKey("destination") && !TextUtils.isEmpty(argument.getString("destination"))) {
                mDestination = argument.getString("destination");
            }
        }

        mPublishResultManager = PublishResultManager.getInstance(getContext());
        // Must stay paired with the unregister in onDestroy, or the manager keeps calling back
        // into a destroyed fragment.
        mPublishResultManager.registerListener(mPublishResultListener);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discovery_square_partner_list_page, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
    }


    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so that no publish callback reaches this fragment
        // after teardown.
        mPublishResultManager.unregisterListener(mPublishResultListener);
        super.onDestroy();
    }

    @Override
    public void onPageResume() {
        // User info is rebuilt only when the title bar reports a user change, and fetched from the
        // server only when someone is logged in.
        if (mTitleBarManager.isUserChanged()) {
            mTitleBarManager.refreshUserInfo();
            if (mLoginManager.hasLogin())
                mTitleBarManager.fetchUserInfo();
        }
        super.onPageResume();
    }

    @Override
    public void composeRequest(SquarePostListNet.HomePostListRequest request, int loadType) {
        super.composeRequest(request, loadType);
        if (!TextUtils.isEmpty(mRankType)) {
            request.setRankType(mRankType);
        }
        if (!TextUtils.isEmpty(mDeparture)) {
            request.setDeparture(mDeparture);
        }
        if (!TextUtils.isEmpty(mDestination)) {
            request.setDestination(mDestination);
        }
        request.setTabType(TAB_VALUE);
        // mRankType starts as "2" and only takes non-empty values, so in the shown code this check
        // passes and every request gets a page number.
        if (!TextUtils.isEmpty(mRankType) || !TextUtils.isEmpty(mDeparture) || !TextUtils.isEmpty(mDestination)) {
            // Init and pull-down restart at page "1"; any other load type, such as scroll-up, asks
            // for mLastPageNo.
            if (loadType == SOURCE_PULL_DOWN
                    || loadType == SOURCE_INIT) {
                request.setPageNo("1");
            } else {
                request.setPageNo(mLastPageNo);
            }
        }
    }

    /**
     * 初始化头部bar
     */
    private void initTitleBar(View contentView) {
        // Must run first, since getNavBar and the avatar and publish getters below return views
        // found here.
        mTitleBarManager.setupNavBarFromView(contentView, this);
        NavgationbarView navigationBar = mTitleBarManager.getNavBar();
        navigationBar.setTitle("结伴");
        navigationBar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popToBack();

            }
        });
        mTitleBarManager.getAvatarIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar icon and the avatar view share this logic: start login when logged
                // out, otherwise open the user page through the title bar manager.
                if (!mLoginManager.hasLogin()) {
                    Utils.uploadClickTrack(v, "Login", null, "181.10370234.titlebar.Login");
                    mLoginManager.login(true, null, 48);
                } else {
                    Utils.uploadClickTrack(v, "ToUserHome", null, "181.10370234.titlebar.ToUserHome");
                    mTitleBarManager.openJumpPage(getActivity());
                }

            }
        });

        mTitleBarManager.getAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoginManager.hasLogin()) {
                    Utils.uploadClickTrack(v, "Login", null, "181.10370234.titlebar.Login");
                    mLoginManager.login(true, null, 48);
                } else {
                    Utils.uploadClickTrack(v, "ToUserHome", null, "181.10370234.titlebar.ToUserHome");
                    mTitleBarManager.openJumpPage(getActivity());
                }
            }
        });
        mTitleBarManager.getPublishIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.uploadClickTrack(v, "PostPartner", null, "181.10370234.titlebar.PostPartner");
                // The publish page is opened with publishType "accompany" so the post is made in
                // partner mode.
                Bundle postArgument = new Bundle();
                postArgument.putString("publishType", "accompany");
                mTitleBarManager.openPublishPage(SquarePartnerListFragment.this, postArgument);
            }
        });


    }

    /**
     * 处理数据
     */
    private void handleParsedData(List<StatusContent> statuses, int loadType) {
        // First-page loads replace the adapter data and toggle the empty view; load-more only
        // appends.
        if (loadType == SOURCE_PULL_DOWN || loadType == SOURCE_INIT) {
            if (statuses.size() == 0) {
                showNoResult(true);
            } else {
                showNoResult(false);
            }
            mContentInfoAdapter.setDatas(statuses);
        } else {
            mContentInfoAdapter.appendDatas(statuses);
        }
        mContentInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "community_square_partner";
    }

    protected String getPageSpmCnt() {
        return "181.10370234.0.0";
    }

    @Override
    protected RefreshListView initRefreshView() {
        // Reads the fragment's own view, so this must run after onCreateView has returned the
        // layout.
        mFilterBanner = getView().findViewById(R.id.filter_banner_view);

        mRefreshView = new RefreshListView(mAct);
        // The helper is optional; when present it gets the list and the filter banner together.
        if (getScrollerHelper() != null) {
            getScrollerHelper().attachTo(mAct, (ListView) mRefreshView, null, mFilterBanner);
        }
        mRefreshView.setSelector(R.drawable.discovery_timeline_item_selector);

        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so they are subtracted to index adapter
                // data.
                int realPos = position - mRefreshView.getHeaderViewsCount();
                StatusContent content = mContentInfoAdapter.getStatusByPos(realPos);
                // Empty positions and banner items take no click.
                if (content == null || content.getBanner() != null)
                    return;
                int retryPostMode = content.getRetryPostMode();

                // Retry mode 0 is a normal post and opens the detail; 1 is set by onFailed and
                // retries the publish; 2 is set by onSend and takes no action here.
                if (retryPostMode == 0) {
                    HashMap<String, String> queryMap = new HashMap<String, String>();
                    queryMap.put("PostId", content.getId());
                    queryMap.put("Tab", String.valueOf(getTabValue()));
                    Utils.uploadClickTrack(null, "ClickContent", queryMap, SpmUtil.buildSpm(getSpmCnt(), "ContentList", "Content"));
                    // The detail page is given the whole current list along with the clicked post.
                    ContentUtil.openStatusDetail(SquarePartnerListFragment.this, content, getAllStatus(), false);
                } else if (retryPostMode == 1) {
                    retryLocalPost(view, content, position);
                }
            }
        });
        return mRefreshView;
    }


    @Override
    protected void setRefreshViewAdapter() {
        if (mRefreshView != null) {
            // The adapter is created here, so getAllStatus, updateLikeStatus and the delete
            // methods rely on this having run.
            mContentInfoAdapter = new ContentInfoAdapter(getActivity(), this);
            mRefreshView.setAdapter(mContentInfoAdapter);
        }
    }

    /**
     * 加载网络数据完成后，对数据进行处理
     */
    @Override
    protected void handleBusinessResult(final HomePostListData data, final int loadType) {
        if (null != data) {
            if (null != data.getValidate()) {
                mTitleBarManager.setValidate(data.getValidate());
            }
            if (!TextUtils.isEmpty(data.getPageNo())) {
                // Example: a response page "2" makes mLastPageNo "3"; an empty page number leaves
                // the value from the last load.
                mLastPageNo = String.valueOf((Integer.parseInt(data.getPageNo()) + 1));
            }

            //加载筛选器条件
            if (mFilterControl == null) {
                List<PostTabBean> tabTypes = data.getPostTab();
                if (tabTypes != null) {
                    for (PostTabBean bean : tabTypes) {
                        if (bean.getValue() == TAB_VALUE && bean.getQueryParames() != null) {
                            //添加筛选条件
                            List<PostTabBean.QueryParams> params = bean.getQueryParames();
                            mFilterControl = new FilterControl(SquarePartnerListFragment.this, params);
                            mFilterControl.setOnFilterSelectListener(new FilterControl.OnFilterSeleted() {
                                @Override
                                public void onSelect(String rankType) {
                                    // An empty or unchanged rank type is ignored; a new one shows
                                    // a progress dialog and reloads from page 1.
                                    if (!TextUtils.isEmpty(rankType) && !rankType.equals(mRankType)) {
                                        mRankType = rankType;
                                        showProgressDialog();
                                        launchRequest(SOURCE_INIT);
                                    }
                                }
                            });
                            // Syncs the new filter UI with values that came from the arguments or
                            // from earlier city picks.
                            if (!TextUtils.isEmpty(mRankType)) {
                                mFilterControl.selectByValue(mRankType);
                            }
                            if (!TextUtils.isEmpty(mDeparture)) {
                                mFilterControl.setDeparture(mDeparture);
                            }

                            if (!TextUtils.isEmpty(mDestination)) {
                                mFilterControl.setDestination(mDestination);
                            }

                            mFilterBanner.setVisibility(View.VISIBLE);
                            // Stops at the first matching tab, so only one filter control is
                            // created.
                            break;
                        }
                    }

                }

            }


        }
        // Runs even when data is null, closing the dialog opened by a filter or city reload.
        dismissProgressDialog();

        if (null != data) {
            // Bean conversion and de-duplication run off the main thread; every list and view
            // change is posted back to mHandler.
            GlobalExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(data.getReplyPostTime())) {
                        mReplyTime = data.getReplyPostTime();
                    }

                    parseOperList(data.getOperateInfo());
                    List<StatusContent> statusList = new ArrayList<StatusContent>();
                    // Only first-page loads rebuild and prepend pending posts, giving the order:
                    // pending, top posts (flagged), other posts.
                    if (loadType == SOURCE_PULL_DOWN || loadType == SOURCE_INIT) {
                        fetchSavedPosts();
                        statusList.addAll(mStatusPublish);
                    }
                    List<QwitterBean> topestList = data.getTopestList();
                    if (topestList != null && topestList.size() > 0) {
                        for (QwitterBean bean : topestList) {
                            StatusContent content = ContentUtil.toStatusContent(SquarePartnerListFragment.this, bean);
                            content.setIsTopStatus(true);
                            statusList.add(content);
                            // Each server bean is also added to the comment cache as it is
                            // converted.
                            CommentCacheHelper.addBean(bean);
                        }
                    }
                    List<QwitterBean> otherList = data.getOtherList();
                    if (otherList != null && otherList.size() > 0) {
                        for (QwitterBean bean : otherList) {
                            StatusContent content = ContentUtil.toStatusContent(SquarePartnerListFragment.this, bean);
                            statusList.add(content);
                            CommentCacheHelper.addBean(bean);

                        }
                    }
                    // 加载更多时去掉列表中已有的内容
                    if (loadType == SOURCE_SCROLL_UP && getAllStatus() != null) {
                        List<StatusContent> allStatus = new ArrayList<StatusContent>(getAllStatus());
                        if (allStatus != null && allStatus.size() > 0) {
                            // Walking backwards lets remove(i) happen without shifting the entries
                            // still to be checked.
                            for (int i = statusList.size() - 1; i >= 0; --i) {
                                StatusContent temp = statusList.get(i);
                                for (StatusContent content : allStatus) {
                                    if (content.equals(temp)) {
                                        statusList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleParsedData(statusList, loadType);
                            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            //判断请求结果是否存在更多数据  0表示有更多数据，1表示没有更多数据
                            boolean hasMoreResult = data.getHasMore() == 1 ? statusList.size() != 0 : false;
                            if (hasMoreResult) {
                                resetRefreshView(loadType, REFRESH_STATE_COMPLETE);
                            } else {
                                resetRefreshView(loadType, REFRESH_STATE_NOMORE);
                            }


                            // The empty view is re-checked after the data is set; the network
                            // error view is hidden only when there are posts.
                            if (loadType == SOURCE_PULL_DOWN
                                    || loadType == SOURCE_INIT) {
                                if (statusList.size() == 0) {
                                    showNoResult(true);
                                } else {
                                    showNoResult(false);
                                    showNetErrView(false);
                                }
                            }
                            setFlagScrollTrigger();

                        }
                    });

                }
            });


        }
    }


    /**
     * 获取当前待发送数据
     */
    private void fetchSavedPosts() {
        // Cleared first so that pending posts from an earlier load are not added twice.
        mStatusPublish.clear();
        // Pending posts are built only for a user with a non-empty uid; logged-out loads add none.
        if (!TextUtils.isEmpty(getUserInfo().getUid())) {
            mStatusPublish.addAll(mPublishResultManager.buildPendingContents(SquarePartnerListFragment.this, getUserInfo(), true));
            if (mStatusPublish.size() > 0) {
                // This runs on the executor thread, so hiding the network error view is posted to
                // the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNetErrView(false);
                    }
                });

            }
        }
    }

    @Override
    public void checkListNeedCorrect() {

    }

    @Override
    public void scrollToTop() {
        // From far down the list, e.g. first visible item 40, it jumps to 5 so the smooth scroll
        // to 0 stays short.
        if (mRefreshView.getFirstVisiblePosition() > 5) {
            mRefreshView.setSelection(5);
        }
        if (getScrollerHelper() != null)
            getScrollerHelper().resetAndSettle();
        // Delayed by 50 ms so the smooth scroll starts after the jump and the scroller reset have
        // been applied.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mRefreshView.smoothScrollToPosition(0);
            }
        }, 50);
    }

    @Override
    protected void updateLikeStatus(String id, boolean like) {
        mContentInfoAdapter.updateLikeStatus(id, like);

    }

    @Override
    public List<StatusContent> getAllStatus() {
        return mContentInfoAdapter.getData();
    }

    @Override
    public void delLocalPost(View view, StatusContent statusContent, int pos) {
        // Drops the post's retry cache entry before removing the adapter row at pos.
        mPublishResultManager.removeRetryCache(getContext(), statusContent);
        mContentInfoAdapter.removeData(pos);
        mContentInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void retryLocalPost(View view, StatusContent statusContent, int pos) {
        // The retry reuses the validate value kept from the last list response.
        mPublishResultManager.retryPublish(this, statusContent, mTitleBarManager.getValidate());

    }

    @Override
    public void operDelPost(QwitterOperHelper operHelper) {
        mContentInfoAdapter.removeData(operHelper.getStatus());
        // When the last post is removed, the empty view is shown.
        if (mContentInfoAdapter.getCount() == 0)
            showNoResult(true);
        mContentInfoAdapter.notifyDataSetChanged();
    }

    private PublishResultManager.PublishResultListener mPublishResultListener = new PublishResultManager.PublishResultListener() {

        @Override
        public Fragment getFragment() {
            return getHostFragment();
        }

        @Override
        public void onSuccess(final String cacheName, final StatusContent content, String msg) {
            //只处理带出发地的结伴内容
            if (content.getTogetherInfo() != null && !TextUtils.isEmpty(content.getTogetherInfo().getLineDeparture())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any placeholder row with the same cache name is replaced by the
                        // published content, and the list then scrolls to the top.
                        if (!StringUtils.isBlank(cacheName)) {
                            mContentInfoAdapter.delStatusByCacheName(cacheName);
                        }
                        mContentInfoAdapter.insertNewStatus(content);
                        mContentInfoAdapter.notifyDataSetChanged();
                        mRefreshView.scrollToTop(false);
                    }
                });
            }
        }

        @Override
        public void onFailed(final PublishPostBean bean) {
            // Failures are shown only for posts with a departure; the row gets retry mode 1, so
            // clicking it retries.
            if (mPublishResultManager.hasDeparture(bean)) {
                final StatusContent content = ContentUtil.createPostContent(SquarePartnerListFragment.this, bean, getUserInfo());
                content.setRetryPostMode(1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the row with the same cache name keeps one row per pending post
                        // as it moves between sending and failed.
                        if (!StringUtils.isBlank(bean.getCacheName())) {
                            mContentInfoAdapter.delStatusByCacheName(bean.getCacheName());
                        }
                        mContentInfoAdapter.appendData(0, content);
                        mContentInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onSend(final PublishPostBean bean) {
            if (mPublishResultManager.hasDeparture(bean)) {
                final StatusContent content = ContentUtil.createPostContent(SquarePartnerListFragment.this, bean, getUserInfo());
                // A sending row gets retry mode 2, which the item click ignores, and is placed at
                // index 0 like a failed one.
                content.setRetryPostMode(2);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isBlank(bean.getCacheName())) {
                            mContentInfoAdapter.delStatusByCacheName(bean.getCacheName());
                        }
                        mContentInfoAdapter.appendData(0, content);
                        mContentInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        // Returns the enclosing fragment to getFragment as a TripBaseFragment.
        public TripBaseFragment getHostFragment() {
            return SquarePartnerListFragment.this;
        }
    };


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any exception, e.g. from getExtras() returning null on an Intent without extras, is
        // caught and logged instead of thrown.
        try {
            switch (requestCode) {
                // Request code 0 is the departure picker result and 1 is the destination picker
                // result.
                case 0://出发地选择
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String localCity = "";
                        // city_type 2 clears the departure; if it is already empty, nothing is
                        // reloaded or tracked.
                        if (data.getExtras().containsKey("city_type") && data.getExtras().getInt("city_type") == 2) {
                            if (TextUtils.isEmpty(mDeparture))
                                return;
                            localCity = "不限";
                            mDeparture = "";
                            if (mFilterControl != null) {
                                mFilterControl.setDeparture(mDeparture);
                                showProgressDialog();
                                launchRequest(SOURCE_INIT);
                            }
                        } else {
                            localCity = data.getStringExtra("city_name");
                            if (TextUtils.isEmpty(localCity))
                                return;
                            // Picking the current city again returns early, so there is no reload
                            // and no click track.
                            if (localCity.equals(mDeparture))
                                return;
                            mDeparture = localCity;
                            // Without a filter control only the field changes; composeRequest
                            // still sends it with the next request.
                            if (mFilterControl != null) {
                                mFilterControl.setDeparture(mDeparture);
                                showProgressDialog();
                                launchRequest(SOURCE_INIT);
                            }
                        }
                        HashMap<String, String> queryMap = new HashMap<String, String>();
                        queryMap.put("Tab", String.valueOf(getTabValue()));
                        queryMap.put("Departure", localCity);
                        // The track is tied to the ll_departure view in the activity, with the
                        // chosen city, or the literal text for cleared, as a query value.
                        Utils.uploadClickTrack(getActivity().findViewById(R.id.ll_departure), "Departure", queryMap, "181.8776066.6814967.0");
                    }
                    break;
                case 1://目的地选择
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String localCity = "";
                        // Same flow as the departure case, but it clears the destination field.
                        if (data.getExtras().containsKey("city_type") && data.getExtras().getInt("city_type") == 2) {
                            if (TextUtils.isEmpty(mDestination))
                                return;
                            localCity = "不限";
                            mDestination = "";
                            if (mFilterControl != null) {
                                mFilterControl.setDestination(mDestination);
                                showProgressDialog();
                                launchRequest(SOURCE_INIT);
                            }
                        } else {
                            localCity = data.getStringExtra("city_name");
                            if (TextUtils.isEmpty(localCity))
                                return;

                            // An empty or unchanged destination returns early, without a reload or
                            // click track.
                            if (localCity.equals(mDestination))
                                return;
                            mDestination = localCity;
                            if (mFilterControl != null) {
                                mFilterControl.setDestination(mDestination);
                                showProgressDialog();
                                launchRequest(SOURCE_INIT);
                            }
                        }
                        HashMap<String, String> queryMap = new HashMap<String, String>();
                        queryMap.put("Tab", String.valueOf(getTabValue()));
                        queryMap.put("Departure", localCity);
                        // The destination event is tracked through the same ll_departure view,
                        // with its own event name and spm string.
                        Utils.uploadClickTrack(getActivity().findViewById(R.id.ll_departure), "Destination", queryMap, "181.8776066.6815181.0");

                    }
            }

        } catch (Exception e) {
            TLog.logException(TAG, e);
        }
    }
}
