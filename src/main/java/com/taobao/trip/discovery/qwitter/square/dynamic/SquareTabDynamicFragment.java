/*
 * Drives the square's dynamic feed list. onCreate registers a local "disMsgUpdate" broadcast
 * receiver and a publish-result listener, and onDestroy removes both. Server responses reach
 * handleBusinessResult, which builds list items on a background executor and then hands them to
 * the adapter on the main thread through mHandler. Pull-down and initial loads rebuild the list
 * from pending local posts, positioned banners and fetched posts; scroll-up loads drop fetched
 * posts already in the adapter and append the rest. Local posts that failed or are being sent
 * appear at the top with a retry mode, and tapping a failed one publishes it again.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.cache.CommentCacheHelper;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.Banner;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.Validate;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.MessageInfoUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.SpmUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.data.events.SwitchAdminEvent;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.square.common.PublishResultManager;
import com.taobao.trip.discovery.qwitter.square.dynamic.adapter.ContentInfoAdapter;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.LikeTalkTopic;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.NoticDoInfo;
import com.taobao.trip.discovery.qwitter.square.net.data.HomePostListData;
import com.taobao.trip.discovery.qwitter.square.widget.DanmuPullDownRefreshView;
import com.taobao.trip.discovery.util.TLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广场动态Fragment
 */

public class SquareTabDynamicFragment extends BaseSquareWrapperFragment<RefreshListView> {

    private static final String TAG = SquareTabDynamicFragment.class.getSimpleName();

    /**
     * Set as the current tab in onCreate; a SwitchAdminEvent later replaces it with the event's
     * switch type.
     */
    public static final int TAB_VALUE = 8;

    private ContentInfoAdapter mDynamicListAdapter;
    private DanmuPullDownRefreshView mPullDownRefreshHeader;
    /**
     * Read from the banner info of the latest pull-down or initial result, and cleared to ""
     * before that read. A non-blank value lets the pull header open the live room and shows its
     * next-step hint.
     */
    private String mLiveUrl = "";//直播直播间地址
    /**
     * Refilled by fetchSavedPosts on every pull-down or initial result, on the executor thread,
     * and placed ahead of banners and fetched posts.
     */
    private List<StatusContent> mStatusPublish = new ArrayList<StatusContent>();//未发送成功待发送的帖子
    private LocalBroadcastManager mBroadcastManager;
    private PublishResultManager mPublishResultManager;

    /**
     * Kept from the latest response that carried one, so a response without it leaves the earlier
     * value. It stays null until some response has one, and it is passed to retryPublish.
     */
    private Validate mValidate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTabValue(TAB_VALUE);
        // The receiver is registered for the fragment's whole life, not just its view, and is
        // unregistered in onDestroy.
        mBroadcastManager = LocalBroadcastManager.getInstance(mAct);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("disMsgUpdate");
        mBroadcastManager.registerReceiver(this.mMessageUpdateReceiver, intentFilter);

