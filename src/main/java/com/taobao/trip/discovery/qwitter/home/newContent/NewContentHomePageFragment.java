/*
 * Builds the discovery home fragment. onCreateView wires the views, the tab bar's behavior and the
 * pager adapter. onViewCreated stores the current location in FeedsConfig and starts the
 * user-config and tab-list requests. A fresh tab list is cached as JSON and shown; any failure
 * falls back to the cache, and an empty cache falls back to an error view whose button retries.
 * Showing tabs fills the adapter and tab strip, then waits for the pager's layout before selecting
 * the current tab.
 */
package com.taobao.trip.discovery.qwitter.home.newContent;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.IDiscoveryFragment;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.common.cache.DiscoveryCacheHelper;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.PageSlidingTab;
import com.taobao.trip.discovery.qwitter.home.HomeConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.net.DiscoveryContentHomePageNet;
import com.taobao.trip.discovery.qwitter.home.net.config.DiscoveryNewTabConfigModel;
import com.taobao.trip.discovery.qwitter.home.net.config.DiscoveryNewTabConfigNet;
import com.taobao.trip.discovery.qwitter.home.newContent.adapter.PageAdapter;
import com.taobao.trip.discovery.qwitter.home.newContent.behaivor.TabbarBehavior;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;
import com.taobao.trip.discovery.util.TLog;
import com.zenvelix.commonui.widget.ZenvelixImageView;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Native discovery home: a search bar, the collapsing tab bar (TabbarBehavior) and the tab pager
 * (PageAdapter) whose tabs come from the server's tab list.
 */
