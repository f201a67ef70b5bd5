/*
 * Serves as the abstract base for feed tabs: it requests pages of DiscoverResponse for a tab id
 * and page number and passes the results to subclass hooks for a refresh or an appended page. Each
 * non-empty response is cached under the tab id, and the next page number under "page_" plus the
 * tab id, by tasks on a shared background executor. When the list stays empty after a failure or
 * an empty reply, the cached copy is shown, or the error view if there is none. Subclasses must
 * set mRefreshLayout and mContentList before loadFragmentData or addRecyclerViewListener runs.
 * addRecyclerViewListener ties finger-up on the list to the TabbarBehavior snap, and scrolling to
 * load-more requests; isLoading keeps those requests from overlapping.
 */
package com.taobao.trip.discovery.qwitter.home.newContent.tabfragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.newsharedpreferences.SharedPreferencesNewImpl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.common.cache.DiscoveryCacheHelper;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.net.DiscoveryContentHomePageNet;
import com.taobao.trip.discovery.qwitter.home.newContent.adapter.PageAdapter;
import com.taobao.trip.discovery.qwitter.home.newContent.behaivor.TabbarBehavior;
import com.taobao.trip.discovery.qwitter.home.widget.TBSwipeRefreshLayoutWapper;
import com.taobao.trip.discovery.qwitter.home.widget.TRecyclerViewWapper;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.gemini.convert.GlobalExecutorService;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseTabFragment extends Fragment {

    /**
     * Updated on every loadFragmentData call; the background cache tasks read it when they run,
     * not when they are queued.
     */
    public String mTabId;
    public UIHelper mBaseUIHelper;
    /**
     * Load modes are compared only for equality: LOAD_INIT is 0, LOAD_MORE is 1, and LOAD_REFRESH
     * is 16.
     */
    public static final int LOAD_INIT = 0; //第一次加载
    public static final int LOAD_MORE = 1; //上拉状态
    public static final int LOAD_REFRESH = 1 << 4; //下拉状态
    public static final String TAG = BaseTabFragment.class.getSimpleName();
    public TBSwipeRefreshLayoutWapper mRefreshLayout;
    public TRecyclerViewWapper mContentList;
    /**
     * Set just before a request is sent and cleared on success or failure; while true,
     * loadFragmentData returns at once.
     */
    private boolean isLoading;
    /**
     * True while cached content is on screen; the next non-empty network reply clears the list
     * before showing fresh data.
     */
    public boolean isCacheData;
    public Handler mUIHandler;
    public TabbarBehavior mTabbarBehavior;
    public ViewStub mErrorPage;
    public View errorView;
    /**
     * Holds the subclass's answer from onRefreshData or onLoadMore; once true, later LOAD_INIT
     * calls do nothing.
     */
    private boolean isDataExist; //数据是否存在
    public static final String TAB_ATTTION = "attention";
    public int pageNo = 1; //每次保存缓存时，pageNo都会加一，服务器要求刷新时重置为1
    /**
     * Limits the cached page number to being read once per fragment instance, so later calls keep
     * the in-memory count.
     */
    private boolean isPageFromCache;
    public PageAdapter.PageDataChangeListener mPageDataChangeListener;
    public boolean mNeedRefresh;
    public static final String KEY_PAGE_CACHE = "page_"; //缓存页码的key


    public abstract void clearContentData();

    public abstract boolean onLoadMore(DiscoverResponse response);

    public abstract boolean shouldLoadMore(int deltaY);

    public abstract void showError();

    public abstract boolean onRefreshData(DiscoverResponse response);

    public TBSwipeRefreshLayoutWapper getContentTBSwipeRefreshLayout() {
        return mRefreshLayout;
    }

    public abstract RecyclerView getContentRecyclerView();

    public abstract void onContentNoMore(String toast, int loadMode);

    public abstract void reloadPage();

    public  String getPageType(){
        return  "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) { //页面创建
        super.onCreate(savedInstanceState);
        // Lets the executor tasks in LoadCacheData post their UI work back to the main thread.
        mUIHandler = new Handler(Looper.getMainLooper());
        mBaseUIHelper = new UIHelper(getActivity());
        // Writes a process-wide value: the tab corner radius converted from pixels to dp.
        FeedsConfig.tabCornerRadius = (int) ScreenUtils.px2dip(getActivity(), getActivity().getResources().getDimension(R.dimen.discovery_tab_corner_radius_dp));

    }

    /**
     * Example: a cached "3" sets pageNo to 3; an empty or non-numeric value leaves it unchanged.
     */
    private void initPageNo(String tabid) { //从缓存中重新获取页码
        if (!isPageFromCache) {
            isPageFromCache = true;
            String pageString = DiscoveryCacheHelper.getInstance(getActivity()).read(KEY_PAGE_CACHE + tabid);
            if (!TextUtils.isEmpty(pageString)) {
                try {
                    pageNo = Integer.valueOf(pageString);
                } catch (NumberFormatException e) {
                    TLog.e(TAG, e.getStackTrace().toString());
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    //加载page数据   (当显示某一个tab时的处理)
    public void loadFragmentData(String tabid, final int load) {

        TLog.d(TAG, "loadFragmentData " + tabid + " loadMode： " + load);
        mTabId = tabid;

        // Also stops the pull-to-refresh spinner, so a refresh started during a request does not
        // stay spinning.
        if ((load == LOAD_INIT && isDataExist) || isLoading) { //正在刷新数据
            mRefreshLayout.setRefreshing(false);
            return;
        }

        // 首次加载时从缓存中读取页码
        initPageNo(tabid);

        // The attention tab returns here without sending a request, and isLoading stays unchanged.
        if (TextUtils.equals(TAB_ATTTION, tabid)) {
            return;
        }

        // The progress dialog appears only on first load, and both the success and failure paths
        // dismiss it.
        if (load == LOAD_INIT) { //第一次加载,显示加载页面
            mBaseUIHelper.showProgressDialog("");
        }

        //请求网络
        final DiscoveryContentHomePageNet.DiscoveryContentHomePageNetRequest request = new DiscoveryContentHomePageNet.DiscoveryContentHomePageNetRequest();
        request.pageNo = pageNo;
        request.tabId = tabid;
        request.longitude = FeedsConfig.longitude;
        request.latitude = FeedsConfig.latitude;

        isLoading = true;

        // Each callback clears isLoading and stops the spinner; a success whose data is not a
        // DiscoverResponse only dismisses the dialog.
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                TLog.d(TAG, "getContentHomePageData onSuccess");
                isLoading = false;
                mRefreshLayout.setRefreshing(false);
                if (outDo != null && outDo.getData() instanceof DiscoverResponse) {
                    dismissError();
                    DiscoverResponse data = (DiscoverResponse) outDo.getData();
                    //当前展示的是缓存数据
                    if (isCacheData && !CollectionUtils.isEmpty(data.feedList)) {
                        clearContentData(); //清掉缓存展示的内容
                        isCacheData = false;
                    }
                    //提示toast
                    if (data.toastInfo != null) {
                        // A text view keeps its layout text when the matching toast field is
                        // empty.
                        View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.discovery_recommend_toast_view, null);
                        TextView tvValue = (TextView) toastView.findViewById(R.id.exprience_value);
                        TextView tvContent = (TextView) toastView.findViewById(R.id.tv_toast_content);
                        if (!TextUtils.isEmpty(data.toastInfo.getValue())) {
                            tvValue.setText(data.toastInfo.getValue());
                        }
                        if (!TextUtils.isEmpty(data.toastInfo.getDesc())) {
                            tvContent.setText(data.toastInfo.getDesc());
                        }
                        showExpToast(toastView);
                    }
                    // Runs after the toast, so the toast appears whether or not the reply carries
                    // feeds.
                    onRequestFinish(data, load);
                }
                if (mBaseUIHelper !=null) {
                    mBaseUIHelper.dismissProgressDialog();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLog.d(TAG, "getContentHomePageData onError" + mtopResponse.getRetMsg());
                // System errors and business errors take the same path.
                onRequestFail();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                TLog.d(TAG, "getContentHomePageData onSystemError" + mtopResponse.getRetMsg());
                onRequestFail();
            }
        };
        RBBuilder.create(request).addListener(listener).send(DiscoveryContentHomePageNet.DiscoveryContentHomePageNetResponse.class);
    }

    private void showExpToast(View view) {
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    protected void dismissError() {
        if (errorView != null){
            errorView.setVisibility(View.GONE);
        }
        if (mErrorPage != null){
            mErrorPage.setVisibility(View.GONE);
        }
    }

    /**
     * Content already shown stays in place; only an empty list makes it fall back to the cache.
     */
    private void onRequestFail() {
        dismissError();
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadMore(false);
        if (mBaseUIHelper !=null) {
            mBaseUIHelper.dismissProgressDialog();
        }
        TLog.d(TAG, "onRequestFail");
        isLoading = false;
        if (isContentListEmpty()) {
            LoadCacheData();
        }
    }

    /**
     * With no new feeds and an empty list, the cache is shown; with no new feeds but content
     * shown, onContentNoMore gets the server tips; otherwise the feeds are applied.
     */
    private void onRequestFinish(DiscoverResponse responseData, int load) { //上拉或是下拉
        TLog.d(TAG, "onRequestFinish");

        List<DiscoverResponse.Feed> list = responseData.feedList;
        if (CollectionUtils.isEmpty(list) && isContentListEmpty()) { //无内容，展示缓存数据
            LoadCacheData();
        } else if (CollectionUtils.isEmpty(list) && !isContentListEmpty()) { //内容显示完了
            onContentNoMore(responseData.tips, load);
        } else { //有新的数据
            // A server value of "1" restarts the list from page 1. save2Cache then increments
            // pageNo here and stores it on the executor thread.
            if ("1".equals(responseData.refresh)) { //服务器定义是否清空列表数据
                clearContentData();
                pageNo = 1;
            }
            // Runs before the subclass hook and increments pageNo; for example, a reply with
            // refresh "1" resets it to 1, and this call then moves it to 2 for the next request.
            save2Cache(responseData);
            // First load and pull-down both replace content through onRefreshData; any other mode
            // appends through onLoadMore and stops the load-more indicator.
            if (load == LOAD_REFRESH || load == LOAD_INIT) { //下拉事件 或是第一次加载
                isDataExist = onRefreshData(responseData);
            } else { //上拉加载更多
                isDataExist = onLoadMore(responseData);
                mRefreshLayout.setLoadMore(false);
            }
        }
    }

    //没有数据时，加载缓存数据
    private void LoadCacheData() {
        // Reads and parses on the executor thread; a missing tab id or an empty cache posts
        // showError, and parsed data is shown through onLoadMore on the main thread.
        GlobalExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mTabId)) {
                    if (mUIHandler != null) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showError();
                                TLog.d(TAG, "show error");
                            }
                        });
                    }

                    TLog.d(TAG, "mTabId is null");
                    return;
                }
                String cacheDataStr = DiscoveryCacheHelper.getInstance(getActivity()).read(mTabId);
                TLog.d(TAG, "onRequestFinish get cache data : " + cacheDataStr);
                if (TextUtils.isEmpty(cacheDataStr)) {
                    if (mUIHandler != null) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showError();
                                TLog.d(TAG, "show error");
                            }
                        });
                    }
                    return;
                }

                final DiscoverResponse cacheResponseData = JSON.parseObject(cacheDataStr, DiscoverResponse.class);
                if (cacheResponseData != null) {
                    if (mUIHandler != null) {
                        // Set on the background thread before the post, so a reply that arrives in
                        // the meantime already sees cached content as shown.
                        isCacheData = true; //加载缓存数据
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMore(cacheResponseData);
                                TLog.d(TAG,"cache showing");
                            }
                        });
                    }
                }

            }
        });

    }


    /**
     * A list with no adapter counts as empty.
     */
    private boolean isContentListEmpty() { //内容是否为空
        return mContentList.getAdapter() == null || mContentList.getAdapter().getItemCount() == 0;
    }


    //保存缓存,和页码
    private void save2Cache(final DiscoverResponse response) {

        // Only replies with feeds are cached, and only then does the page number advance.
        if (!CollectionUtils.isEmpty(response.feedList)) {
            pageNo++;
            // Captures the incremented value, so the background write stores this call's page
            // number even if pageNo changes again first.
            final int savedPageNo = pageNo;
            GlobalExecutorService.getInstance().execute(new SharedPreferencesNewImpl.RunnableEx() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(mTabId)) {
                        TLog.d(TAG, "mTabId is null");
                        return;
                    }
                    // Sets refresh to "0" on the same response object before it is serialized, so
                    // a cached copy never carries refresh "1".
                    response.refresh = "0";
                    // Deletes the old entry before the new one is written.
                    DiscoveryCacheHelper.getInstance(getActivity()).delete2(mTabId);

                    DiscoveryCacheHelper.getInstance(getActivity()).write(mTabId, JSONObject.toJSONString(response));
                    TLog.d(TAG, "list cache saved");
                    TLog.d(TAG, "pageNo :" + String.valueOf(savedPageNo));
                    DiscoveryCacheHelper.getInstance(getActivity()).write(KEY_PAGE_CACHE + mTabId, savedPageNo + ""); //存当前页码
                }
            });
        }
    }


    public void addRecyclerViewListener() {

        // A finger-up on the list asks the tab bar behavior to snap open or closed.
        mContentList.setTRecyclerViewWapperTouchListener(new TRecyclerViewWapper.TRecyclerViewWapperTouchListener() {
            @Override
            public void onActionUp() {
                if (mTabbarBehavior != null) {
                    mTabbarBehavior.changeHeaderState();
                }
            }
        });

        mContentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The subclass decides from the scroll delta; repeated triggers during a request
                // are dropped by the isLoading guard in loadFragmentData.
                if (shouldLoadMore(dy)) {
                    loadFragmentData(mTabId, LOAD_MORE);
                }
            }
        });

    }



    public void setPageDataChangeListener(PageAdapter.PageDataChangeListener mPageDataChangeListener) {
        this.mPageDataChangeListener = mPageDataChangeListener;
    }

}
