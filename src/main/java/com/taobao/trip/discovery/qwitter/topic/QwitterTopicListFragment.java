/*
 * Shows the topics of one category as a paged list and fetches more pages on demand.
 * fetchTopicListFromNet builds a request from the category id, an optional start id and the
 * current city, then hands DataOperateTemplate a callback for both paths: stored data arrives
 * through onFinishDbData, and network requests go out through queryNet on FusionBus. Either path
 * ends in bindData, which replaces or extends mData and pushes it to the TimelineAdapter through
 * updateData. The fragment also acts as the template's LocalDataCreater, writing responses to the
 * database off the main thread. pageIndex, part of each cache key, grows after every network
 * cancel, finish with usable data, or failure other than error code 9.
 */
package com.taobao.trip.discovery.qwitter.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.biz.dao.bean.TopicListBean;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;
import com.taobao.trip.discovery.qwitter.common.cache.LocalDataCreater;
import com.taobao.trip.discovery.qwitter.common.template.DataOpeateCallback;
import com.taobao.trip.discovery.qwitter.common.template.DataOperateTemplate;
import com.taobao.trip.discovery.qwitter.topic.adapter.TimelineAdapter;
import com.taobao.trip.discovery.qwitter.topic.adapter.TimelineAdapterWithSection;
import com.taobao.trip.discovery.qwitter.topic.model.CategoryInfo;
import com.taobao.trip.discovery.qwitter.topic.model.TopicInfo;
import com.taobao.trip.discovery.qwitter.topic.net.GetTopicListByCategoryNet;

