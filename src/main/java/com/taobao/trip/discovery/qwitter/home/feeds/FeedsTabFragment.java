/*
 * Shows a feed tab as a RecyclerView inside a swipe refresh layout that supports pull-to-refresh
 * and load-more. onCreateView builds the container, and onViewCreated wires up the list, adapter
 * and listeners. Pull refresh and reloadPage request data through the inherited loadFragmentData
 * with type 16; load-more uses type 1. onRefreshData replaces the list and shows the response
 * tips, onLoadMore appends to it, and onContentNoMore and showError handle empty and failed loads.
 * mRefreshLayout, mContentList, mErrorPage and errorView are inherited state that this class fills
 * in.
 */
package com.taobao.trip.discovery.qwitter.home.feeds;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvelix.commonui.tbrefreshview.TBBaseLoadMoreFooter;
import com.zenvelix.commonui.tbrefreshview.TBHeaderBaseContainer;
import com.zenvelix.commonui.tbrefreshview.TBHeaderContainer;
import com.zenvelix.commonui.tbrefreshview.TBLoadMoreFooterView;
import com.zenvelix.commonui.tbrefreshview.TBSwipeRefreshLayout;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.feeds.adapter.ContentListAdapter;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.feeds.util.FeedsDataManager;
import com.taobao.trip.discovery.qwitter.home.feeds.view.DiscoveryLinearLayoutManager;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;
import com.taobao.trip.discovery.qwitter.home.widget.TBSwipeRefreshLayoutWapper;
import com.taobao.trip.discovery.qwitter.home.widget.TRecyclerViewWapper;

import java.util.ArrayList;
import java.util.List;

public class FeedsTabFragment extends BaseTabFragment {
    private DiscoveryLinearLayoutManager mLayoutManager;
    ContentListAdapter mContentListAdapter;
    public static final String TAG = FeedsTabFragment.class.getSimpleName();
    /**
     * Bound to the main looper in onCreate so that the delayed tip-hiding runnable runs on the UI
     * thread.
     */
    private Handler mUIHandler;
    private TextView mTips;
    private String DEFAULT_TOAST = "暂时没有新内容了, 请稍后再试哦";

