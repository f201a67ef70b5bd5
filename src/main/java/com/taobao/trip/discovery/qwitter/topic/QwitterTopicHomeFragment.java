/*
 * Shows a pull-to-refresh list of the topics in one category and returns the tapped topic's name
 * to the caller as the fragment result. Loading starts in onViewCreated, on pull-down, on scroll
 * to the end and from the retry button, and always goes through checkAndGetTopicListFromNet. That
 * method hands off to DataOperateTemplate, which can answer from stored data or send a network
 * request whose TopicListFetchCallback calls bindData. The shared state is mData, the
 * isDuringNetReq flag that drops overlapping requests, and pageIndex, which forms the storage key
 * and advances after each network result.
 */
package com.taobao.trip.discovery.qwitter.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.template.DataOpeateCallback;
import com.taobao.trip.discovery.qwitter.common.template.DataOperateTemplate;
import com.taobao.trip.discovery.qwitter.topic.adapter.TimelineAdapter;
import com.taobao.trip.discovery.qwitter.topic.adapter.TimelineAdapterWithSection;
import com.taobao.trip.discovery.qwitter.topic.model.TopicInfo;
import com.taobao.trip.discovery.qwitter.topic.net.GetTopicListByCategoryNet;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lists the topics of a category; the picked topic name is returned as the fragment result.
 */
public class QwitterTopicHomeFragment extends TripBaseFragment implements QwitterBaseTopicListFragment.TopicListCallBack, TimelineAdapterWithSection.TimeLineOnItemClickListener {

    /**
     * Argument key read in onCreate; when it is absent the fragment keeps the default category id.
     */
    public static final String ARGS_CATEGORY_ID = "category_id";

    private static final String TAG = QwitterTopicHomeFragment.class.getSimpleName();

    private View mRootView;
    /**
     * Holds the list shown by the adapter; bindData either replaces it or appends to its topic
     * list.
     */
    private GetTopicListByCategoryNet.GetTopicListByCategoryData mData;
    private View mNoResultError;
    private TimelineAdapter mAdapter;

    private RefreshListView mListView;

    private RefreshViewLayout mRefreshLayout;
    /**
     * Set true in the fetch callback's onStart and false in onFinish, onFailed and onCancel; while
     * true, checkAndGetTopicListFromNet ignores new requests.
     */
    private boolean isDuringNetReq = false;
    /**
     * Page counter used in the storage key; reset to 1 on a first load and advanced after each
     * network result.
     */
    protected AtomicInteger pageIndex = new AtomicInteger(1);

    private String mCategoryId = "54";

    /**
     * The category id comes from the arguments when present, so it is fixed before onViewCreated
     * builds the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey(ARGS_CATEGORY_ID)) {
            mCategoryId = arg.getString(ARGS_CATEGORY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.discovery_frag_topic_list, container, false);
        return mRootView;
    }

    /**
     * Wires the navigation bar, both refresh listeners and the list and adapter, then starts the
     * first load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavgationbarView navgationbarView = (NavgationbarView) mRootView.findViewById(R.id.nav_bar);
        navgationbarView.setShowNavigationView();
        navgationbarView.setTitle("选择标签");
        navgationbarView.setLeftItemClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                mAct.onBackPressed();
            }
        });
        navgationbarView.setStatusBarEnable(true);
        mRefreshLayout = (RefreshViewLayout) view.findViewById(R.id.refreshview);
        FeatureCircleRefreshHeader head = new FeatureCircleRefreshHeader(getActivity());

        // Pull-down counts as a first load, so pageIndex returns to 1 and the request carries no
        // start id.
        mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                checkAndGetTopicListFromNet(null, false, false, false, true);
            }
        }, head);

        mRefreshLayout.setScrollRefreshListener(new RefreshViewLayout.OnScrollRefreshListener() {
            @Override
            public void onScrollRefresh() {

                TLog.d(TAG, "initRefreshLayout onScrollRefresh...");
                // A further page is requested only while the last bound data reports more; its
                // start id is the id of the last shown topic.
                if (mData.isHasMore()) {
                    checkAndGetTopicListFromNet(getOldestId(), true, true, true, false);
                } else {
                    mRefreshLayout.onScrollRefreshComplete();
                    mRefreshLayout.onScrollRefreshNoMore();
                }
            }
        });

        mListView = new RefreshListView(mAct);

        // The adapter starts on an empty data object so the list can be attached before any result
        // arrives.
        mData = new GetTopicListByCategoryNet.GetTopicListByCategoryData();
        mAdapter = new TimelineAdapter(mAct, mData.getTopicInfo(), false, this);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mRefreshLayout.setContentView(mListView);
        mListView.setAdapter(mAdapter);
        checkAndGetTopicListFromNet(null, false, false, false, true);
    }

    /**
     * Drops the call while a request is in flight; with isFirstLoad true, pageIndex is reset
     * first, so the key becomes categoryId_1.
     */
    private void checkAndGetTopicListFromNet(String startId, boolean isScrollRefresh, boolean showProgress, boolean isRequestFromNet, boolean isFirstLoad) {
        if (!isDuringNetReq) {
            if (isFirstLoad) {
                pageIndex.set(1);
            }
            fetchTopicListFromNet(startId, isScrollRefresh, showProgress, isRequestFromNet);
        }
    }

