/*
 * Abstract base for topic list fragments: it sets up a pull-down and scroll-to-load list and
 * decides when a subclass should fetch. Pull-down, scroll-to-end, onPageResume and refresh all go
 * through checkAndGetTopicListFromNet, which drops the call while isDuringNetReq is set.
 * Subclasses set and clear that flag by calling onNetStart and one of the onNet* end hooks from
 * their network callbacks. Subclasses supply the adapter, paging cursor, cache test and the fetch
 * itself, and share rootView, mData, pageIndex and the refresh widgets. rootView must be set in
 * the subclass's onCreateView before onViewCreated runs initRefreshLayout.
 */
package com.taobao.trip.discovery.qwitter.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.topic.model.CategoryInfo;
import com.taobao.trip.discovery.qwitter.topic.net.GetTopicListByCategoryNet;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc : 处理页面展示的时候的三种状态, 以及刷新一下逻辑的封装
 */
public abstract class QwitterBaseTopicListFragment extends TripBaseFragment {

    protected View rootView;
    /**
     * Page counter starting at 1; atomic so callbacks and UI code see the same value.
     */
    protected AtomicInteger pageIndex = new AtomicInteger(1);
    /**
     * Starts empty, so hasCache is false at first and the first onPageResume fetches.
     */
    protected GetTopicListByCategoryNet.GetTopicListByCategoryData mData = new GetTopicListByCategoryNet.GetTopicListByCategoryData();
    protected TopicListCallBack mCallBack;
    protected boolean isShown = false;
    protected RefreshViewLayout mRefreshLayout;
    protected RefreshListView mListView;
    /**
     * 是否选择话题进来
     */
    protected boolean isChoose = false;
    protected CategoryInfo mCategoryInfo;
    /**
     * 普通topic
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 导航页topic
     */
    public static final int TYPE_SHOW_INDEX = 1;
    /**
     * 我的关注
     */
    public static final int TYPE_MY_FOLLOW = 2;

    protected final int navBarId = R.id.nav_bar;
    protected final int tabLayoutId = R.id.tab_layout;
    /**
     * True from onNetStart until a finish, failure or cancel hook; while true, new fetch requests
     * are dropped.
     */
    private boolean isDuringNetReq = false;
    protected TripBaseFragment mParent;

    public QwitterBaseTopicListFragment(TripBaseFragment parent, TopicListCallBack callBack,
                            CategoryInfo categoryInfo, boolean isChoose) {
        mCallBack = callBack;
        mCategoryInfo = categoryInfo;
        this.isChoose = isChoose;
        mParent = parent;
    }

    public void setIsShown(boolean isShown) {
        this.isShown = isShown;
    }

    /**
     * If canRefreshAtFirstEnter is true the page resets first, e.g. a pull-down always refetches
     * page 1.
     */
    private void checkAndGetTopicListFromNet(String startId, boolean loadMore, boolean showProgress,
                                             boolean firstComeUseCache, boolean canRefreshAtFirstEnter) {
        if (!isDuringNetReq) {
            if (canRefreshAtFirstEnter) {
                pageIndex.set(1);
            }
            fetchTopicListFromNet(startId, loadMore, showProgress, firstComeUseCache);
        }
    }

    /**
     * If a subclass never calls one of the end hooks after this, every later fetch is dropped.
     */
    public void onNetStart() {
        isDuringNetReq = true;
    }

    public void onNetFinissh(FusionMessage fusionMessage) {
        isDuringNetReq = false;
    }

    public void onNetFailed(FusionMessage fusionMessage) {
        isDuringNetReq = false;
    }

    public void onNetCancled() {
        isDuringNetReq = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The refresh layout must come first: it creates mListView, which initTimeLineList then
        // gives an adapter.
        initRefreshLayout();
        initTimeLineList();

    }

    void debug(String msg) {
    }

    protected void onCacheUsed() {
    }

