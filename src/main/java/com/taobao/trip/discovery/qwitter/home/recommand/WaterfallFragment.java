/*
 * Shows one tab's recommendation cards in a two-column staggered waterfall inside a
 * pull-to-refresh layout. It fills views and callbacks that BaseTabFragment declares and drives,
 * such as refreshLayout, recyclerView, the network error stub, tabInfo and requestData.
 * onViewCreated builds the views and then a DataManager. A pull refresh calls requestData with 16
 * and reload calls it with 0. Responses arrive through onDataLoaded, which replaces the list, or
 * appendData, which appends to it, and both are parsed into cell models by the DataManager. Tips
 * and load errors show in a text view that hides itself after two seconds, and network failures
 * show a lazily inflated error view with a retry button.
 */
package com.taobao.trip.discovery.qwitter.home.recommand;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.zenvelix.commonui.tbrefreshview.TBHeaderBaseContainer;
import com.zenvelix.commonui.tbrefreshview.TBHeaderContainer;
import com.zenvelix.commonui.tbrefreshview.TBLoadMoreFooterView;
import com.zenvelix.commonui.tbrefreshview.TBSwipeRefreshLayout;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.layoutmanager.DiscoveryScrollLayoutManager;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;
import com.taobao.trip.discovery.qwitter.home.recommand.adapter.RecommendListAdapter;
import com.taobao.trip.discovery.qwitter.home.recommand.itemDecoration.SpaceItemDecoration;
import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;
import com.taobao.trip.discovery.qwitter.home.recommand.utils.DataManager;
import com.taobao.trip.discovery.qwitter.home.widget.TBSwipeRefreshLayoutWapper;
import com.taobao.trip.discovery.qwitter.home.widget.TRecyclerViewWapper;
import com.ut.mini.UTAnalytics;

import java.util.List;

public class WaterfallFragment extends BaseTabFragment {

    private RecommendListAdapter adapter;
    private TextView showMoreToast;
    private final String tag = "QwitterHomeRecommandFragment";
    /**
     * Default tip text, shown whenever a tip request carries empty text and no card.
     */
    private String emptyContentText = "暂时没有新内容了, 请稍后再试哦";
    private DataManager dataManager;
    private Handler handler;
    private DiscoveryScrollLayoutManager layoutManager;
    private UIHelper uiHelper;

