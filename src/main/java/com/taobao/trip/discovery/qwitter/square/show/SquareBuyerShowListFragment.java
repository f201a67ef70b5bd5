/*
 * Shows a pull-to-refresh list of posts requested with tab type 5, under a title bar with a back
 * button and a user avatar. The base class builds the request through composeRequest and hands the
 * response to handleBusinessResult. That method converts and filters the posts on a shared
 * background executor, then posts to mHandler so handleParsedData and the refresh-state updates
 * run on the UI thread. mContentInfoAdapter holds the displayed posts. getAllStatus, click
 * handling, deduplication, like updates and deletes all read or change that one list.
 * setRefreshViewAdapter must have created the adapter before any of those run.
 */
package com.taobao.trip.discovery.qwitter.square.show;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.cache.CommentCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.SpmUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.square.common.QwitterSquareTitleBarManager;
import com.taobao.trip.discovery.qwitter.square.dynamic.adapter.ContentInfoAdapter;
import com.taobao.trip.discovery.qwitter.square.net.SquarePostListNet;
import com.taobao.trip.discovery.qwitter.square.net.data.HomePostListData;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 晒图列表页
 *
 */
public class SquareBuyerShowListFragment extends BaseSquareWrapperFragment<RefreshListView> {
    /**
     * Tab type that composeRequest writes into every list request for this page.
     */
    public static final int TAB_VALUE_PLAYER_SHOW = 5;

    /**
     * Holds the nav bar, avatar and publish views once setupNavBarFromView has run on the inflated
     * layout.
     */
    private QwitterSquareTitleBarManager mTitleBarManager = new QwitterSquareTitleBarManager();
    private LoginManager mLoginManager = LoginManager.getInstance();
    protected ContentInfoAdapter mContentInfoAdapter;


    /**
     * Inflates without attaching to the container, because the fragment framework adds the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_square_player_show_list_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
    }


    /**
     * Refreshes the title bar's user info only when the manager reports a user change. It fetches
     * fresh data from the server only if someone is logged in, then runs the base resume.
     */
    @Override
    public void onPageResume() {
        if (mTitleBarManager.isUserChanged()) {
            mTitleBarManager.refreshUserInfo();
            if (mLoginManager.hasLogin()) {
                mTitleBarManager.fetchUserInfo();
            }
        }
        super.onPageResume();
    }