        // The listener registered here is removed in onDestroy, before super.onDestroy runs.
        mPublishResultManager = PublishResultManager.getInstance(getContext());
        mPublishResultManager.registerListener(mPublishResultListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discovery_square_common_list_page, container, false);
    }

    @Override
    protected void setPullRefreshView(RefreshViewLayout refreshLayout) {
        // The header's pull event acts only when a live URL is known. It opens that URL and then
        // ends the pull-down itself, because no reload is launched for it.
        mPullDownRefreshHeader = new DanmuPullDownRefreshView(mAct, new DanmuPullDownRefreshView.DoPullEvent() {
            @Override
            public void onPullEvent() {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                        CT.Button, "Bullet");
                if (!StringUtils.isBlank(mLiveUrl)) {
                    ContentUtil.openFusionUrl(SquareTabDynamicFragment.this,mLiveUrl);
                    mRefreshLayout.onPullDownRefreshComplete(true);
                }

            }
        });
        // The hint stays hidden until a refresh result brings a non-empty mLiveUrl.
        mPullDownRefreshHeader.setToNextVisible(false);
        mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // The scroller helper is reset before reloading. Pending votes are sent before the
                // new request is launched.
                if(getScrollerHelper() != null)
                    getScrollerHelper().resetAndSettle();
                TripUserTrack.getInstance().uploadClickProps(mRefreshLayout, "Refresh", null, "181.8776066.6814049.0");
                mVoteManager.submitPendingVotes();
                launchRequest(SOURCE_PULL_DOWN);
            }
        }, mPullDownRefreshHeader);
    }

    @Override
    protected RefreshListView initRefreshView() {
        mRefreshView = new RefreshListView(mAct);
        if(getScrollerHelper() != null)
            getScrollerHelper().attachTo(mAct, (ListView)mRefreshView, null, null) ;
        // Hidden until the first result arrives; handleBusinessResult makes the layout visible
        // again.
        mRefreshLayout.setVisibility(View.INVISIBLE);
        mRefreshView.setSelector(R.drawable.discovery_timeline_item_selector);
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position is shifted by the number of header views. With one header, a tap at
                // i = 1 maps to item 0, and taps on the header itself give a negative pos and are
                // ignored.
                int pos = i - mRefreshView.getHeaderViewsCount();
                mVoteManager.submitPendingVotes();
                if(pos >= 0) {
                    StatusContent statusContent = mDynamicListAdapter.getStatusByPos(pos);
                    // Banner items are ignored. Retry mode 0 (a normal post) opens the detail page
                    // with the whole list, and mode 1 (a failed local post) retries. Any other
                    // mode, such as 2 for a post being sent, does nothing.
                    if(statusContent != null && statusContent.getBanner() == null){
                        int postMode = statusContent.getRetryPostMode();
                        if(postMode == 0){
                            HashMap<String,String> params = new HashMap<>();
                            params.put("PostId",statusContent.getId());
                            params.put("Tab",String.valueOf(getTabValue()));
                            Utils.uploadClickTrack(null, "ClickContent", params, SpmUtil.buildSpm(getSpmCnt(),"ContentList","Content"));
                            ContentUtil.openStatusDetail(SquareTabDynamicFragment.this, statusContent, getAllStatus(), false);
                        } else if(postMode == 1){
                            retryLocalPost(view, statusContent, pos);
                        }



                    }

                }
            }
        });
        return mRefreshView;
    }

    @Override
    protected void setRefreshViewAdapter() {
        if (mRefreshView != null) {
            mDynamicListAdapter = new ContentInfoAdapter(getActivity(),this);
            mDynamicListAdapter.setStartIndex(1);
            mRefreshView.setAdapter(mDynamicListAdapter);
        }
    }


    private BroadcastReceiver mMessageUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("disMsgUpdate".equals(intent.getAction())) {
                TLog.d("QwitterSquareListFragment", "###接收发现消息更新广播");
                // Each update broadcast reloads message info from MessageInfoUtil into the
                // adapter. A broadcast with any other action is ignored.
                mDynamicListAdapter.setMessageInfo(MessageInfoUtil.getInstance().loadMessageInfo());
            }
        }
    };

    @Override
    protected void handleBusinessResult(final HomePostListData data, final int type) {

        // Parsing runs on the global executor. The list and view changes are posted to mHandler
        // afterwards, so the adapter's data is swapped on the main thread.
        GlobalExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(data.getValidate() != null){
                    mValidate = data.getValidate();
                }

                final List<StatusContent> contentList = new ArrayList<StatusContent>();
                UserInfo userInfo = data.getUserInfo();
                updateUserInfo(userInfo);

                parseOperList(data.getOperateInfo());
                LikeTalkTopic likeTalks = data.getLikeTalkTopic();
                mDynamicListAdapter.setTopics(likeTalks);

                // Only full reloads put pending local posts first and replace the notices.
                if (type == SOURCE_PULL_DOWN || type == SOURCE_INIT) {
                    fetchSavedPosts();
                    contentList.addAll(mStatusPublish);

                    // 更新通知
                    List<NoticDoInfo> noticDatas = data.getNoticeList();
                    mDynamicListAdapter.setNotices(noticDatas);
                }

                final List<StatusContent> statusList = new ArrayList<StatusContent>();
                // Top posts are marked as top and placed before the ordinary posts. Every fetched
                // bean is also added to CommentCacheHelper.
                List<QwitterBean> topStatusList = data.getTopestList();
                if (topStatusList != null) {
                    for (QwitterBean statusInfo : topStatusList) {
                        StatusContent postContent = ContentUtil.toStatusContent(SquareTabDynamicFragment.this, statusInfo);
                        postContent.setIsTopStatus(true);
                        statusList.add(postContent);

                        CommentCacheHelper.addBean(statusInfo);
                    }
                }
                List<QwitterBean> normalStatusList = data.getOtherList();
                if (normalStatusList != null) {
                    for (QwitterBean statusInfo : normalStatusList) {
                        statusList.add(ContentUtil.toStatusContent(SquareTabDynamicFragment.this, statusInfo));
                        CommentCacheHelper.addBean(statusInfo);
                    }
                }

                // The loop walks backwards so removing index i does not shift items not yet
                // visited. For example, with [a, b, c] where b is already shown: i = 2 keeps c, i
                // = 1 removes b, and i = 0 keeps a.
                if (type == SOURCE_SCROLL_UP && mDynamicListAdapter.getCount() > 0) {
                    // 去掉和已有列表重复的数据
                    for (int i = statusList.size() - 1; i >= 0; i--) {
                        StatusContent temp = statusList.get(i);
                        for (StatusContent postContent : mDynamicListAdapter.getData()) {
                            if (postContent.equals(temp)) {
                                statusList.remove(i);
                                break;
                            }
                        }
                    }
                }

                if (type == SOURCE_PULL_DOWN || type == SOURCE_INIT) {
                    // A full reload clears the spannable cache and the live URL before the new
                    // banner info is read.
                    PostsCacheHelper.spannableCache.clear();
                    mLiveUrl = "";

                    if(data.getBannerInfo() != null)
                        mLiveUrl = data.getBannerInfo().getDanmuUrl();
                    if(data.getBannerInfo() != null && data.getBannerInfo().getBanners() != null) {
                        for (Banner bannerInfo : data.getBannerInfo().getBanners()) {
                            StatusContent bannerPost = new StatusContent();
                            bannerPost.setBanner(bannerInfo);
                            bannerPost.setId(bannerInfo.getPosition() + "");
                            // The banner's id is its position written as text. Only positions
                            // above 0 are kept, and contains (via StatusContent.equals) skips a
                            // banner equal to one already added. Banners go after the pending
                            // posts and before the fetched posts.
                            if (bannerInfo.getPosition() > 0 && !contentList.contains(bannerPost)) {
                                contentList.add(bannerPost);
                            }
                        }


                    }
                }
                contentList.addAll(statusList);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first result reveals the layout that initRefreshView hid.
                        if(mRefreshLayout.getVisibility() != View.VISIBLE) {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        }

                        if (type == SOURCE_PULL_DOWN || type == SOURCE_INIT) {

                            if (TextUtils.isEmpty(mLiveUrl)) {
                                mPullDownRefreshHeader.setToNextVisible(false);
                            } else {
                                mPullDownRefreshHeader.setToNextVisible(true);
                            }

                            // The empty view depends only on fetched posts. A reload that brings
                            // back only pending posts or banners still shows the no-result view.
                            if (statusList.size() == 0) {
                                showNoResult(true);
                            } else {
                                showNoResult(false);
                                showNetErrView(false);
                            }
                        }

                        mDynamicListAdapter.setMessageInfo(data.getMessageInfo());

                        if (type == SOURCE_PULL_DOWN || type == SOURCE_INIT) {
                            // Full reloads replace the adapter data. Scroll-up loads append only
                            // the posts that survived de-duplication.
                            mDynamicListAdapter.setDatas(contentList);
                        } else {
                            mDynamicListAdapter.appendDatas(contentList);
                        }
                        mDynamicListAdapter.notifyDataSetChanged();
                        // More pages are offered only when the server reports hasMore == 1 and
                        // this page added at least one post. For example, hasMore 1 with every
                        // post removed as a duplicate still gives NOMORE.
                        if (data.getHasMore() == 1 && statusList.size() != 0) {
                            resetRefreshView(type, REFRESH_STATE_COMPLETE);
                        } else {
                            resetRefreshView(type, REFRESH_STATE_NOMORE);
                        }
                        setFlagScrollTrigger();
                    }
                });

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void scrollToTop() {
        // When the list is far down, it first jumps to item 5, and the smooth scroll to 0 starts
        // 50 ms later. This keeps the animated part short.
        if(mRefreshView.getFirstVisiblePosition() > 5) {
            mRefreshView.setSelection(5);
        }
        if(getScrollerHelper() != null)
            getScrollerHelper().resetAndSettle();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshView.smoothScrollToPosition(0);
            }
        },50L);
    }

    @Override
    protected void updateLikeStatus(String cacheName,boolean isLike) {
        mDynamicListAdapter.updateLikeStatus(cacheName,isLike);
    }

    @Override
    public void onDestroy() {
        // Both registrations made in onCreate are undone here, before the superclass teardown.
        mPublishResultManager.unregisterListener(mPublishResultListener);
        if(mBroadcastManager != null && mMessageUpdateReceiver != null)
            mBroadcastManager.unregisterReceiver(mMessageUpdateReceiver);

        super.onDestroy();
    }

    @Override
    public void delLocalPost(View view, StatusContent statusContent, int position) {
        // The post is dropped from the retry cache and from the list, so it does not return on the
        // next reload.
        mPublishResultManager.removeRetryCache(getContext(), statusContent);
        mDynamicListAdapter.removeData(statusContent);
        mDynamicListAdapter.notifyDataSetChanged();

    }

    @Override
    public void retryLocalPost(View view,StatusContent statusContent,final int position) {
        Utils.uploadClickTrack(view, "ClickContentRepost", null, SpmUtil.buildSpm(getSpmCnt(),"ContentList","Repost"));
        // This uses the validate object from the latest response that had one.
        mPublishResultManager.retryPublish(SquareTabDynamicFragment.this, statusContent,mValidate);
    }

    @Override
    public void operDelPost(QwitterOperHelper oper) {
        // The status is removed, and the no-result view is shown once the list becomes empty.
        Utils.uploadClickTrack(null, "ClickContentRepost", null, SpmUtil.buildSpm(getSpmCnt(),"ContentList","Repost"));
        mDynamicListAdapter.removeData(oper.getStatus());
        if(mDynamicListAdapter.getCount() == 0){
            showNoResult(true);
        }
        mDynamicListAdapter.notifyDataSetChanged();
    }

    private void fetchSavedPosts() {
        // The list is cleared first, so an early return for a user without a uid leaves no pending
        // posts.
        mStatusPublish.clear();

        UserInfo userInfo = getUserInfo();
        if (TextUtils.isEmpty(userInfo.getUid())) {
            return;
        }
        List<StatusContent> list = mPublishResultManager.buildPendingContents(this,userInfo,false);
        mStatusPublish.addAll(list);
        // When pending posts exist, the network-error view is hidden on the main thread, since
        // this runs on the executor.
        if (mStatusPublish.size() > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNetErrView(false);
                }
            });
        }
    }

    @Override
    public List<StatusContent> getAllStatus() {
        return mDynamicListAdapter.getData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEvent(SwitchAdminEvent event) {
        // A null event is ignored. Otherwise the tab value switches and the feed reloads as an
        // initial load.
        if(event != null){
            setCurrentTabValue(event.getSwitchType());
            launchRequest(SOURCE_INIT);
        }

    }

    private PublishResultManager.PublishResultListener mPublishResultListener = new PublishResultManager.PublishResultListener() {
        @Override
        public Fragment getFragment() {
            return getHostFragment();
        }

        @Override
        public void onSuccess(final String cacheName, final StatusContent statusContent,String spm) {
            // This condition guards only the mHandler.post below. A post whose together info has a
            // non-empty line departure is not inserted here.
            if(statusContent.getTogetherInfo() == null || TextUtils.isEmpty(statusContent.getTogetherInfo().getLineDeparture()))
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any local placeholder with the same cache name is removed. The published
                    // post is then inserted at the top, and the list scrolls there.
                    if(!StringUtils.isBlank(cacheName))
                        mDynamicListAdapter.delStatusByCacheName(cacheName);
                    mDynamicListAdapter.appendData(0, statusContent);
                    mDynamicListAdapter.notifyDataSetChanged();
                    mRefreshView.scrollToTop(false);
                }
            });
        }

        @Override
        public void onFailed(final PublishPostBean postBean) {
            // Posts that hasDeparture accepts are skipped. Otherwise a placeholder in retry mode 1
            // (tap to retry) replaces any entry with the same cache name, at the top of the list.
            if(!mPublishResultManager.hasDeparture(postBean)) {
                final StatusContent statusContent = ContentUtil.createPostContent(SquareTabDynamicFragment.this, postBean, getUserInfo());
                statusContent.setRetryPostMode(1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isBlank(postBean.getCacheName()))
                            mDynamicListAdapter.delStatusByCacheName(postBean.getCacheName());
                        mDynamicListAdapter.appendData(0, statusContent);
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onSend(final PublishPostBean postBean) {
            if(!mPublishResultManager.hasDeparture(postBean)) {
                final StatusContent statusContent = ContentUtil.createPostContent(SquareTabDynamicFragment.this, postBean, getUserInfo());
                // Mode 2 marks a post still being sent; tapping it in the list does nothing.
                statusContent.setRetryPostMode(2);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isBlank(postBean.getCacheName()))
                            mDynamicListAdapter.delStatusByCacheName(postBean.getCacheName());
                        mDynamicListAdapter.appendData(0, statusContent);
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        // Returns this fragment; getFragment hands it to the publish manager.
        public TripBaseFragment getHostFragment(){
            return SquareTabDynamicFragment.this;
        }
    };

  @Override
    public void checkListNeedCorrect() {
        // The scroller helper is asked to keep the list's items visible, and only when a helper
        // exists.
        if(getScrollerHelper() != null)
        getScrollerHelper().keepVisible((ListView)mRefreshView, null) ;
    }
}