@SuppressLint("ValidFragment")
public class QwitterTopicListFragment extends QwitterBaseTopicListFragment
        implements LocalDataCreater<String, GetTopicListByCategoryNet.GetTopicListByCategoryData>,
        TimelineAdapterWithSection.TimeLineOnItemClickListener {
    /**
     * Created in initTimeLineList; until then updateData does nothing.
     */
    private TimelineAdapter mAdapter;

    public QwitterTopicListFragment(TripBaseFragment parent, TopicListCallBack callBack, CategoryInfo info, boolean choose) {
        super(parent, callBack, info, choose);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.discovery_frag_timeline_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initTimeLineList() {
        // The adapter gets mData's own topic list, so the list must exist before this is called.
        mAdapter = new TimelineAdapter(mAct, mData.getTopicInfo(), false, this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Returns the id of the last loaded topic, which is the oldest entry in a newest-first list;
     * returns null when nothing is loaded.
     */
    @Override
    protected String getOldestId() {
        return hasCache() ? mData.getTopicInfo().get(mData.getTopicInfo().size() - 1).getTopicId() : null;
    }

    @Override
    public boolean hasCache() {
        // True only when at least one topic is loaded; bindData uses this to choose between
        // replacing and appending.
        if (mData != null && mData.getTopicInfo() != null && mData.getTopicInfo().size() != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void fetchTopicListFromNet(final String startId, final boolean isRefresh,
                                      final boolean showDialog, final boolean queryCache) {
        final GetTopicListByCategoryNet.Request request = new GetTopicListByCategoryNet.Request();
        request.setCategoryId(String.valueOf(mCategoryInfo.getCategoryId()));

        // A null start id leaves the field unset and requests the first page; bindData then
        // replaces the list instead of appending to it.
        if (startId != null) {
            request.setStartId(startId);
        }
        //get location
        LocationManager locationMgr = LocationManager.getInstance();
        if (locationMgr != null && locationMgr.getLocation() != null) {
            request.setCityName(locationMgr.getLocation().getCity());
        }
        // The cache key is the category id and the page counter, so category 12 on page 3 gives
        // "12_3".
        StringBuffer keyString = new StringBuffer();
        keyString.append(mCategoryInfo.getCategoryId()).append("_").append(pageIndex.get());
        DataOperateTemplate<GetTopicListByCategoryNet.GetTopicListByCategoryData> dataOperateTemplate
                = new DataOperateTemplate<GetTopicListByCategoryNet.GetTopicListByCategoryData>();
        DataOpeateCallback dataOpeateCallback = new DataOpeateCallback() {

            @Override
            public void onFinishDbData(Object data) {
                onDbDataLoaded((GetTopicListByCategoryNet.GetTopicListByCategoryData) data);
            }

            public void onDbDataLoaded(GetTopicListByCategoryNet.GetTopicListByCategoryData data) {
                bindData(data, isRefresh, startId);
            }

            @Override
            public void queryNet(boolean lastNoMoreState, final boolean dismissDialog) {
                MTopNetTaskMessage<GetTopicListByCategoryNet.Request> message = new MTopNetTaskMessage<GetTopicListByCategoryNet.Request>(request, GetTopicListByCategoryNet.Response.class) {
                    private static final long serialVersionUID = 1L;

                    public Object convertToNeedObject(Object object) {
                        if (object instanceof GetTopicListByCategoryNet.Response) {
                            return ((GetTopicListByCategoryNet.Response) object).getData();
                        }
                        return null;
                    }
                };
                // lastNoMoreState is passed as the callback's isFirstPage flag, which with
                // showDialog decides whether onStart shows the progress dialog.
                TopicListFetchCallBack callBack = new TopicListFetchCallBack(startId, isRefresh,
                        showDialog, lastNoMoreState, dismissDialog);
                message.setFusionCallBack(callBack);
                FusionBus.getInstance(null).sendMessage(message);
            }
        };
        dataOperateTemplate.loadData(queryCache, keyString.toString(), "QueryTopicList",
                this, dataOpeateCallback, GetTopicListByCategoryNet.GetTopicListByCategoryData.class);
    }

    /**
     * Holds the fetch arguments for one request so the network result can be bound with the same
     * start id and refresh mode.
     */
    private class TopicListFetchCallBack extends FusionCallBack {
        private String startId;
        private boolean showDialog = false;
        private boolean isRefresh = false;
        private boolean isFirstPage = false;
        private boolean dismissDialog = false;

        public TopicListFetchCallBack(String startId, boolean isRefresh, boolean showDialog, boolean isFirstPage, boolean dismissDialog) {
            this.startId = startId;
            this.isRefresh = isRefresh;
            this.showDialog = showDialog;
            this.isFirstPage = isFirstPage;
            this.dismissDialog = dismissDialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            onNetStart();
            if (mCallBack != null) {
                mCallBack.hideAllErrorPage();
            }
            if (isFirstPage && showDialog)
                showProgressDialog();
        }

        @Override
        public void onFailed(FusionMessage message) {
            onNetFailed(message);
            if (dismissDialog) {
                dismissProgressDialog();
            }
            // Error code 9 always shows error page 11 and leaves pageIndex and super.onFailed
            // untouched. Other errors show error page 2 only when nothing is loaded and the
            // fragment is shown. Otherwise the error is silent so the existing list stays visible.
            if (9 == message.getErrorCode()) {
                showErrPage(11, true, tabLayoutId);
                onScrollRefreshFailed(isRefresh);
            } else {
                if (hasCache() || !isShown) {
                    onScrollRefreshFailed(isRefresh);
                } else {
                    showErrPage(2, true, tabLayoutId);
                    onScrollRefreshFailed(isRefresh);
                }
                super.onFailed(message);
                // Advances the page counter, so the next cache key uses the next page number.
                pageIndex.incrementAndGet();
            }
        }

        @Override
        public void onCancel() {
            onNetCancled();
            if (dismissDialog) {
                dismissProgressDialog();
            }
            onScrollRefreshComplete(isRefresh);
            super.onCancel();
            pageIndex.incrementAndGet();
        }

        @Override
        public void onFinish(FusionMessage message) {
            onNetFinissh(message);
            if (dismissDialog) {
                dismissProgressDialog();
            }
            // A missing or wrongly typed response returns early without binding, without calling
            // super.onFinish and without advancing pageIndex.
            if (message.getResponseData() == null
                    || !(message.getResponseData() instanceof GetTopicListByCategoryNet.GetTopicListByCategoryData)) {
                return;
            }
            GetTopicListByCategoryNet.GetTopicListByCategoryData data = (GetTopicListByCategoryNet.GetTopicListByCategoryData) message.getResponseData();
            bindData(data, isRefresh, startId);
            super.onFinish(message);
            pageIndex.incrementAndGet();
        }
    }

    /**
     * Puts the given data into mData and gives the same list to the adapter. hasMore then picks
     * between the no-more footer state and normal completion.
     */
    public void updateData(GetTopicListByCategoryNet.GetTopicListByCategoryData data) {
        if (mAdapter != null) {
            this.mData = data;
            mAdapter.setDataSet(this.mData.getTopicInfo());
            mAdapter.notifyDataSetChanged();
            if (!mData.isHasMore()) {
                mRefreshLayout.onScrollRefreshNoMore();
            } else {
                mRefreshLayout.onScrollRefreshComplete();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Checks bounds and null before indexing, because a click can come from a view bound to an
        // older list.
        if (mData != null && mData.getTopicInfo() != null && mData.getTopicInfo().size() > position && mData.getTopicInfo().get(position) != null) {
            TopicInfo item = mData.getTopicInfo().get(position);
            // In choose mode the topic name goes back to the parent fragment as an OK result and
            // this fragment is popped. Otherwise a click only opens the topic's index URL and logs
            // it, and only when that URL is non-empty.
            if (isChoose) {
                Intent data = new Intent();
                if (mAdapter != null && mAdapter.getCount() > position && mAdapter.getItem(position) != null) {
                    data.putExtra("topic_name", ((TopicInfo) mAdapter.getItem(position)).getTopicName());
                }
                mParent.setFragmentResult(Activity.RESULT_OK, data);
                popToBack();
            } else if (!TextUtils.isEmpty(item.getIndexUrl())) {
                TripUserTrack.getInstance().trackCtrlClicked(CT.Button, "List",
                        new String[]{"TopicCategory=" + mCategoryInfo.getCategoryId(), "TopicID=" + item.getTopicId()});
                openPageByUrl(item.getIndexUrl());
            }
        }
    }


    @Override
    public void saveLocalData(final String key, final GetTopicListByCategoryNet.GetTopicListByCategoryData data) {

        if (data != null) {
            // Serialization and the database write run on the global executor so the caller is not
            // blocked. A null response is not stored.
            GlobalExecutorService.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    TopicListBean topicListBean = new TopicListBean();
                    topicListBean.mKey = key;
                    topicListBean.mValue = JSON.toJSONString(data);
                    // Stores the JSON under the given key in the "QueryTopicList" group, with 10
                    // passed through to the DAO.
                    DiscoveryDaoImpl.getInstance().createAndIgnoreNewer(topicListBean, "QueryTopicList", 10);
                    TLog.d("LocalData", "保存数据库成功");
                }
            });

        }
    }

    /**
     * Merges one page of results into mData. Four cases: an empty page with nothing loaded shows
     * error page 4 if visible; an empty page with data loaded marks the end and redraws; a first
     * page or a refresh (startId null) replaces mData; a later page appends. For example, 20
     * loaded topics plus a 10-topic page with a start id gives 30 topics.
     */
    private void bindData(GetTopicListByCategoryNet.GetTopicListByCategoryData data, boolean isRefresh, String startId) {
        // Stops the refresh indicator first so it ends on every path, including the empty-result
        // paths.
        onScrollRefreshComplete(isRefresh);
        if (data == null || data.getTopicInfo() == null || data.getTopicInfo().size() == 0) {
            if (!hasCache()) {
                if (isShown) {
                    onPullDownRefreshNoMore();
                    showErrPage(4, true, tabLayoutId);
                }
            } else {
                if (data == null || data.getTopicInfo() == null || data.getTopicInfo().size() == 0) {
                    mData.setHasMore(false);
                    updateData(mData);
                }
            }
        } else {
            if (!hasCache()) {
                mData = data;
                updateData(mData);
            } else {
                if (startId == null) {
                    mData = data;
                    updateData(mData);
                } else {
                    // On append, hasMore comes from the new page, so the end is reached as soon as
                    // the server reports no more.
                    mData.setHasMore(data.isHasMore());
                    mData.getTopicInfo().addAll(data.getTopicInfo());
                    updateData(mData);
                }
            }
        }
    }
}
