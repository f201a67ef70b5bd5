/*
 * Shows one discussion topic as a header plus a pull-to-refresh list of posts, with a local cache,
 * paging, sharing and publishing. On view creation it reads the cached reply for the topic on a
 * worker thread, shows it if present, then asks the network for fresh data. Every reply, cached or
 * fetched, goes through handleReqResult, which turns it into StatusContent rows off the main
 * thread and posts them to the adapter. Topic id, topic name, reply time and validation rules from
 * each reply are stored in fields that later requests, shares and publish pages read. A local
 * broadcast for a published post and an EventBus vote event both patch the list without a reload.
 */
package com.taobao.trip.discovery.qwitter.topic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.api.UserTrackUtils;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshRecyclerView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.biz.dao.bean.TopicDetailBean;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareFragment;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.common.cache.CommentCacheHelper;
import com.taobao.trip.discovery.qwitter.common.cache.LocalDataCreater;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.Validate;
import com.taobao.trip.discovery.qwitter.common.page.FragmentArgs;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.SpmUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.data.events.VoteStateChangeEvent;
import com.taobao.trip.discovery.qwitter.publish.net.SquarePublishResponseData;
import com.taobao.trip.discovery.qwitter.topic.adapter.TopicDetailAdapter;
import com.taobao.trip.discovery.qwitter.topic.model.TopicDetail;
import com.taobao.trip.discovery.qwitter.topic.net.GetTopicDetailNet;
import com.taobao.trip.discovery.qwitter.topic.viewcontrol.TopicDetailViewControl;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 话题详情页
 */
public class QwitterTopicDetailFragment extends BaseSquareFragment implements LocalDataCreater<String, GetTopicDetailNet.GetTopicDetailData>, TopicDetailViewControl.TopicDetailViewControlCallback {

    /**
     * Argument keys read in onCreate; the same arguments Bundle is also handed to
     * TopicDetailViewControl.
     */
    public static final String ARGS_TOPIC_ID = "topicId";
    public static final String ARGS_TOPIC_NAME = "topicName";
    private static final String TAG = QwitterTopicDetailFragment.class.getSimpleName();
    /**
     * Request code checked in onFragmentResult; a result with this code can carry the index of a
     * post to drop from the list.
     */
    private static final int REQ_QWITTER_DETAIL = 33;
    /**
     * Intent extra holding that post index; -1 or a missing extra means nothing is removed.
     */
    public static final String BUNDLE_TIMELINE_INDEX = "timeline_index";
    /**
     * Starts as the argument value and is replaced by the topic id of any reply whose id is
     * non-empty, so later requests and tracking use the server's id.
     */
    private String mTopicId = null;

    /**
     * 列表
     */
    private RefreshRecyclerView mRecyclerView;
    private TopicDetailViewControl mControl;
    private TopicDetailAdapter mDetailAdapter;
    private LocalBroadcastManager mBroadcastManager;

    /**
     * 刷新试图
     */
    private RefreshViewLayout mRefreshLayout;
    /**
     * Page counter: reset to 1 before a pull-down request and incremented after each success with
     * data and after each failure.
     */
    private AtomicInteger mPageIndex = new AtomicInteger(1);
    private GetTopicDetailNet.GetTopicDetailData mTopicData;

    /**
     * Id of the last post shown, captured only when a scroll-up request is composed.
     */
    private String mCurTimelineId;//加载更多的起始ID
    private String mTopicName;
    /**
     * Reply time from the latest handled result, sent as the start time of every following
     * request; null until a result arrives, and sent as an empty string then.
     */
    private String replyPostTime;
    /**
     * Created lazily by getHandler; reached only through that method.
     */
    private Handler handler;
    /**
     * Publish rules from the latest handled result; openPublishPage passes its minimum counts only
     * once this is set.
     */
    private Validate mValidate;//校验

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The publish receiver is registered here and unregistered in onDestroy, so posts
        // published while this fragment exists, even with no view, reach mPublishReceiver.
        mBroadcastManager = LocalBroadcastManager.getInstance(mAct);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taobao.trip.community.publish_success");
        mBroadcastManager.registerReceiver(mPublishReceiver, intentFilter);
        // Both fields stay null when there are no arguments; composeRequest then sends null id and
        // name.
        if (getArguments() != null) {
            mTopicId = getArguments().getString(ARGS_TOPIC_ID);
            mTopicName = getArguments().getString(ARGS_TOPIC_NAME);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_frag_topic_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first: it creates the list, adapter and view control that the cache load
        // and every request write into.
        initUI();
        initData();
        // Registration is paired with the unregister in onDestroyView, so vote events only arrive
        // while the view exists.
        EventBus.getDefault().register(this);

        // Started last, after the adapter and view control exist, because its results are pushed
        // straight into them.
        sendInitDbRequest();

    }