    public String getName() {
        // Expects a fragmentIndex argument. Bundle.getInt returns 0 when the key is missing,
        // giving "Tab1"; an index of 2 gives "Tab3".
        return "Tab" + (getArguments().getInt("fragmentIndex") + 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        // 在Fragment外层包一层TBSwipeRefreshLayoutWapper
        FrameLayout layout = new FrameLayout(getContext());
        // In the outer FrameLayout, this inflated layout sits on top of the refresh layout. It
        // holds the tip text and the error ViewStub, which onViewCreated finds through the
        // returned view.
        View parent = inflater.inflate(R.layout.discovery_feeds_tab_fragment_layout, null, false);
        mRefreshLayout = new TBSwipeRefreshLayoutWapper(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTips = (TextView) parent.findViewById(R.id.discovery_show_more_toast);
        mTips.setText(DEFAULT_TOAST);
        layout.addView(mRefreshLayout, params);
        layout.addView(parent);
        return layout;
    }

    @Override
    public RecyclerView getContentRecyclerView() {
        return mContentList;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化各种ChildView
        // 此回调中配置发现首页自定义的Recyclerview
        mRefreshLayout.enablePullRefresh(true);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.enableLoadMore(true);
        mRefreshLayout.setDragRate(0.8f);
        mRefreshLayout.setRefreshOffset(0);
        TBHeaderContainer header = new TBHeaderContainer(getContext());
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setFooterView(new TBLoadMoreFooterView(getContext()));
        mRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefreshStateChanged(TBHeaderBaseContainer.RefreshState oldState, TBHeaderBaseContainer.RefreshState newState) {

            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onRefresh() {
                // 16 is the type that onContentNoMore treats specially, showing the tip banner
                // instead of a toast.
                loadFragmentData(mTabId, 16);
            }
        });
        mRefreshLayout.setOnPushLoadMoreListener(new TBSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMoreStateChanged(TBBaseLoadMoreFooter.LoadMoreState oldState, TBBaseLoadMoreFooter.LoadMoreState newState) {

            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onLoadMore() {
                // Type 1 falls into the toast branch of onContentNoMore.
                loadFragmentData(mTabId, 1);
            }
        });
        // The list is created here, so getContentRecyclerView returns null until onViewCreated
        // runs. The list is attached to the refresh layout before addRecyclerViewListener is
        // called.
        mContentList = new TRecyclerViewWapper(getActivity());
        mLayoutManager = new DiscoveryLinearLayoutManager(getActivity());
        mContentList.setLayoutManager(mLayoutManager);
        mContentList.setAdapter(getContentListAdapter());
        mRefreshLayout.addView(mContentList);
        addRecyclerViewListener();
        // view is the outer FrameLayout from onCreateView, so this finds the stub inside the
        // inflated layout.
        mErrorPage = (ViewStub) view.findViewById(R.id.viewstub_net_error);
    }

    /**
     * Creates the adapter once. onLoadMore, onRefreshData and clearContentData read the field
     * directly, so they assume this has already run.
     */
    private RecyclerView.Adapter getContentListAdapter() {
        if (mContentListAdapter == null) {
            mContentListAdapter = new ContentListAdapter();
        }
        return mContentListAdapter;
    }


    /**
     * Returns false only for a null response; otherwise the built feed models are appended to the
     * adapter.
     */
    @Override
    public boolean onLoadMore(DiscoverResponse discoverResponse) {
        if (discoverResponse != null) {
            List<FeedsUIBaseModel> feedsUIBaseModelList = new ArrayList<>();
            // On load-more, a banner is placed at the front of this batch only when the response's
            // refresh flag is "1". onRefreshData always tries to build one.
            if ("1".equals(discoverResponse.refresh)) {
                feedsUIBaseModelList.add(0, FeedsDataManager.buildBannerModel(discoverResponse));
            }
            feedsUIBaseModelList.addAll(FeedsDataManager.buildFeedModels(discoverResponse));
            mContentListAdapter.loadMoreData(feedsUIBaseModelList);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the banner (when one is returned) plus the feed models, replaces the adapter
     * contents, then shows the response's tips. Returns false only for a null response.
     */
    @Override
    public boolean onRefreshData(DiscoverResponse discoverResponse) {
        if (discoverResponse != null) {
            List<FeedsUIBaseModel> feedsUIBaseModelList = new ArrayList<>();
            FeedsUIBaseModel bannerModel = FeedsDataManager.buildBannerModel(discoverResponse);
            if (bannerModel != null) {
                feedsUIBaseModelList.add(0, bannerModel);
            }
            feedsUIBaseModelList.addAll(FeedsDataManager.buildFeedModels(discoverResponse));
            mContentListAdapter.updateData(feedsUIBaseModelList);
            showTips(discoverResponse.tips);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearContentData() {
        mContentListAdapter.clear();
    }

    @Override
    public String getPageType() {
        return "FEEDS_TYPE";
    }

    @Override
    public void reloadPage() {
        loadFragmentData(mTabId, 16);
    }

    @Override
    public boolean shouldLoadMore(int dy) {
        // Needs a downward scroll and the last visible row within the final three items. For
        // example, with 20 items a last visible position of 17 or more triggers, while 16 does
        // not.
        return mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.getItemCount() - 3 && dy > 0;
    }

    @Override
    public void onContentNoMore(String noMoreMsg, int refreshType) {
        mRefreshLayout.setLoadMore(false);
        // Type 16, from pull refresh or reloadPage, shows the message in the tip banner. Other
        // types, such as load-more's 1, use a toast.
        if (refreshType == 16) {
            showTips(noMoreMsg);
        } else {
            UIHelper.toast(getActivity(), noMoreMsg, 0);
        }
    }

    @Override
    public void showError() {
        // ViewStub.inflate works only once, so the inflated view is kept in errorView and later
        // calls just make it visible again. The retry button forwards to mPageDataChangeListener
        // when one is set.
        if (errorView == null) {
            errorView = mErrorPage.inflate();
            Button btn = (Button) errorView.findViewById(R.id.trip_btn_refresh);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageDataChangeListener != null) {
                        mPageDataChangeListener.onRefreshPage();
                    }
                }
            });
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void showTips(String tips) {
        // While a tip is showing, new tips are ignored; they neither replace its text nor restart
        // its timer.
        if (mTips.getVisibility() == View.VISIBLE)
            return;
        // Empty or null tips hide the banner. Otherwise the banner shows for 2000 ms, after which
        // the main-thread runnable hides it.
        if (!TextUtils.isEmpty(tips)) {
            mTips.setText(tips);
            mTips.setVisibility(View.VISIBLE);
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTips != null) {
                        mTips.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        } else {
            mTips.setVisibility(View.GONE);
        }
    }
}
