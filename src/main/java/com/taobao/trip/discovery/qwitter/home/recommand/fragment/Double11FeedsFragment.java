/*
 * Shows one feeds tab backed by a single network request: onCreateView inflates the layout,
 * initViews builds a pull-to-refresh layout around a RecyclerView, and requestData fetches the
 * page. On success the response's moduleList replaces the adapter's data, and on error or system
 * error the refresh indicator stops and an error page appears. Pulling down re-runs requestData,
 * while the error page's button calls mPageDataChangeListener.onRefreshPage. The refresh layout,
 * list, error stub and error view are inherited fields that these steps share.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import com.zenvelix.commonui.tbrefreshview.TBHeaderBaseContainer;
import com.zenvelix.commonui.tbrefreshview.TBHeaderContainer;
import com.zenvelix.commonui.tbrefreshview.TBLoadMoreFooterView;
import com.zenvelix.commonui.tbrefreshview.TBSwipeRefreshLayout;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.home.feeds.adapter.Double11ListAdapter;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryActiveTabBean;
import com.taobao.trip.discovery.qwitter.home.feeds.net.DiscoveryDouble11HomePageNet;
import com.taobao.trip.discovery.qwitter.home.feeds.view.DiscoveryLinearLayoutManager;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;
import com.taobao.trip.discovery.qwitter.home.widget.TBSwipeRefreshLayoutWapper;
import com.taobao.trip.discovery.qwitter.home.widget.TRecyclerViewWapper;
import com.taobao.trip.discovery.util.TLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class Double11FeedsFragment extends AbsDouble11FeedsFragment {
    private View rootView;

    private DiscoveryLinearLayoutManager mLayoutManager;
    private Double11ListAdapter mContentListAdapter;
    private UIHelper mUIHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.discovery_home_1111_fragment, viewGroup, false);
        // initViews must run before requestData, since the callbacks use the refresh layout, the
        // adapter and the error stub that it sets up.
        initViews(rootView);
        requestData();
        return rootView;
    }

    private void requestData() {
        RBBuilder.create(new DiscoveryDouble11HomePageNet.DiscoveryDouble11HomePageNetRequest())
                .addListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        TLog.d(BaseTabFragment.TAG, "getContentHomePageData onSuccess");
                        mRefreshLayout.setRefreshing(false);
                        if (baseOutDo != null && baseOutDo.getData() instanceof DiscoveryActiveTabBean) {
                            dismissError();
                            DiscoveryActiveTabBean data = (DiscoveryActiveTabBean) baseOutDo.getData();
                            fillData2View(data);
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        TLog.d(BaseTabFragment.TAG, "getContentHomePageData onError" + mtopResponse.getRetMsg());
                        onFail();
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        TLog.d(BaseTabFragment.TAG, "getContentHomePageData onSystemError" + mtopResponse.getRetMsg());
                        onFail();
                    }
                }).send(DiscoveryDouble11HomePageNet.DiscoveryDouble11HomePageNetResponse.class);
    }

    private void onFail() {
        mRefreshLayout.setRefreshing(false);
        // A ViewStub can be inflated only once, so the inflated view is kept in errorView and
        // later failures just make it visible again.
        if (errorView == null) {
            errorView = mErrorPage.inflate();
            Button btnRefresh = (Button) errorView.findViewById(R.id.trip_btn_refresh);
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The retry goes through the page listener if one is set; with none, the click
                    // does nothing.
                    if (mPageDataChangeListener != null) {
                        mPageDataChangeListener.onRefreshPage();
                    }
                }
            });
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void fillData2View(DiscoveryActiveTabBean data) {
        mContentListAdapter.resetData(data.moduleList);
    }

    private void initViews(View rootView) {
        if (rootView != null) {
            mRefreshLayout = (TBSwipeRefreshLayoutWapper) rootView.findViewById(R.id.double_11_content_list);
            // Only pull-to-refresh is on, and load-more and second floor are off, in line with
            // shouldLoadMore staying false from the base class.
            mRefreshLayout.enablePullRefresh(true);
            mRefreshLayout.enableSecondFloor(false);
            mRefreshLayout.enableLoadMore(false);
            mRefreshLayout.setDragRate(0.8f);
            mRefreshLayout.setRefreshOffset(0);
            mRefreshLayout.setHeaderView(new TBHeaderContainer(getContext()));
            mRefreshLayout.setFooterView(new TBLoadMoreFooterView(getContext()));
            mRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
                public void onRefresh() {
                    // A pull re-sends the same request, and the success or failure callback then
                    // stops the indicator.
                    requestData();
                }

                public void onPullDistance(int distance) {
                }

                public void onRefreshStateChanged(TBHeaderBaseContainer.RefreshState oldState, TBHeaderBaseContainer.RefreshState newState) {

                }
            });

            // The RecyclerView is created in code and added to the refresh layout rather than
            // inflated, so getContentRecyclerView returns this instance.
            mContentList = new TRecyclerViewWapper(getActivity());
            mLayoutManager = new DiscoveryLinearLayoutManager(getActivity());
            mContentList.setLayoutManager(mLayoutManager);
            mContentList.setAdapter(getContentListAdapter());
            mRefreshLayout.addView(mContentList);
            addRecyclerViewListener();
            // The error stub is looked up here so onFail can inflate it on the first failure.
            mErrorPage = (ViewStub) rootView.findViewById(R.id.viewstub_net_error);
        }
    }

    private RecyclerView.Adapter getContentListAdapter() {
        // Created once and reused, so every refresh resets the same adapter that is attached to
        // the list.
        if (mContentListAdapter == null) {
            mContentListAdapter = new Double11ListAdapter();
        }
        return mContentListAdapter;
    }

    @Override
    public RecyclerView getContentRecyclerView() {
        // Overrides the base null so callers get the list built in initViews; it is still null
        // before onCreateView runs.
        return mContentList;
    }

}
