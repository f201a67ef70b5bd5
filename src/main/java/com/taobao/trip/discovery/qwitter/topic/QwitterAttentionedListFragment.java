/*
 * Shows the signed-in user's followed topics in a pull-to-refresh list; a tap either returns the
 * topic name to the parent fragment or opens the topic's page. fetchTopicListFromNet shows a login
 * prompt when signed out. Otherwise it builds a request and a cache key and hands them to
 * DataOperateTemplate with a callback that has two paths: onFinishDbData binds stored data, and
 * queryNet sends an MTop message whose FollowedTopicCallBack passes the response to bindData.
 * bindData merges results into the inherited mData, inserts entries of type 1 and 2 through
 * initAttentionCache, and pushes the list to the adapter. saveLocalData writes results as JSON
 * through DiscoveryDaoImpl on a background executor.
 */
package com.taobao.trip.discovery.qwitter.topic;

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
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.biz.dao.bean.FollowedTopicListBean;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;
import com.taobao.trip.discovery.qwitter.common.cache.LocalDataCreater;
import com.taobao.trip.discovery.qwitter.common.template.DataOpeateCallback;
import com.taobao.trip.discovery.qwitter.common.template.DataOperateTemplate;
import com.taobao.trip.discovery.qwitter.topic.adapter.TimelineAdapter;
import com.taobao.trip.discovery.qwitter.topic.adapter.TimelineAdapterWithSection;
import com.taobao.trip.discovery.qwitter.topic.model.CategoryInfo;
import com.taobao.trip.discovery.qwitter.topic.model.TopicInfo;
import com.taobao.trip.discovery.qwitter.topic.net.GetFollowedTopicListByUserIdNet;
import com.taobao.trip.discovery.qwitter.topic.net.GetTopicListByCategoryNet;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;

/**
 * @desc : 关注的topic
 */