public class NewContentHomePageFragment extends IDiscoveryFragment implements PageAdapter.PageDataChangeListener,
        TabbarBehavior.HeaderStateChangeListenter {

    public static final String TAG = "NewContentHomePage";
    private static final String PAGE_NAME = "Page_Discovery_Home";
    private static final String PAGE_SPM = "181.7992089.0.0";
    /** The last tab list from the server, shown when the next request fails. */
    private static final String KEY_TAB_CACHE = "discovery_home_tabs";

    private ViewPager mViewPager;
    private PageSlidingTab mTabStrip;
    private PageAdapter mPageAdapter;
    private TabbarBehavior mTabbarBehavior;
    private TextView mSearchText;
    private ZenvelixImageView mUserIcon;
    private ViewStub mErrorStub;
    private View mErrorView;
    /**
     * The tabs on display, null until showTabs runs. onRefreshPage and showCachedTabs use it to
     * tell whether any tabs are shown yet.
     */
    private List<DiscoverResponse.Tab> mTabList;
    /**
     * Null until the user-config request succeeds, so search-bar and avatar taps do nothing before
     * then.
     */
    private DiscoveryNewTabConfigModel mUserConfig;
    /**
     * Blocks a second tab request while one is running, for example a retry tap during the first
     * request. Every callback clears it.
     */
    private boolean mLoadingTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.discovery_new_content_home_page, container, false);
        mViewPager = (ViewPager) root.findViewById(R.id.content_viewpage);
        mTabStrip = (PageSlidingTab) root.findViewById(R.id.discovery_home_tabs);
        mSearchText = (TextView) root.findViewById(R.id.discovery_home_search_text);
        mUserIcon = (ZenvelixImageView) root.findViewById(R.id.discovery_home_user_icon);
        mErrorStub = (ViewStub) root.findViewById(R.id.discovery_home_net_error);

        View tabBar = root.findViewById(R.id.sliding_tab_bar_bg);
        // The behavior comes from the tab bar's CoordinatorLayout params, so the layout must
        // declare a TabbarBehavior there. Any other behavior fails this cast, and having none
        // leaves null, so the next call throws.
        mTabbarBehavior = (TabbarBehavior) ((CoordinatorLayout.LayoutParams) tabBar.getLayoutParams()).getBehavior();
        mTabbarBehavior.setOnHeaderStateChangeListener(this);

        // behaviour and listener go to the pages as they are created, so they are set first
        mPageAdapter = new PageAdapter(getChildFragmentManager());
        mPageAdapter.setFragmentBehavior(mTabbarBehavior);
        mPageAdapter.setPageDataChangeListener(this);
        mViewPager.setAdapter(mPageAdapter);
        // Every page change goes through selectTab, so the static index and page name follow the
        // page on screen.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        root.findViewById(R.id.discovery_home_search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserConfig != null && !TextUtils.isEmpty(mUserConfig.searchJumpUrl)) {
                    Nav.from(getActivity()).toUri(mUserConfig.searchJumpUrl);
                }
            }
        });
        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserConfig != null && mUserConfig.userJumpInfo != null) {
                    OpenPageUtil.openPageByJumpInfo(getActivity(), mUserConfig.userJumpInfo);
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The location may be null. FeedsConfig then keeps whatever coordinates it already held,
        // and the tab request sends those.
        LocationVO location = LocationManager.getInstance().getLocation();
        if (location != null) {
            FeedsConfig.longitude = String.valueOf(location.getLongtitude());
            FeedsConfig.latitude = String.valueOf(location.getLatitude());
        }
        // Both requests run in parallel and either may answer first; the tab path never reads
        // mUserConfig.
        loadUserConfig();
        loadTabs();
    }

    /**
     * The tab list comes with the first page of the default tab; each tab then loads its own feeds.
     * Without an answer the last cached tab list is shown, whose tabs show their cached feeds.
     */
    private void loadTabs() {
        if (mLoadingTabs) {
            return;
        }
        mLoadingTabs = true;
        DiscoveryContentHomePageNet.DiscoveryContentHomePageNetRequest request = new DiscoveryContentHomePageNet.DiscoveryContentHomePageNetRequest();
        request.pageNo = 1;
        // The coordinates are read now, so a location stored later only reaches the next request.
        request.longitude = FeedsConfig.longitude;
        request.latitude = FeedsConfig.latitude;
        RBBuilder.create(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                mLoadingTabs = false;
                // A response counts only if its data is a DiscoverResponse with a non-empty tab
                // list. Anything else, including a success without tabs, is handled like a
                // failure.
                if (outDo != null && outDo.getData() instanceof DiscoverResponse
                        && ((DiscoverResponse) outDo.getData()).tabList != null
                        && !((DiscoverResponse) outDo.getData()).tabList.isEmpty()) {
                    List<DiscoverResponse.Tab> tabList = ((DiscoverResponse) outDo.getData()).tabList;
                    // The cache is written before the tabs are shown, so the next failed start
                    // shows this list. The list is stored as a JSON array, which showCachedTabs
                    // parses back with fastjson.
                    DiscoveryCacheHelper.getInstance(getActivity()).write(KEY_TAB_CACHE, JSON.toJSONString(tabList));
                    showTabs(tabList);
                } else {
                    showCachedTabs();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                mLoadingTabs = false;
                TLog.d(TAG, "loadTabs onError " + mtopResponse.getRetMsg());
                showCachedTabs();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                mLoadingTabs = false;
                TLog.d(TAG, "loadTabs onSystemError " + mtopResponse.getRetMsg());
                showCachedTabs();
            }
        }).send(DiscoveryContentHomePageNet.DiscoveryContentHomePageNetResponse.class);
    }

    private void showCachedTabs() {
        // Skipped once the view is gone or tabs are already shown, so a failed retry neither
        // replaces live tabs with cached ones nor puts an error view over them.
        if (getView() == null || mTabList != null) {
            return;
        }
        String cached = DiscoveryCacheHelper.getInstance(getActivity()).read(KEY_TAB_CACHE);
        // An empty cache, or one that parses to no tabs, leads to the error view.
        List<DiscoverResponse.Tab> tabList = TextUtils.isEmpty(cached) ? null : JSON.parseArray(cached, DiscoverResponse.Tab.class);
        if (tabList != null && !tabList.isEmpty()) {
            showTabs(tabList);
        } else {
            showError();
        }
    }

    private void showTabs(List<DiscoverResponse.Tab> tabList) {
        // A response can arrive after the view has been destroyed; in that case nothing is
        // touched.
        if (getView() == null) {
            return;
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        // Set first, because selectTab checks positions against this list.
        mTabList = tabList;
        mPageAdapter.updateTabInfo(tabList);
        mTabStrip.setViewPager(mViewPager);
        // the pages exist only after the pager's next layout; the shown one then loads its data
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the adapter has pages and the current page's view exists. Earlier
                // layouts leave the listener attached, so it runs again on later layouts.
                BaseTabFragment current = mPageAdapter.getCount() > 0 ? mPageAdapter.getCurrentFragment() : null;
                if (current != null && current.getView() != null) {
                    // Removed before selecting, so each showTabs call selects a tab once.
                    mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    selectTab(mViewPager.getCurrentItem());
                }
            }
        });
        // Forces a layout pass, so the listener above gets its first call even if nothing else
        // changed.
        mViewPager.requestLayout();
    }

    private void selectTab(int position) {
        // Positions outside the current list are ignored, for example position 3 when there are
        // three tabs (0 to 2).
        if (mTabList == null || position < 0 || position >= mTabList.size()) {
            return;
        }
        // These are static fields, so they hold the last selection across every instance of this
        // fragment.
        HomeConfig.homeIndex = position;
        FeedsConfig.pageName = mTabList.get(position).tabId;
        mPageAdapter.setCurrentIndex(position);
    }

    private void showError() {
        // The stub inflates only once; later calls reuse the view and show it again, and showTabs
        // hides it.
        if (mErrorView == null) {
            mErrorView = mErrorStub.inflate();
            mErrorView.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries through onRefreshPage, which asks for the tab list again while no
                    // tabs are shown.
                    onRefreshPage();
                }
            });
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * The signed-in user's header config: search hint and jump, avatar, and the jump and level icon
     * that the follow tab puts on local posts.
     */
    private void loadUserConfig() {
        RBBuilder.create(new DiscoveryNewTabConfigNet.DiscoveryNewTabConfigNetRequest()).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                // A late answer after the view is gone is ignored, and so are failures, which only
                // log; the header keeps its default text and icon.
                if (outDo != null && outDo.getData() instanceof DiscoveryNewTabConfigModel && getView() != null) {
                    mUserConfig = (DiscoveryNewTabConfigModel) outDo.getData();
                    // These are static fields, so the values outlive this fragment.
                    HomeConfig.jumpInfo = mUserConfig.userJumpInfo;
                    HomeConfig.homeUrl = mUserConfig.userIconFlag;
                    // An empty search text or icon keeps what the layout already shows.
                    if (!TextUtils.isEmpty(mUserConfig.searchDesc)) {
                        mSearchText.setText(mUserConfig.searchDesc);
                    }
                    if (!TextUtils.isEmpty(mUserConfig.userIcon)) {
                        mUserIcon.setImageUrl(mUserConfig.userIcon);
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLog.d(TAG, "loadUserConfig onError");
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                TLog.d(TAG, "loadUserConfig onSystemError");
            }
        }).send(DiscoveryNewTabConfigNet.DiscoveryNewTabConfigNetResponse.class);
    }

    /**
     * Retry from an error page: without tabs the tab list is fetched again, else the shown tab
     * reloads.
     */
    @Override
    public void onRefreshPage() {
        // loadTabs itself ignores the call while a tab request is still running.
        if (mTabList == null) {
            loadTabs();
        } else if (mPageAdapter.getCurrentFragment() != null) {
            mPageAdapter.getCurrentFragment().reloadPage();
        }
    }

    /**
     * Pull-down refresh of the tabs works only while the header is fully open.
     */
    @Override
    public void isHeaderCompletelyOpen(boolean isHeaderShow) {
        mPageAdapter.enablePullRefresh(isHeaderShow);
    }

    @Override
    public String getCurrentUrl() {
        return null;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Coming back with "refresh"="1" reloads the shown tab.
     */
    @Override
    public void onFragmentDataReset(Bundle data) {
        // TextUtils.equals accepts a missing key, so any bundle without "refresh" set to "1" does
        // nothing.
        if (data != null && TextUtils.equals(data.getString("refresh"), "1")) {
            onRefreshPage();
        }
    }

    @Override
    public String getPageSpmCnt() {
        return PAGE_SPM;
    }

    @Override
    public void fireResumeEventCallback() {
    }

    @Override
    public void firePauseEventCallback() {
    }
}