    /**
     * Builds the request and a paging key, then lets DataOperateTemplate choose between the
     * queryNet and onFinishDbData callbacks. For example, with category id 54 and pageIndex 2 the
     * key is "54_2".
     */
    public void fetchTopicListFromNet(String startId, final boolean isScrollRefresh, final boolean showProgress, boolean isRequestFromNet) {

        final GetTopicListByCategoryNet.Request request = new GetTopicListByCategoryNet.Request();
        request.setCategoryId(mCategoryId);
        if (startId != null) {
            request.setStartId(startId);
        }

        final StringBuffer pagingSb = new StringBuffer();
        pagingSb.append(mCategoryId).append("_").append(pageIndex.get());
        final String curPageIndex = pagingSb.toString();

        // Captured for the callbacks so bindData can tell a full reload (null) from an appended
        // page.
        final String fromStartId = startId;

        DataOperateTemplate<GetTopicListByCategoryNet.GetTopicListByCategoryData> dataOperateTemplate = new DataOperateTemplate<>();
        dataOperateTemplate.loadData(isRequestFromNet, curPageIndex, "QueryTopicList", this
                , new DataOpeateCallback() {
                    public void bindTopicData(GetTopicListByCategoryNet.GetTopicListByCategoryData data) {
                        bindData(data, isScrollRefresh, fromStartId);
                    }

                    @Override
                    public void queryNet(final boolean first, final boolean last) {
                        // The response wrapper is unwrapped here, so the FusionCallBack receives
                        // the inner list data or null.
                        MTopNetTaskMessage<GetTopicListByCategoryNet.Request> message = new MTopNetTaskMessage<GetTopicListByCategoryNet.Request>(request, GetTopicListByCategoryNet.Response.class) {
                            private static final long serialVersionUID = 4342485577938833363L;

                            @Override
                            public Object convertToNeedObject(Object data) {
                                return (data instanceof GetTopicListByCategoryNet.Response) ? ((GetTopicListByCategoryNet.Response) data).getData() : null;
                            }
                        };
                        // The template's first and last flags decide whether the callback shows
                        // and later dismisses the progress dialog.
                        message.setFusionCallBack(new TopicListFetchCallback(fromStartId, isScrollRefresh, showProgress, first, last));
                        FusionBus.getInstance(null).sendMessage(message);
                    }

                    @Override
                    public void onFinishDbData(Object data) {
                        // 完成从本地回源到内存
                        bindTopicData((GetTopicListByCategoryNet.GetTopicListByCategoryData) data);
                    }
                }
                , GetTopicListByCategoryNet.GetTopicListByCategoryData.class
        );
    }