    public WaterfallFragment() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so the delayed tip hide always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.discovery_qwitter_home_recommand_fragment,
                container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        initDataManager();
    }

    private void setupViews(View view) {
        if (view != null) {
            showMoreToast = (TextView) view.findViewById(R.id.show_more_toast);
            showMoreToast.setText(emptyContentText);
            netErrorStub = (ViewStub) view.findViewById(R.id.discovery_trip_net_error);
            refreshLayout = (TBSwipeRefreshLayoutWapper) view.findViewById(R.id.content_list);
            refreshLayout.enableLoadMore(true);
            refreshLayout.enablePullRefresh(true);
            refreshLayout.enableSecondFloor(false);
            refreshLayout.setDragRate(0.8f);//显示下拉高度/手指真实下拉高度=阻尼效果
            refreshLayout.setRefreshOffset(0);
            refreshLayout.setDistanceToSecondFloor(200);
            refreshLayout.setHeaderView(new TBHeaderContainer(getContext()));
            refreshLayout.setFooterView(new TBLoadMoreFooterView(getContext()));
            refreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refreshes the current tab through the base class's requestData, passing 16
                    // as is.
                    requestData(tabInfo, 16);
                }

                @Override
                public void onPullDistance(int distance) {

                }

                @Override
                public void onRefreshStateChanged(TBHeaderBaseContainer.RefreshState old, TBHeaderBaseContainer.RefreshState newState) {

                }
            });
            recyclerView = new TRecyclerViewWapper(getActivity());
            // Two vertical spans; shouldLoadMore sizes its position array to match this span
            // count.
            layoutManager = new DiscoveryScrollLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new RecommendListAdapter(recyclerView, getActivity());
            recyclerView.setAdapter(adapter);
            // The 8dp and 12dp spacing values are converted to pixels for the current screen
            // density before being passed to the decoration.
            SpaceItemDecoration decoration = new SpaceItemDecoration(Utils.dip2px(getActivity(), 8), Utils.dip2px(getActivity(), 12), Utils.dip2px(getActivity(), 12));
            recyclerView.addItemDecoration(decoration);
            // The RecyclerView is built in code and added here, not inflated from the layout.
            refreshLayout.addView(recyclerView);
            refreshLayout.enableLoadMore(false);
            // Called only after refreshLayout, recyclerView and adapter are assigned, so the base
            // class hook can use them.
            onViewsReady();
            uiHelper = new UIHelper(getActivity());
        }
    }

    private void initDataManager() {
        dataManager = new DataManager();
    }

    private void showNetErrorView() {
        // A ViewStub can inflate only once, so the first call inflates it and wires the retry
        // button, and later calls just show the kept view again.
        if (netErrorView == null) {
            netErrorView = netErrorStub.inflate();
            final Button btn = (Button) netErrorView.findViewById(R.id.trip_btn_refresh);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button does nothing until the base class sets a reload listener.
                    if (reloadListener != null) {
                        reloadListener.onReload();
                    }
                }
            });
        } else {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void showTipToast(String tips, NetRecommendModel.DiscoverHomeCardVO recommendCard) {
        // Empty tips and no card show the default text. Empty tips with a card hide the view and
        // return without scheduling a hide. Any other tips are shown as given. Every call in this
        // class passes a null card, so empty tips always show the default text.
        if (TextUtils.isEmpty(tips) && (recommendCard == null)) {
            showMoreToast.setText(emptyContentText);
            showMoreToast.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(tips)) {
            showMoreToast.setVisibility(View.GONE);
            return;
        } else {
            showMoreToast.setText(tips);
            showMoreToast.setVisibility(View.VISIBLE);
        }


        // Each shown tip schedules its own hide 2000 ms later; the null check covers a view field
        // that has been cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showMoreToast != null) {
                    showMoreToast.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    private void refreshContent(DiscoverResponse response) {
        // Resets the analytics tracker's exposure data before the list content is replaced.
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        List<DiscoveryDetailBaseCellModel> cardList = dataManager.parseCards(response);
        adapter.setCards(cardList);
    }

    private void appendContent(DiscoverResponse response) {
        List<DiscoveryDetailBaseCellModel> cardList = dataManager.parseCards(response);
        adapter.appendCards(cardList);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean onDataLoaded(DiscoverResponse response) {
        // A null tip shows nothing. An empty but non-null tip still reaches showTipToast and
        // displays the default empty-content text, then the list is replaced either way.
        if (response.tips != null) {
            showTipToast(response.tips, null);
        }
        refreshContent(response);
        // Returns true here and false from appendData; how the base class uses the two values is
        // decided there.
        return true;
    }

    @Override
    public boolean appendData(DiscoverResponse response) {
        appendContent(response);
        return false;
    }

    @Override
    public void onRefreshEnd() {
        if (adapter != null) {
            // Ends the adapter's loading state once the base class reports that a refresh has
            // finished.
            adapter.finishLoading();
        }
    }

    @Override
    public void reload() {
        // Requests the current tab again with 0, where a pull refresh passes 16.
        requestData(tabInfo, 0);
    }

    @Override
    public boolean shouldLoadMore(int position) {
        // findLastVisibleItemPositions fills one entry per span, and the largest entry is taken.
        // With 30 content items and last positions {24, 22}, 30 - 1 - 24 = 5, which is not below
        // 5, so the result is false. At 25 the gap is 4 and the result is true.
        int[] lastPositions = new int[2];
        layoutManager.findLastVisibleItemPositions(lastPositions);
        int lastPosition = DataManager.findMax(lastPositions);
        return adapter.getContentItemCount() - 1 - lastPosition < 5;
    }

    @Override
    public void onLoadError(String msg, int errorCode) {
        // A null or empty message falls into the default empty-content text in showTipToast.
        showTipToast(msg, null);
    }

    @Override
    public void onNetError() {
        showNetErrorView();
    }
}