    /**
     * setupNavBarFromView must run first, because getNavBar, getAvatarIcon, getPublishIcon and
     * getAvatarView return views found by that call.
     */
    private void initTitleBar(View contentView) {
        mTitleBarManager.setupNavBarFromView(contentView, this);
        NavgationbarView mNavBar = mTitleBarManager.getNavBar();
        mNavBar.setTitle("买家秀");

        mNavBar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popToBack();
            }
        });


        // A logged-in user opens the manager's jump page; otherwise a login is started.
        mTitleBarManager.getAvatarIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginManager.hasLogin()) {
                    mTitleBarManager.openJumpPage((Context) getActivity());
                } else {
                    mLoginManager.login(true, null, 0x30);
                }
            }
        });
        // Publishing is not offered from this page, so its icon is removed from the layout.
        mTitleBarManager.getPublishIcon().setVisibility(View.GONE);
        // Behaves like the avatar icon, but also uploads a click track whose name and spm depend
        // on the login state.
        mTitleBarManager.getAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginManager.hasLogin()) {
                    Utils.uploadClickTrack(v, "ToUserHome", null, "181.10370308.titlebar.ToUserHome");
                    mTitleBarManager.openJumpPage((Context) getActivity());
                } else {
                    Utils.uploadClickTrack(v, "Login", null, "181.10370308.titlebar.Login");
                    mLoginManager.login(true, null, 0x30);
                }
            }
        });
    }


    protected String getPageSpmCnt() {
        return "181.10370308.0.0";
    }

    @Override
    public String getPageName() {
        return "community_square_buyer_show";
    }

    @Override
    public void checkListNeedCorrect() {
    }

    /**
     * The base class fills the common fields first; only the tab type is added here.
     */
    @Override
    public void composeRequest(SquarePostListNet.HomePostListRequest request, final int loadType) {
        super.composeRequest(request, loadType);
        request.setTabType(TAB_VALUE_PLAYER_SHOW);
    }


    @Override
    protected RefreshListView initRefreshView() {
        mRefreshView = new RefreshListView(mAct);
        mRefreshView.setSelector(R.drawable.discovery_timeline_item_selector);
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Converts a list position to an adapter index. With one header, tapping row 3
                // gives index 2, and a tap on the header gives -1, which the check below ignores.
                position = position - mRefreshView.getHeaderViewsCount();//去掉headview和数据源item下标的差值
                // Pending votes are submitted on every tap, headers included, before any
                // navigation.
                mVoteManager.submitPendingVotes();
                if (position >= 0) {
                    final StatusContent mStatus = mContentInfoAdapter.getStatusByPos(position);
                    // Null entries, banner items and posts whose retry mode is nonzero do not open
                    // a detail page.
                    if (mStatus == null || mStatus.getBanner() != null || mStatus.getRetryPostMode() != 0) {
                        return;
                    }

                    HashMap params = new HashMap<>();
                    params.put("PostId", mStatus.getId());
                    params.put("Tab", String.valueOf(getTabValue()));
                    Utils.uploadClickTrack(null, "ClickContent", params, SpmUtil.buildSpm(getSpmCnt(), "ContentList", "Content"));

                    // Passes the whole displayed list along with the tapped post.
                    ContentUtil.openStatusDetail(SquareBuyerShowListFragment.this, mStatus, getAllStatus(), false);
                }
            }
        });
        return mRefreshView;
    }

    /**
     * The adapter is created only when the list view exists. Later methods use mContentInfoAdapter
     * without a null check, so this step must have succeeded first.
     */
    @Override
    protected void setRefreshViewAdapter() {
        if (mRefreshView != null) {
            mContentInfoAdapter = new ContentInfoAdapter(getActivity(), this);
            mRefreshView.setAdapter(mContentInfoAdapter);
        }
    }

    @Override
    protected void handleBusinessResult(final HomePostListData data, final int loadType) {
        dismissProgressDialog();
        if (data != null) {
            GlobalExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Keeps the previous reply time when the response carries an empty one.
                    if (!TextUtils.isEmpty(data.getReplyPostTime())) {
                        mReplyTime = data.getReplyPostTime();
                    }

                    UserInfo userInfoData = data.getUserInfo();
                    updateUserInfo(userInfoData);
                    parseOperList(data.getOperateInfo());

                    // Builds the batch with top posts first, each flagged as top, followed by the
                    // other posts. Every bean is also added to the comment cache.
                    final List<StatusContent> beanList = new ArrayList<StatusContent>();
                    List<QwitterBean> topBeanList = data.getTopestList();
                    if (topBeanList != null && topBeanList.size() > 0) {
                        for (QwitterBean bean : topBeanList) {
                            StatusContent content = ContentUtil.toStatusContent(SquareBuyerShowListFragment.this, bean);
                            content.setIsTopStatus(true);
                            beanList.add(content);
                            CommentCacheHelper.addBean(bean);
                        }
                    }
                    List<QwitterBean> otherBeanList = data.getOtherList();
                    if (otherBeanList != null && otherBeanList.size() > 0) {
                        for (QwitterBean bean : otherBeanList) {
                            beanList.add(ContentUtil.toStatusContent(SquareBuyerShowListFragment.this, bean));
                            CommentCacheHelper.addBean(bean);
                        }
                    }

                    // 历史数据过滤
                    if (loadType == 2) {
                        // For load type 2, drops each new post that equals one already shown. For
                        // example, new [A, B, C] against shown [B] leaves [A, C]. The loop walks
                        // backward so that removing an item does not shift indexes it has yet to
                        // visit.
                        List<StatusContent> cmpList = getAllStatus();
                        if (cmpList != null && cmpList.size() > 0) {
                            for (int i = beanList.size() - 1; i >= 0; i--) {
                                StatusContent itemBean = beanList.get(i);
                                for (StatusContent bean : cmpList) {
                                    if (bean.equals(itemBean)) {
                                        beanList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleParsedData(beanList, loadType);
                            // 设置refreshlist可见
                            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            // For load types 0 and 1, an empty batch shows the no-result view.
                            // Otherwise both the no-result view and the network error view are
                            // hidden.
                            if (loadType == 1 || loadType == 0) {
                                if (beanList.size() == 0) {
                                    showNoResult(true);
                                } else {
                                    showNoResult(false);
                                    showNetErrView(false);
                                }
                            }
                            // More can load only when the server says hasMore is 1 and the
                            // filtered batch is non-empty. A page of 10 posts that were all
                            // duplicates therefore ends paging with the no-more state.
                            boolean canLoadMore = (data.getHasMore() == 1) && beanList.size() != 0;
                            if (canLoadMore) {
                                resetRefreshView(loadType, REFRESH_STATE_COMPLETE);
                            } else {
                                resetRefreshView(loadType, REFRESH_STATE_NOMORE);
                            }
                            setFlagScrollTrigger();
                        }
                    });

                }
            });

        }
    }

    @Override
    public void scrollToTop() {
        if (mRefreshView.getFirstVisiblePosition() > 5) {
            mRefreshView.setSelection(5);
        }

        if (getScrollerHelper() != null) {
            getScrollerHelper().resetAndSettle();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshView.smoothScrollToPosition(0);
            }
        }, 50);
    }

    /**
     * Load types 0 and 1 clear the adapter before appending, so the batch replaces the list; any
     * other type appends to what is shown.
     */
    private void handleParsedData(final List<StatusContent> beanList, int loadType) {
        if (loadType == 1 || loadType == 0) {
            mContentInfoAdapter.setDatas(null);
            if (beanList.size() == 0) {
                showNoResult(true);
            } else {
                showNoResult(false);
            }
            if (this.getScrollerHelper() != null) {
                // A failure in keepVisible is logged and swallowed, so the new data is still
                // appended and shown.
                try {
                    this.getScrollerHelper().keepVisible((ListView) mRefreshView, null);
                } catch (Exception e) {
                    TLog.logException("SquareCommonListFragment", e);
                }
            }
        }
        mContentInfoAdapter.appendDatas(beanList);
        mContentInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public List<StatusContent> getAllStatus() {
        return mContentInfoAdapter.getData();
    }

    @Override
    protected void updateLikeStatus(String key, boolean isLike) {
        mContentInfoAdapter.updateLikeStatus(key, isLike);
    }

    @Override
    public void operDelPost(QwitterOperHelper helper) {
        mContentInfoAdapter.removeData(helper.getStatus());
        if (mContentInfoAdapter.getCount() == 0) {
            showNoResult(true);
        }
        mContentInfoAdapter.notifyDataSetChanged();
    }
}