    /**
     * Only URLs that parse to the page scheme are opened; others are ignored.
     */
    protected void openPageByUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            FusionMessage fusionMessage = FusionProtocolManager.parseURL(url);
            if (fusionMessage != null && FusionMessage.SCHEME.Page.equals(fusionMessage.getScheme())) {
                openPage(fusionMessage);
            }
        }
    }

    @Override
    public void onPageResume() {
        // With no data, fetches the first page allowing stored data and without a page reset;
        // otherwise the subclass's onCacheUsed hook runs.
        if (!hasCache()) {
            checkAndGetTopicListFromNet(null, false, false, true, false);
        } else {
            onCacheUsed();
        }
        isShown = true;
        super.onPageResume();
    }

    /**
     * fenye selects load-more from getOldestId(); otherwise the list reloads from the start.
     */
    public void refresh(boolean fenye, boolean showProgress, boolean atFirstEntry) {

        if (atFirstEntry) {
            pageIndex.set(1);
        }
        if (fenye) {
            checkAndGetTopicListFromNet(getOldestId(), true, false, showProgress, atFirstEntry);
        } else {
            checkAndGetTopicListFromNet(null, false, false, showProgress, atFirstEntry);
        }

    }

    /**
     * loadMore chooses between the bottom load-more state and the top pull-down state.
     */
    public void onScrollRefreshComplete(boolean loadMore) {
        if (mRefreshLayout != null) {
            if (loadMore) {
                mRefreshLayout.onScrollRefreshComplete();
            } else {
                mRefreshLayout.onPullDownRefreshComplete();
            }
        }
    }

    public void onPullDownRefreshNoMore() {
        mRefreshLayout.onScrollRefreshNoMore();
    }

    /**
     * Same choice as onScrollRefreshComplete, for the failure states.
     */
    public void onScrollRefreshFailed(boolean loadMore) {
        if (loadMore) {
            mRefreshLayout.onScrollRefreshFail();
        } else {
            mRefreshLayout.onPullDownRefreshFailed();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void initRefreshLayout() {
        // Requires rootView to contain R.id.refreshview.
        mRefreshLayout = (RefreshViewLayout) rootView.findViewById(R.id.refreshview);
        FeatureCircleRefreshHeader header = new FeatureCircleRefreshHeader(getActivity());
        //下拉刷新
        mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                checkAndGetTopicListFromNet(null, false, false, false, true);
            }
        },header);
        setScrollRefresh();

        //加载
        mListView = new RefreshListView(mAct);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mRefreshLayout.setContentView(mListView);
    }

    protected void setScrollRefresh() {
        mRefreshLayout.setScrollRefreshListener(new RefreshViewLayout.OnScrollRefreshListener() {
            @Override
            public void onScrollRefresh() {
                debug("initRefreshLayout onScrollRefresh...");
                // Fetches the next page from the oldest id only when the last response reported
                // more; otherwise the footer shows no more.
                if (mData.isHasMore()) {
                    checkAndGetTopicListFromNet(getOldestId(), true, true, true, false);
                } else {
                    mRefreshLayout.onScrollRefreshComplete();
                    mRefreshLayout.onScrollRefreshNoMore();
                }
            }
        });
    }

    /**
     * 初始化listview
     */
    protected abstract void initTimeLineList();

    /**
     * 获得最老数据的id
     *
     * @return
     */
    protected abstract String getOldestId();

    /**
     * 返回AdapterView是否有缓存数据，缓存数据和新获取数据合并需要的条件
     *
     * @return
     */
    public abstract boolean hasCache();

    /**
     * oldestId is the paging cursor (null for the first page), and the last flag allows use of
     * stored data.
     */
    public abstract void fetchTopicListFromNet(String oldestId, boolean loadMore, boolean showProgress, boolean first);

    /**
     * Does nothing when no host callback was given.
     */
    protected void showErrPage(int errorCode, boolean showRetry, int resId) {
        if (mCallBack != null) {
            mCallBack.showErrPage(errorCode, showRetry, resId);
        }

    }


    /**
     * Implemented by the hosting screen to show or hide error pages and report visibility.
     */
    public interface TopicListCallBack {
        void showErrPage(int errorCode, boolean showRetry, int resId);

        void hideAllErrorPage();

        void triggerInitIndicator();

        boolean isShown(QwitterBaseTopicListFragment topicListFragment);
    }


}