    /**
     * Also picks the footer state: no-more when hasMore is false, otherwise a completed scroll
     * refresh. Does nothing before onViewCreated has created the adapter.
     */
    public void updateData(GetTopicListByCategoryNet.GetTopicListByCategoryData data) {
        if (mAdapter != null) {
            mData = data;
            mAdapter.setDataSet(mData.getTopicInfo());
            mAdapter.notifyDataSetChanged();
            if (!mData.isHasMore()) {
                mRefreshLayout.onScrollRefreshNoMore();
            } else {
                mRefreshLayout.onScrollRefreshComplete();
            }
        }
    }

    /**
     * Returns the last topic's id as the cursor for the next page, or null when nothing is shown
     * yet.
     */
    private String getOldestId() {
        if (isLocalDataEmpty()) {
            return null;
        }
        return mData.getTopicInfo().get(mData.getTopicInfo().size() - 1).getTopicId();
    }

    private boolean isLocalDataEmpty() {
        return mData == null || mData.getTopicInfo() == null || mData.getTopicInfo().size() == 0;
    }

    /**
     * Ends the indicator of whichever refresh started the request, then merges the result into
     * mData according to what is empty and whether a start id was sent.
     */
    private void bindData(GetTopicListByCategoryNet.GetTopicListByCategoryData data, boolean isScrollRefresh, String startId) {
        // 完成下拉加载或加载更多
        onScrollRefreshComplete(isScrollRefresh);
        boolean isRequestEmpty = data == null || data.getTopicInfo() == null || data.getTopicInfo().size() == 0;
        boolean isLocalEmpty = isLocalDataEmpty();
        // Nothing received and nothing shown: the footer switches to no-more and the no-result
        // view appears.
        if (isRequestEmpty && isLocalEmpty) {  // no data
            mRefreshLayout.onScrollRefreshNoMore();
            showErrPage(4, true, 0);
            return;
        } else if (!isLocalEmpty && isRequestEmpty) {  // NO MORE data
            mData.setHasMore(false);
            updateData(mData);
        } else if (isLocalEmpty) {
            mData = data;
            updateData(mData);
        } else if (startId == null) {
            mData = data;
            updateData(mData);
        } else {
            mData.setHasMore(data.isHasMore());
            mData.getTopicInfo().addAll(data.getTopicInfo());
            updateData(mData);
        }
    }

    /**
     * Marks the refresh that started the request as failed, either the bottom loader or the
     * pull-down header.
     */
    public void onScrollRefreshFailed(boolean isScrollRefresh) {
        if (isScrollRefresh) {
            mRefreshLayout.onScrollRefreshFail();
        } else {
            mRefreshLayout.onPullDownRefreshFailed();
        }
    }

    public void onScrollRefreshComplete(boolean isScrollRefresh) {
        if (mRefreshLayout != null) {
            if (isScrollRefresh) {
                mRefreshLayout.onScrollRefreshComplete();
            } else {
                mRefreshLayout.onPullDownRefreshComplete();
            }
        }
    }