    /**
     * Two-stage load: the cached reply is shown as soon as it is read, then a live SOURCE_INIT
     * request follows; both are init results, so the live reply clears the cached rows rather than
     * appending to them.
     */
    private void sendInitDbRequest() {
        // The dialog is dismissed by whichever launchRequest callback runs first.
        showProgressDialog();
        GlobalExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GetTopicDetailNet.Request request = new GetTopicDetailNet.Request();
                composeRequest(request, SOURCE_INIT);
                // The key comes from a request built with reqType 0, so no start ID is set. It
                // therefore matches the key the initial launchRequest(SOURCE_INIT) saves under, and the
                // cached copy is shown before the network reply replaces it.
                String oldTopicDetailDbKey = request.getDbKey();
                String s = DiscoveryDaoImpl.getInstance().queryValue(oldTopicDetailDbKey, "QueryTopicDetail");
                // fastjson returns null when nothing was stored, leaving mTopicData null so a
                // later network failure shows the error page.
                mTopicData = JSON.parseObject(s, GetTopicDetailNet.GetTopicDetailData.class);
                if(mTopicData != null){
                    handleReqResult(SOURCE_INIT, mTopicData);
                }
                // Sent from the worker thread whether or not the cache hit.
                launchRequest(SOURCE_INIT);//自动刷新
            }
        });
    }

    /**
     * Wires both refresh gestures: pull-down reloads from the first page and scroll-up loads the
     * next page.
     */
    private void initUI() {
        mRefreshLayout = (RefreshViewLayout) getView().findViewById(R.id.refreshview);
        FeatureCircleRefreshHeader refreshHeaderView = new FeatureCircleRefreshHeader(getActivity());
        mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                launchRequest(SOURCE_PULL_DOWN);
            }
        }, refreshHeaderView);

        mRefreshLayout.setScrollRefreshListener(new RefreshViewLayout.OnScrollRefreshListener() {
            @Override
            public void onScrollRefresh() {
                // The flag comes from the base class and is set again by handleReqResult after
                // each applied result; when it is off, the scroll gesture is closed at once
                // instead of sending a request.
                boolean shouldTrigger = isFlagScrollTrigger();
                if (shouldTrigger) {
                    launchRequest(SOURCE_SCROLL_UP);
                } else {
                    mRefreshLayout.onPullDownRefreshComplete();
                }
            }
        });

        // The list is created in code and placed into the refresh layout, and it must exist before
        // setRecyclerAdapter, which passes it to the adapter.
        mRecyclerView = new RefreshRecyclerView(mAct);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        setRecyclerAdapter();
        mRefreshLayout.setContentView(mRecyclerView);
    }

    public RefreshRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void initData() {
        initOperDictionary();
    }

    @Override
    public void onDestroy() {
        mBroadcastManager.unregisterReceiver(mPublishReceiver);
        super.onDestroy();
    }

    /**
     * Builds the adapter and the header view control; the control needs getView(), so this may
     * only run once the view exists.
     */
    private void setRecyclerAdapter() {
        TopicDetailAdapter.StrategyListOnClickListener strategyListOnClickListener = new TopicDetailAdapter.StrategyListOnClickListener() {
            @Override
            public void onFollowTopic(View v, TopicDetail mTopicDetail) {
                mControl.onFollowClick(v);
            }

            @Override
            public void onItemClick(View view, int adapterPosition) {
                // Sends the same click track as gotoPostDetailPage, then opens the detail page
                // with the full current list and the keyboard closed.
                StatusContent mCurrentStatus = mDetailAdapter.getStatusByPos(adapterPosition);
                HashMap<String, String> utKey = new HashMap<>();
                utKey.put("PostId", mCurrentStatus.getId());
                utKey.put("TopicID", mTopicId);//话题详情页中的话题ID
                Utils.uploadClickTrack(null, "ClickContent", utKey, SpmUtil.buildSpm(getSpmCnt(), "ContentList", "Content"));
                ContentUtil.openStatusDetail(QwitterTopicDetailFragment.this, mCurrentStatus, getAllStatus(), false);
            }
        };
        mDetailAdapter = new TopicDetailAdapter(mAct, QwitterTopicDetailFragment.this, strategyListOnClickListener, mRecyclerView);
        // The fragment is passed twice, once as the Context owner and once as the control's
        // callback.
        mControl = new TopicDetailViewControl(getActivity(), getView(), getArguments(), this, this);
        mRecyclerView.setAdapter(mDetailAdapter);
    }

    private List<StatusContent> getAllStatus() {
        return mDetailAdapter.getAllStatusContents();
    }

    /**
     * The helper's status value is the list index of the post to remove, as set in
     * onFragmentResult.
     */
    @Override
    public void operDelPost(QwitterOperHelper helper) {
        Utils.trackButtonClick(getPageName(), "Delete");
        mDetailAdapter.delStatusByPos(helper.getStatus());
    }

    @Override
    public void gotoPostDetailPage(StatusContent detail) {
        HashMap<String, String> utKey = new HashMap<>();
        utKey.put("PostId", detail.getId());
        utKey.put("TopicID", mTopicId);//话题详情页中的话题ID
        Utils.uploadClickTrack(null, "ClickContent", utKey, SpmUtil.buildSpm(getSpmCnt(), "ContentList", "Content"));
        ContentUtil.openStatusDetail(QwitterTopicDetailFragment.this, detail, getAllStatus(), false);
    }

    @Override
    public void gotoPostDetailPageAndOpenKeyboard(StatusContent detail) {
        HashMap<String, String> utKey = new HashMap<>();
        utKey.put("PostId", detail.getId());
        utKey.put("TopicID", mTopicId);//话题详情页中的话题ID
        // Same as gotoPostDetailPage except the tracking element is Comment and the detail page
        // opens with the keyboard up.
        Utils.uploadClickTrack(null, "ClickContent", utKey, SpmUtil.buildSpm(getSpmCnt(), "ContentList", "Comment"));
        ContentUtil.openStatusDetail(QwitterTopicDetailFragment.this, detail, getAllStatus(), true);
    }


    /**
     * Must run on the thread that owns the views, since it rebinds the header and the adapter's
     * topic.
     */
    public void setTopic(TopicDetail topic) {
        mControl.bindTopic(topic);
        mDetailAdapter.setTopic(topic);
    }

    /**
     * Lets the base class's post operations use the topic id currently held, which replies may
     * have updated.
     */
    @Override
    protected String getTopicIdForOperation() {
        return mTopicId;
    }


    /**
     * Returns an empty string when the list is empty, so a scroll-up on an empty list sends an
     * empty start id.
     */
    private String getLastTimelineId() {
        StatusContent lastStatus = mDetailAdapter.getLastStatus();
        return lastStatus == null ? "" : lastStatus.getId();
    }

    /**
     * Sends one topic request; reqType is one of the base class's SOURCE_* values and decides
     * paging, clearing and which refresh state is reset.
     */
    @Override
    protected void launchRequest(final int reqType) {
        // Only pull-down resets paging; init and scroll-up keep the current count.
        if (reqType == SOURCE_PULL_DOWN) {
            mPageIndex.set(1);
        }
        final GetTopicDetailNet.Request request = new GetTopicDetailNet.Request();
        composeRequest(request, reqType);
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                dismissProgressDialog();
                // The full-page error view appears only when no data has ever been held, so a
                // failure after cached or earlier data keeps the list and just closes the refresh
                // header.
                if (mTopicData == null) {
                    showNetErrView(true);
                }
                resetRefreshView(mRefreshLayout, reqType, REFRESH_STATE_FAILED);
                mPageIndex.incrementAndGet();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo bod, Object o) {
                dismissProgressDialog();
                // A null body is treated as an empty result: the refresh header fails and the
                // no-result view is shown.
                if (bod != null) {
                    GetTopicDetailNet.Response response = (GetTopicDetailNet.Response) bod;
                    mTopicData = response.getData();
                    if (mTopicData != null) {
                        showNetErrView(false);
                        showNoResult(false);
                        handleReqResult(reqType, mTopicData);
                        // Incremented before the copy is saved; the save itself runs later on a
                        // worker thread.
                        mPageIndex.incrementAndGet();
                        // Saved under the key of the request that produced it, which is the key
                        // sendInitDbRequest reads back for the first page.
                        saveLocalData(request.getDbKey(), mTopicData);
                    }//注意这里,假设服务器返回一个不解析的json,我们不应该清空老数据
                } else {
                    resetRefreshView(mRefreshLayout, reqType, REFRESH_STATE_FAILED);
                    showNoResult(true);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                dismissProgressDialog();
                if (mTopicData == null) {
                    showNetErrView(true);
                }
                resetRefreshView(mRefreshLayout, reqType, REFRESH_STATE_FAILED);
                mPageIndex.incrementAndGet();
            }
        };
        // Response parsing and threading of the callbacks are left to RBBuilder.
        RBBuilder.create(request).addListener(listener).send(GetTopicDetailNet.Response.class);
    }


    /**
     * Fills the request from the fragment's current state; public so sendInitDbRequest can build
     * the same request and derive its cache key.
     */
    public void composeRequest(GetTopicDetailNet.Request request, int reqType) {
        request.setTopicId(mTopicId);
        request.setTopicName(mTopicName);
        // Example: if the last handled reply carried no reply time, replyPostTime is null and an
        // empty start time is sent.
        request.setStartTime(replyPostTime == null?"":replyPostTime);
        // Only a scroll-up adds a start id, taken from the last post now in the adapter; init and
        // pull-down requests leave it unset.
        if (reqType == SOURCE_SCROLL_UP) {
            mCurTimelineId = getLastTimelineId();
            request.setStartId(mCurTimelineId);
        }
    }

    /**
     * new Handler() binds to the looper of the thread making the first call; both callers shown
     * make it from the receiver callback or from a task posted on mHandler.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }


    @Override
    public void onBackPressed() {
        mAct.onBackPressed();
    }

    @Override
    public void showToast(String message, int duration) {
        // Skipped once the activity is gone or finishing, so late callbacks do not toast on a dead
        // screen.
        if (mAct != null && !mAct.isFinishing())
            UIHelper.toast(mAct, message, duration);
    }

    //自定义结果页
    @Override
    protected void showNetErrView(boolean isShow) {

        // Hiding before the stub has ever been inflated does nothing, since there is no view yet.
        if (mViewNetError != null) {
            mViewNetError.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else if (isShow) {
            // The stub is inflated on first show only and kept in mViewNetError, so the title bar
            // and retry handlers are set up once.
            mViewNetError = ((ViewStub) getView().findViewById(R.id.discovery_trip_net_error)).inflate();
            NavgationbarView navgationbarView = (NavgationbarView) mViewNetError.findViewById(R.id.discovery_title_bar);
            navgationbarView.setShowNavigationView();
            navgationbarView.setLeftItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onBackPressed();
                }
            });
            navgationbarView.setTitle("话题详情");
            navgationbarView.setStatusBarEnable(true);
            // Retry sends a fresh init request, which clears the list when it succeeds.
            mViewNetError.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchRequest(SOURCE_INIT);
                }
            });
            mViewNetError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles results from the post detail page, removing a post when the page reports its list
     * index.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, final Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQ_QWITTER_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A null data intent throws here and is caught below, so it is only logged.
                    int timelineIndex = data.getIntExtra(BUNDLE_TIMELINE_INDEX, -1);
                    if (timelineIndex > -1) {
                        QwitterOperHelper helper = new QwitterOperHelper();
                        helper.setStatus(timelineIndex);
                        operDelPost(helper);
                    }
                } catch (Exception e) {
                    TLog.w(TAG, e);
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEvent(VoteStateChangeEvent event) {
        if (event != null) {
            // The voted post's label is used both as the tracked post id and as the key for
            // updating its like state.
            Map<String, String> map = UserTrackUtils.convertToUrlEncodedMap(new String[]{"postId=" + event.getLabel()});
            TripUserTrack.getInstance().uploadClickProps(event.getAnchorView(), "Button-Praise", map, "181.8776130.6739825.0");
            mDetailAdapter.updateLikeStatus(event.getLabel(), event.isVoted());
        }
    }

    /**
     * Opens the publish page prefilled with the topic tag and the publish rules from the latest
     * reply.
     */
    @Override
    public void openPublishPage(View v, String topic) {
        TripUserTrack.getInstance().uploadClickProps(v, "Button-Publish", null, "181.8776130.6740230.0");

        String keyWords = topic;
        // Example: topic "Food" becomes "#Food#", while "#Food#" is left as is; a null topic is
        // passed on as null.
        if (topic != null && !topic.startsWith("#")) {
            keyWords = "#" + topic + "#";
        }
        FragmentArgs args = new FragmentArgs();
        args.add("keyWord", keyWords);
        // When no reply has been handled yet, the page opens without word and image minimums or
        // the page title.
        if (mValidate != null) {
            args.add("minWordCount", mValidate.getMinWordCount());
            args.add("minImageCount", mValidate.getMinImageCount());
            args.add("pageTitle", "创作旅行笔记");
        }

        //统一为弹层跳入弹层跳出
        args.add("onlyPop", true);
        // The page is opened as a popup with the city_guide animation.
        openPage(true, "community_publish", FragmentArgs.transToBundle(args, mAct), TripBaseFragment.Anim.city_guide);
    }

    /**
     * Inserts a newly published post at the top of the list when the publish-success broadcast
     * carries its response data.
     */
    private BroadcastReceiver mPublishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.taobao.trip.community.publish_success".equals(action)) {

                String responsedata = intent.getStringExtra("responsedata");
                // A blank payload is ignored; otherwise it is parsed with fastjson into the
                // publish response.
                if (!StringUtils.isBlank(responsedata)) {
                    SquarePublishResponseData parseObject = JSON.parseObject(responsedata, SquarePublishResponseData.class);
                    final QwitterBean bean = new QwitterBean();
                    bean.setPostInfo(parseObject.getPostInfo());
                    //根据topicName筛选,只插入提到当前话题的帖子
                    if (!TextUtils.isEmpty(mTopicName)) {
                        // When a topic name is known, posts whose text does not contain it are
                        // dropped; with no topic name every published post is inserted.
                        if (!bean.getPostInfo().getContent().contains(mTopicName)) {
                            return;
                        }
                    }
                    bean.setUserInfo(parseObject.getUserInfo());
                    // Conversion and insertion are posted through getHandler, so the adapter is
                    // changed on that handler's thread.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            StatusContent statusContent = ContentUtil.toStatusContent(QwitterTopicDetailFragment.this, bean);
                            mDetailAdapter.addStatus(0, statusContent);
                            mDetailAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    };


    @Override
    public void postDelayed(Runnable runnable, long delay) {
        // Each call makes a new Handler on the calling thread's looper, so the runnable runs on
        // the thread that asked for it.
        new Handler().postDelayed(runnable, delay);
    }

    @Override
    public void onDestroyView() {
        // Unregistered here, paired with the register in onViewCreated, so vote events stop before
        // the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }



    /**
     * Cache write used after each successful request; a null reply is never written.
     */
    @Override
    public void saveLocalData(final String key, final GetTopicDetailNet.GetTopicDetailData data) {
        if (data != null) {
            GlobalExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    TopicDetailBean manualRankBean = new TopicDetailBean();
                    manualRankBean.mKey = key;
                    manualRankBean.mValue = JSON.toJSONString(data);
                    // Stored as fastjson text under the request key in the same QueryTopicDetail
                    // table that sendInitDbRequest reads.
                    DiscoveryDaoImpl.getInstance().createAndRemoveOlder(manualRankBean, "QueryTopicDetail", 30);
                    TLog.d("LocalData", "保存数据库成功");
                }
            });
        }
    }


    /**
     * Converts one reply into list rows on a worker thread, then applies them through mHandler;
     * both cached and network replies come through here.
     */
    private void handleReqResult(final int reqType, final GetTopicDetailNet.GetTopicDetailData data) {
        GlobalExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stays true when data is null, so an empty call still leaves the refresh header
                // complete rather than marked as no more.
                boolean hasMore = true;
                final List<StatusContent> contentList = new ArrayList<>();
                if (data != null) {
                    if (data.getTopicDetail() != null) {
                        // Id and name are replaced only by non-empty values, so a reply without
                        // them keeps the argument values.
                        if (!TextUtils.isEmpty(data.getTopicDetail().getTopicId())) {
                            mTopicId = data.getTopicDetail().getTopicId();
                        }
                    }
                    if (data.getTopicDetail() != null) {
                        if (!TextUtils.isEmpty(data.getTopicDetail().getTopicName())) {
                            mTopicName = data.getTopicDetail().getTopicName();
                        }
                    }
                    // Overwritten on every reply, even with null, which turns the next start time
                    // into an empty string.
                    replyPostTime = data.getReplyPostTime();
                    // Share info is rebuilt only for first-page replies; scroll-up pages leave the
                    // share entry as it is.
                    if (reqType == SOURCE_PULL_DOWN || reqType == SOURCE_INIT) {
                        TopicDetail detail =  data.getTopicDetail();
                        if(detail!= null){
                            String img = detail.getTopicImg();
                            // An empty image or text falls back to a fixed default so the share
                            // entry always has both.
                            if(TextUtils.isEmpty(img)){
                                img = "https://img.cdn.example/tps/TB1X3VOPXXXXXXNXXXXXXXXXXXX-150-150.png";
                            }
                            String txt = detail.getTopicContent();
                            if(TextUtils.isEmpty(txt)){
                                txt = "途乐这个话题太6了，快来看!";
                            }
                            mControl.loadShareEntry(QwitterTopicDetailFragment.this,detail.shareInfo,txt,img);
                        }
                    }
                    // Pinned posts are read only for first-page replies, are flagged as top posts,
                    // and come before the regular posts in the combined list.
                    if (reqType != SOURCE_SCROLL_UP) { //非加载更多时读取置顶
                        if (data.getTopDataList() != null && data.getTopDataList().size() > 0) {
                            for (QwitterBean bean : data.getTopDataList()) {
                                if (bean != null) {
                                    StatusContent statusContent = ContentUtil.toStatusContent(QwitterTopicDetailFragment.this, bean);
                                    statusContent.setIsTopStatus(true); //这里需要标记是不是置顶贴
                                    contentList.add(statusContent);
                                    CommentCacheHelper.addBean(bean);
                                }
                            }
                        }
                    }
                    mValidate = data.getValidate();
                    if (data.getTopicDetail() != null) {
                        // The header is rebound through mHandler, separately from the list update
                        // below.
                        mHandler.post(new Runnable() {      //更新成功以后,更新顶部试图
                            @Override
                            public void run() {
                                setTopic(data.getTopicDetail());
                            }
                        });
                        // Regular posts are read only when the reply has topic detail; a reply
                        // without it adds pinned posts only.
                        List<QwitterBean> postList = data.getPostList();
                        if (postList != null) {
                            for (QwitterBean item : postList) {
                                StatusContent statusContent = ContentUtil.toStatusContent(QwitterTopicDetailFragment.this, item);
                                contentList.add(statusContent);
                                CommentCacheHelper.addBean(item);
                            }
                        }
                    }
                    // Taken from the reply; false makes the refresh header show the no-more state.
                    hasMore = data.isHasMore();
                }

                // 去掉列表中已存在的帖子
                if(reqType == SOURCE_SCROLL_UP && mDetailAdapter.getAllStatusContents().size()>0){
                    // Walks the new list from the end so that remove(i) only shifts entries
                    // already checked. A post is dropped when it equals any post already in the
                    // adapter. For example, after a load-more that re-delivers posts
                    // already shown, only the unseen ones are appended.
                    for(int i = contentList.size()-1;i>=0;i--){
                        // Equality is decided by StatusContent.equals against every post currently
                        // held by the adapter.
                        StatusContent temp = contentList.get(i);
                        boolean needRemove = false;
                        for(StatusContent mContent:mDetailAdapter.getAllStatusContents()){
                            if(mContent.equals(temp)){
                                needRemove = true;
                                break;
                            }
                        }
                        if(needRemove){
                            contentList.remove(i);
                        }
                    }
                }


                // Copied into a final local so the posted runnable can read it.
                final boolean finalHasMore = hasMore;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // First-page results replace the list; scroll-up results are appended
                        // after the current rows.
                        if (reqType == SOURCE_PULL_DOWN || reqType == SOURCE_INIT) {
                            mDetailAdapter.clearStatus();
                        }
                        mDetailAdapter.addStatusCollections(contentList);
                        mDetailAdapter.notifyDataSetChanged();
                            // The refresh header is reset in a separate post through getHandler,
                            // after this adapter update has run.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalHasMore) {
                                        resetRefreshView(mRefreshLayout, reqType, REFRESH_STATE_COMPLETE);
                                    } else {
                                        resetRefreshView(mRefreshLayout, reqType,  REFRESH_STATE_NOMORE);
                                    }
                                }
                            });

                        // Re-enables the scroll-up trigger checked in onScrollRefresh.
                        setFlagScrollTrigger();
                    }
                });
            }
        });
    }


    /**
     * Opens the share page for the topic held in mTopicData; does nothing until a reply with topic
     * detail has arrived.
     */
    @Override
    public void openShare(View v) {
        TripUserTrack.getInstance().uploadClickProps(v, "Button-Topic-Share", null, "181.8776130.6740084.0");

        // Uses the last reply's detail for text and image, but the current fields for id and name
        // in the link.
        if(mTopicData != null && mTopicData.getTopicDetail() != null){
            TopicDetail detail =  mTopicData.getTopicDetail();
            String topicName = detail.getTopicName();
            String txt = detail.getTopicContent();
            String img = detail.getTopicImg();
            if(TextUtils.isEmpty(img)){
                img = "https://img.cdn.example/tps/TB1X3VOPXXXXXXNXXXXXXXXXXXX-150-150.png";
            }
            if(TextUtils.isEmpty(txt)){
                txt = "途乐这个话题太6了，快来看!";
            }

            Bundle bundle = new Bundle();
            ShareParam shareParam = new ShareParam();
            shareParam.topicId = mTopicId;
            shareParam.topicName = mTopicName;
            // Example: id "12" and name "Food" give the page link with params set to the
            // URL-encoded fastjson text {"topicId":"12","topicName":"Food"}.
            String native_url = "page://community_topic_detail?params=" + URLEncoder.encode(JSON.toJSONString(shareParam));
            if(!TextUtils.isEmpty(topicName)){
                bundle.putString("title",topicName);
            }else{
                bundle.putString("title","我在途乐里发现了一个有趣的帖子,快来看哦！");
            }
            bundle.putString("content",txt);
            bundle.putString("native_url",native_url);
            if(!TextUtils.isEmpty(img)){
                bundle.putString("img_url",img);
            }
            // The same link is wrapped as QR data for the share page.
            String qrcode = formartQR(native_url);
            bundle.putString("qrcode",qrcode);

            // Opened for a result with request code 48; onFragmentResult here only acts on
            // REQ_QWITTER_DETAIL.
            openPageForResult("shareV2", bundle, null, 48);

        }
    }
    /**
     * Carries the two values encoded into the share link; fastjson serializes its public fields.
     */
    private class ShareParam implements Serializable {
        public String topicId;
        public String topicName;
        private static final long serialVersionUID = -5149891074259893456L;
    }
    /**
     * Builds QR data of the form {"type":["url"],"url":{"native_url":link}} and returns its JSON
     * text.
     */
    private String formartQR(String native_url){
        JSONObject qrcode = new JSONObject();
        JSONArray types =  JSON.parseArray("[\"url\"]");
        qrcode.put("type", types);
        JSONObject urlObject = new JSONObject();
        urlObject.put("native_url",native_url);
        qrcode.put("url",urlObject);
        return qrcode.toString();
    }

    /**
     * Page name used for the delete click tracking in operDelPost.
     */
    protected String getPageName() {
        return "community_topic_detail";
    }

    protected String getPageSpmCnt() {
        return "181.8776130.0.0";
    }
}