@Deprecated
public class QwitterAttentionedListFragment extends QwitterBaseTopicListFragment implements
        LocalDataCreater<String, GetFollowedTopicListByUserIdNet.FollowedTopicListData>, TimelineAdapterWithSection.TimeLineOnItemClickListener {

    /**
     * Created in initTimeLineList; until then updateData does nothing.
     */
    private TimelineAdapter mAdapter;
    private View mNotLoginError;
    /**
     * hasAttTopic flag of the last bound response; bindData compares it with the new one to choose
     * between appending a page and replacing the list.
     */
    private boolean isLocalAttention = false;

    public QwitterAttentionedListFragment(TripBaseFragment parent, TopicListCallBack callBack,
                                          CategoryInfo categoryInfo, boolean isChoose) {
        super(parent, callBack, categoryInfo, isChoose);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base onCreateView returns rootView while it is still unset, so the layout is
        // inflated here into the shared field that initRefreshLayout and showNotLogin search.
        rootView = inflater.inflate(R.layout.discovery_frag_timeline_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Makes the given object the current data, resets the adapter to its topic list and sets the
     * footer from hasMore.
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

    @Override
    protected void initTimeLineList() {
        // The adapter and bindData's later addAll both work on this list object, so it must not be
        // null.
        if (mData.getTopicInfo() == null) {
            mData.setTopicInfo(new ArrayList<TopicInfo>());
        }
        mAdapter = new TimelineAdapter(mAct, mData.getTopicInfo(), true, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected String getOldestId() {
        // The last topic's id is the paging cursor; an empty list gives null, and then no startId
        // is set on the request.
        return hasCache() ? mData.getTopicInfo().get(mData.getTopicInfo().size() - 1).getTopicId() : null;
    }

    @Override
    public boolean hasCache() {
        // "Cache" here means mData holds at least one topic.
        return (mData == null || mData.getTopicInfo() == null || mData.getTopicInfo().size() == 0) ? false : true;
    }

    @Override
    public void fetchTopicListFromNet(String startId, final boolean loadMore, final boolean showProgress, boolean useCache) {
        final LoginManager loginManager = LoginManager.getInstance();
        // Signed out: no request is made, only the login prompt and the indicator update.
        if (!loginManager.hasLogin()) {
            //展示
            showNotLogin(true);
            if (mCallBack != null) {
                mCallBack.triggerInitIndicator();
            }
        } else {
            GetFollowedTopicListByUserIdNet.Request data = new GetFollowedTopicListByUserIdNet.Request();
            data.setsId(loginManager.getSid());
            if(startId != null){
                data.setStartId(startId);
            }
            // Cache key is the nickname, an underscore and the page number, e.g. nick "nick" on
            // page 3 gives "nick_3"; a blank nickname gives just "3".
            StringBuffer sb = new StringBuffer();
            if (!StringUtils.isBlank(loginManager.getUserNick())) {
                sb.append(loginManager.getUserNick()).append("_");
            }
            // pageIndex is raised after most finished, failed or cancelled requests and reset to 1
            // by refreshes from the base class.
            sb.append(pageIndex.get());
            //数据获取
            DataOperateTemplate<GetFollowedTopicListByUserIdNet.FollowedTopicListData> template = new DataOperateTemplate<>();
            // Final copy so the anonymous callback can capture the request.
            final GetFollowedTopicListByUserIdNet.Request finalData = data;
            template.loadData(useCache, sb.toString(), "QueryFollowedTopicList", this, new DataOpeateCallback() {
                @Override
                public void onFinishDbData(Object dbData) {
                    bindFollowedData((GetFollowedTopicListByUserIdNet.FollowedTopicListData)dbData);
                }

                @Override
                public void queryNet(boolean isRefresh, boolean progressOnEnd) {
                    // convertToNeedObject unwraps a Response to its data; any other type becomes
                    // null, which onFinish then ignores.
                    MTopNetTaskMessage<GetFollowedTopicListByUserIdNet.Request> message = new MTopNetTaskMessage<GetFollowedTopicListByUserIdNet.Request>(finalData,GetFollowedTopicListByUserIdNet.Response.class){
                        private static final long serialVersionUID = -631502966923911066L;

                        @Override
                        public Object convertToNeedObject(Object object) {
                            return object instanceof GetFollowedTopicListByUserIdNet.Response?((GetFollowedTopicListByUserIdNet.Response)object).getData():null;
                        }
                    };
                    // The request flags travel with the callback so its handlers know which
                    // refresh widget and progress dialog to update.
                    message.setFusionCallBack(new FollowedTopicCallBack(loadMore, showProgress, isRefresh, progressOnEnd));
                    FusionBus.getInstance(null).sendMessage(message);
                }

                public void bindFollowedData(GetFollowedTopicListByUserIdNet.FollowedTopicListData topicListData){
                    QwitterAttentionedListFragment.this.bindData(topicListData,loadMore);
                }
            },GetFollowedTopicListByUserIdNet.FollowedTopicListData.class);
        }

    }

    @Override
    public void onItemClick(int position) {
        // Guards against a stale position after the list has been replaced.
        if (mData != null && mData.getTopicInfo() != null && mData.getTopicInfo().size() > position
                && mData.getTopicInfo().get(position) != null) {
            TopicInfo topicInfo = mData.getTopicInfo().get(position);
            if (isChoose) {
                Intent i = new Intent();
                // The name is read from the adapter's item; if that item is missing the result is
                // still sent, just without the extra.
                if (mAdapter != null && mAdapter.getCount() > position && mAdapter.getItem(position) != null) {
                    i.putExtra("topic_name", ((TopicInfo) mAdapter.getItem(position)).getTopicName());
                }
                mParent.setFragmentResult(Activity.RESULT_OK, i);
                popToBack();
            } else {
                // Tracking and navigation happen only with a non-empty index URL, and
                // openPageByUrl further opens only page-scheme URLs.
                if (!TextUtils.isEmpty(topicInfo.getIndexUrl())) {
                    TripUserTrack.getInstance().trackCtrlClicked(CT.Button, "List", "TopicCategory=" + mCategoryInfo.getCategoryId()
                            , "TopicID=" + topicInfo.getTopicId());
                    openPageByUrl(topicInfo.getIndexUrl());
                }
            }
        }
    }

    private void showNotLogin(boolean show) {
        // Built once on first use; rootView must already be inflated.
        if (mNotLoginError == null) {
            mNotLoginError = rootView.findViewById(R.id.category_list_not_login);
            mNotLoginError.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().trackCtrlClicked(CT.Button, "login");
                    LoginManager.getInstance().login(true, null, 0);
                }
            });

        }
        mNotLoginError.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLoginSuccess(int src) {
        super.onLoginSuccess(src);
        showNotLogin(false);
    }

    @Override
    protected void onCacheUsed() {
        LoginManager loginManager = LoginManager.getInstance();
        if (!loginManager.hasLogin()) {
            //展示
            showNotLogin(true);
            if (mCallBack != null) {
                mCallBack.triggerInitIndicator();
            }
        }
    }

    /**
     * topicListData是否有"关注"类型
     * @param topicListData
     */
    private void initAttentionCache(GetFollowedTopicListByUserIdNet.FollowedTopicListData topicListData){
        // Works by mutating the passed object's topic list in place.
        if(topicListData == null){
            topicListData = new GetFollowedTopicListByUserIdNet.FollowedTopicListData();
            topicListData.setHasAttTopic(false);
        }
        // When the server reports no followed topics, a type 1 entry goes to index 0 and a type 2
        // entry to index 1 unless such entries already exist; e.g. [A, B] becomes [t1, t2, A, B],
        // while [A(type 1), B] becomes [A, t2, B].
        if(!topicListData.isHasAttTopic()){
            // 在list的第一个和第二个增加"关注"类型的模拟数据
            TopicInfo topicInfoActivity = new TopicInfo();
            topicInfoActivity.type = 1;

            TopicInfo topicInfoSearch = new TopicInfo();
            topicInfoSearch.type = 2;
            boolean hasActivity = false, hasSearch = false;
            if (topicListData.getTopicInfo() != null && topicListData.getTopicInfo().size() > 0) {
                for (TopicInfo tinfo : topicListData.getTopicInfo()) {
                    if (tinfo.type == 1) {
                        hasActivity = true;
                    } else if (tinfo.type == 2) {
                        hasSearch = true;
                    }
                }
            }
            if (!hasActivity) {
                topicListData.getTopicInfo().add(0, topicInfoActivity);
            }
            if (!hasSearch) {
                topicListData.getTopicInfo().add(1, topicInfoSearch);
            }
        }

    }


    /**
     * Three cases: an empty response with existing data marks the end, a non-empty response
     * replaces or extends mData, and no data at all shows an error page if this fragment is
     * visible.
     */
    private void bindData(GetFollowedTopicListByUserIdNet.FollowedTopicListData data, boolean loadMore) {
        TLog.d("LocalData","bindData");
        if (mCallBack != null) {
            mCallBack.triggerInitIndicator();
        }
        onScrollRefreshComplete(loadMore);
        if ((data != null && data.getTopicInfo() != null && data.getTopicInfo().size() != 0) || hasCache()) {
            // Empty page on top of existing data means the end was reached.
            if (hasCache() && (data == null || data.getTopicInfo() == null || data.getTopicInfo().size() == 0)) {
                // data.getTopicInfo().size() == 0 是到底了，没有更新过了
                mData.setHasMore(false);
                updateData(mData);
            } else if (data != null && data.getTopicInfo() != null && data.getTopicInfo().size() > 0) {
                // "关注"有两种状态，所以初始化模拟数据需要判断状态，是否是刷新并且状态是否有更新
                if(!loadMore || data.isHasAttTopic() != isLocalAttention){
                    mData = data;
                    initAttentionCache(data);
                }else {
                    mData.setHasMore(data.isHasMore());
                    if(mData.getTopicInfo() == null){
                        mData.setTopicInfo(new ArrayList<TopicInfo>());
                    }
                    // Inserts the entries into data, so the following addAll copies them into the
                    // empty list ahead of the topics.
                    if( mData.getTopicInfo().size() == 0){
                        // 有数据没有刷新过，此时增加模拟数据
                        initAttentionCache(data);
                    }

                    mData.getTopicInfo().addAll(data.getTopicInfo());
                }
                isLocalAttention = data.isHasAttTopic();

                updateData(mData);
            }
        } else if (mCallBack.isShown(this)) {
            onPullDownRefreshNoMore();
            showErrPage(4, true, tabLayoutId);
        }
    }

    /**
     * Each terminal callback clears the base's in-flight flag through an onNet* hook before
     * anything else, so later fetches are not blocked.
     */
    private class FollowedTopicCallBack extends FusionCallBack {
        private boolean loadMore, showProgress, isRefresh, progressOnEnd;

        private FollowedTopicCallBack(boolean loadMore, boolean showProgress, boolean isRefresh, boolean progressOnEnd) {
            this.loadMore = loadMore;
            this.showProgress = showProgress;
            this.isRefresh = isRefresh;
            this.progressOnEnd = progressOnEnd;
        }

        @Override
        public void onStart() {
            super.onStart();
            onNetStart();
            if (mCallBack != null) {
                mCallBack.hideAllErrorPage();
            }
            // The dialog is shown only when this is a refresh that asked for progress.
            if (isRefresh && showProgress) {
                showProgressDialog();
            }

        }

        @Override
        public void onFailed(FusionMessage msg) {
            onNetFailed(msg);
            if (progressOnEnd) {
                dismissProgressDialog();
            }

            // Error code 9 always shows error page 11, even with cached data, and skips
            // super.onFailed and the page increment.
            if (msg.getErrorCode() == 9) {
                showErrPage(11, true, tabLayoutId);
                onScrollRefreshFailed(loadMore);

            } else {
                // Without cached data, a visible fragment shows the error page for the received
                // code.
                if (!hasCache() && isShown) {
                    showErrPage(msg.getErrorCode(), true, tabLayoutId);
                    onScrollRefreshFailed(loadMore);
                } else {
                    // 即使有缓存也不弹出Toast
                    onScrollRefreshFailed(loadMore);
                }
                super.onFailed(msg);
                pageIndex.incrementAndGet();
            }
        }

        @Override
        public void onCancel() {
            onNetCancled();
            if (progressOnEnd) {
                dismissProgressDialog();
            }
            onScrollRefreshComplete(loadMore);
            super.onCancel();
            pageIndex.incrementAndGet();
        }

        @Override
        public void onFinish(FusionMessage fusionMessage) {
            onNetFinissh(fusionMessage);
            if (progressOnEnd) {
                dismissProgressDialog();
            }

            // Unexpected or empty payloads return here, skipping binding, super.onFinish and the
            // page increment.
            if(fusionMessage.getResponseData() == null ||!(fusionMessage.getResponseData() instanceof GetFollowedTopicListByUserIdNet.FollowedTopicListData)) {
                return;
            }
            GetFollowedTopicListByUserIdNet.FollowedTopicListData data =  (GetFollowedTopicListByUserIdNet.FollowedTopicListData)fusionMessage.getResponseData();

            bindData(data, loadMore);

            super.onFinish(fusionMessage);
            pageIndex.incrementAndGet();

        }
    }


    @Override
    public void saveLocalData(final String key,final GetFollowedTopicListByUserIdNet.FollowedTopicListData values) {
        // Null results are not stored; the JSON write runs on the shared executor, off the calling
        // thread.
        if (values != null) {
            GlobalExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final FollowedTopicListBean insertBean = new FollowedTopicListBean();
                    insertBean.mKey = key;
                    insertBean.mValue = JSON.toJSONString(values);
                    DiscoveryDaoImpl.getInstance().createAndIgnoreNewer(insertBean, "QueryFollowedTopicList", 3);
                    TLog.d("LocalData","保存数据库成功");
                }
            });
        }
    }
}