    /**
     * Records the click with its position, then always sets result -1 and leaves the fragment. The
     * topic_name extra is added only when the position maps to a non-null item.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "topic_item_click", null, "topic_item_click", String.valueOf(position));
        if (mAdapter != null
                && mAdapter.getCount() > position
                && mAdapter.getItem(position) != null) {
            intent.putExtra("topic_name", ((TopicInfo) mAdapter.getItem(position)).getTopicName());
        }
        setFragmentResult(-1, intent);
        popToBack();
    }

    /**
     * The view is looked up on first use only, and only then is its button shown and wired to a
     * first-load retry.
     */
    private void showErrView(boolean isShow, int type) {
        if (mNoResultError == null) {
            mNoResultError = mRootView.findViewById(R.id.category_list_no_result);
            Button addNewCategoryBtn = (Button) mNoResultError.findViewById(R.id.trip_no_result_button);
            addNewCategoryBtn.setVisibility(View.VISIBLE);
            addNewCategoryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAndGetTopicListFromNet(null, false, false, false, true);
                }
            });
        }
        mNoResultError.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Whatever the status and type, this shows the same no-result view.
     */
    @Override
    public void showErrPage(int status, boolean isShowContentView, int type) {
        showErrView(true, type);
    }

    @Override
    public void hideAllErrorPage() {
        if (mNoResultError != null) {
            mNoResultError.setVisibility(View.GONE);
        }
    }

    @Override
    public void triggerInitIndicator() {

    }

    @Override
    public boolean isShown(QwitterBaseTopicListFragment confFragment) {
        return false;
    }

    /**
     * Handles the network result of a topic list request.
     */
    private class TopicListFetchCallback extends FusionCallBack {

        /**
         * Together with isFirstLoad, decides whether onStart shows the progress dialog.
         */
        private boolean showProgress = false;

        private String startId;
        private boolean scrollRefresh;

        private boolean isFirstLoad;

        /**
         * Only a callback built with this flag set dismisses the progress dialog.
         */
        private boolean isFinalRequest;

        /**
         * Captures the arguments of one request so that concurrent results each merge with their
         * own start id.
         */
        public TopicListFetchCallback(String _startId, boolean _scrollRefresh, boolean _showProgress, boolean _isFirstLoad, boolean _isFinalRequest) {
            startId = _startId;
            scrollRefresh = _scrollRefresh;
            showProgress = _showProgress;
            isFirstLoad = _isFirstLoad;
            isFinalRequest = _isFinalRequest;
        }

        @Override
        public void onStart() {
            super.onStart();
            TLog.d(TAG, "GetTopicListStart");
            isDuringNetReq = true;
            if (isFirstLoad && showProgress) {
                showProgressDialog();
            }
        }

        /**
         * Error code 9 shows a different error page and leaves pageIndex unchanged. Other errors
         * show an error page only when the list is empty, and they still advance pageIndex.
         */
        @Override
        public void onFailed(FusionMessage message) {
            isDuringNetReq = false;
            if (isFinalRequest) {
                dismissProgressDialog();
            }
            if (message.getErrorCode() == 9) {
                showErrPage(11, true, 0);
                onScrollRefreshFailed(scrollRefresh);
            } else {
                if (isLocalDataEmpty()) {
                    showErrPage(2, true, 0);
                    onScrollRefreshFailed(scrollRefresh);
                } else {
                    onScrollRefreshFailed(scrollRefresh);
                }
                super.onFailed(message);
                pageIndex.incrementAndGet(); // +1
            }
        }

        /**
         * A cancel counts as a completed refresh rather than a failure, so the indicator stops
         * without an error state.
         */
        @Override
        public void onCancel() {
            isDuringNetReq = false;
            if (isFinalRequest) {
                dismissProgressDialog();
            }
            onScrollRefreshComplete(scrollRefresh);
            super.onCancel();
            pageIndex.incrementAndGet();

        }

        /**
         * Clears any error page first. Only data of the expected type is bound, and only then does
         * pageIndex advance, so the next key moves from "54_1" to "54_2".
         */
        @Override
        public void onFinish(FusionMessage mtopbusiness) {
            TLog.d(TAG, "GetTopicListFinish");
            hideAllErrorPage();
            isDuringNetReq = false;
            if (isFinalRequest) {
                dismissProgressDialog();
            }
            if (mtopbusiness.getResponseData() != null && mtopbusiness.getResponseData() instanceof GetTopicListByCategoryNet.GetTopicListByCategoryData) {
                GetTopicListByCategoryNet.GetTopicListByCategoryData data = (GetTopicListByCategoryNet.GetTopicListByCategoryData) mtopbusiness.getResponseData();
                bindData(data, scrollRefresh, startId);
                super.onFinish(mtopbusiness);
                pageIndex.incrementAndGet();
            }
        }
    }

    @Override
    protected void onLoginSuccess(int loginAction) {
        super.onLoginSuccess(loginAction);
    }

    /**
     * Page name reported to the tracking base class.
     */
    @Override
    protected String getPageName() {
        return "Community_Topic_Home";
    }

    /**
     * Tracking id string passed through unchanged to the base class.
     */
    @Override
    protected String getPageSpmCnt() {
        return "181.8952112.0.0";
    }
}
