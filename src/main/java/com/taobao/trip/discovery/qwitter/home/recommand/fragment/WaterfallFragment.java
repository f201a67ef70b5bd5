/*
 * Shows a recommendation feed as a two-column staggered grid inside a pull-to-refresh layout,
 * serving as one tab of BaseTabFragment. The base class drives it through the overridden
 * callbacks. A response passed to onRefreshData goes to the adapter through pullUpdateData, and
 * one passed to onLoadMore goes through addMoreData; in both cases DataManager first builds the
 * cell models. shouldLoadMore reports when the last visible cell is near the end of the content.
 * onCreate must run before any tip is shown, since showTips posts its hide step to the handler
 * created there, and the callbacks also rely on initView having set the toast, adapter and layout
 * manager.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.fragment;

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

public class WaterfallFragment extends BaseTabFragment{

    private DataManager mDataManager;
    private TextView mToast;
    private final String TAG = "QwitterHomeRecommandFragment";
    private Button mRefresh;
    private UIHelper mUIHelper;
    private Handler mHandler;
    private DiscoveryScrollLayoutManager mManager;
    private RecommendListAdapter mAdapter;
    /**
     * Text shown when a tip arrives with neither a message nor a card; it is also the toast's
     * starting text.
     */
    private String DEFAULT_TOAST = "暂时没有新内容了, 请稍后再试哦";

    private static final int DEFAULT_EXTRA_LAYOUT_SPACE = 600;
    /**
     * shouldLoadMore's array of last visible positions has two slots, one for each of these
     * columns.
     */
    public static final int COLUMNNUMBER = 2;  //定义成员变量


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.discovery_qwitter_home_recommand_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so the delayed hide posted by showTips runs on the UI thread,
        // where the toast view may be changed.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void initView(View parent) {
        if (parent != null) {
            mToast = (TextView) parent.findViewById(R.id.show_more_toast);
            mToast.setText(DEFAULT_TOAST);
            mErrorPage = (ViewStub) parent.findViewById(R.id.discovery_trip_net_error);
            mRefreshLayout = (TBSwipeRefreshLayoutWapper) parent.findViewById(R.id.content_list);
            mRefreshLayout.enableLoadMore(true);
            mRefreshLayout.enablePullRefresh(true);
            mRefreshLayout.enableSecondFloor(false);
            mRefreshLayout.setDragRate(0.8f);
            mRefreshLayout.setRefreshOffset(0);  //吸顶高度
            mRefreshLayout.setDistanceToSecondFloor(200);
            TBHeaderContainer headerView = new TBHeaderContainer(getContext());
            mRefreshLayout.setHeaderView(headerView);
            mRefreshLayout.setFooterView(new TBLoadMoreFooterView(getContext()));
            // A pull gesture reloads this tab through the base class; the distance and state
            // callbacks are left empty.
            mRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    loadFragmentData(mTabId, 16);
                }

                @Override
                public void onPullDistance(int i) {

                }

                @Override
                public void onRefreshStateChanged(TBHeaderBaseContainer.RefreshState secondfloorState, TBHeaderBaseContainer.RefreshState refreshState) {

                }
            });

            // The list is built in code, not taken from the layout, and is added to the refresh
            // layout only after its manager, adapter and spacing are set.
            mContentList = new TRecyclerViewWapper(getActivity());
            mManager = new DiscoveryScrollLayoutManager(COLUMNNUMBER, StaggeredGridLayoutManager.VERTICAL);
            mContentList.setLayoutManager(mManager);

            mAdapter = new RecommendListAdapter(mContentList, getActivity());
            mContentList.setAdapter(mAdapter);

            // Converted from dp: 8 between rows, 12 for the middle gap, 12 at the outer edges; the
            // constructor takes the middle gap before the outer space, so those two arguments are
            // easy to swap.
            SpaceItemDecoration space = new SpaceItemDecoration(
                    Utils.dip2px(getActivity(), 8), Utils.dip2px(getActivity(), 12),  Utils.dip2px(getActivity(), 12));
            mContentList.addItemDecoration(space);
            mRefreshLayout.addView(mContentList);
            // The refresh layout's own load-more ends up off after this line, whatever the call at
            // the top of the method set.
            mRefreshLayout.enableLoadMore(false);
            addRecyclerViewListener();
            mUIHelper = new UIHelper(getActivity());
        }
    }

    private void initData() {
        mDataManager = new DataManager();
    }

    private void processError() {
        // A ViewStub can be inflated only once, so the first error inflates it and wires the retry
        // button, and later errors only make the kept view visible again.
        if (errorView == null) {
            errorView = mErrorPage.inflate();
            Button retryBtn = (Button) errorView.findViewById(R.id.trip_btn_refresh);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPageDataChangeListener != null) {
                        mPageDataChangeListener.onRefreshPage();
                    }

                }
            });
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void showTips(String message, NetRecommendModel.DiscoverHomeCardVO disTipsCard) {
        // There are three cases: with no message and no card the default text shows; with a card
        // but no message the toast hides and the method returns without scheduling a hide; any
        // other message is shown as given.
        if (TextUtils.isEmpty(message) && disTipsCard == null) {
            mToast.setText(DEFAULT_TOAST);
            mToast.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(message)) {
                mToast.setVisibility(View.GONE);
                return;
            }
            mToast.setText(message);
            mToast.setVisibility(View.VISIBLE);
        }
        // Hides the toast 2000 ms after it is shown; the runnable runs on the main thread through
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    private void onRefreshProcess(DiscoverResponse result) {
        // Refreshes the analytics tracker's exposure data before the current cells are replaced by
        // the new page.
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        List<DiscoveryDetailBaseCellModel> updateData = mDataManager.buildModels(result);
        mAdapter.pullUpdateData(updateData);
    }

    private void onLoadMoreProcess(DiscoverResponse result) {
        List<DiscoveryDetailBaseCellModel> updateData = mDataManager.buildModels(result);
        mAdapter.addMoreData(updateData);
    }

    @Override
    public RecyclerView getContentRecyclerView() {
        return mContentList;
    }


    @Override
    public boolean shouldLoadMore(int lastVisibleItem) {
        // Example: with 20 content items and per-column last positions reduced by
        // DataManager.maxValue to 16, diff = 20 - 1 - 16 = 3, which is under 5, so this returns
        // true; with 30 items the diff is 13 and it returns false. The lastVisibleItem argument is
        // not used.
        int[] lastItems = new int[2];
        mManager.findLastVisibleItemPositions(lastItems);
        int lastItem = DataManager.maxValue(lastItems);
        int diff = mAdapter.getContentItemCount() - 1 - lastItem;
        if (diff < 5) {
            return true;
        }
        return false;
    }

    @Override
    public void onContentNoMore(String msg, int nocontent_flag) {
        // No card is passed, so a null or empty msg falls back to DEFAULT_TOAST.
        showTips(msg, null);
    }


    @Override
    public void showError() {
        processError();
    }

    @Override
    public boolean onRefreshData(DiscoverResponse result) {
        // Only a null tips skips the toast; an empty string still reaches showTips and, with no
        // card, shows DEFAULT_TOAST.
        if (result.tips != null) {
            showTips(result.tips, null);
        }

        onRefreshProcess(result);
        return true;
    }

    @Override
    public boolean onLoadMore(DiscoverResponse result) {
        onLoadMoreProcess(result);
        return false;
    }

    @Override
    public void clearContentData() {
        // mAdapter stays null until initView has run, so clearing before the view exists does
        // nothing.
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    public void reloadPage() {
        loadFragmentData(mTabId, 0);
    }

}
