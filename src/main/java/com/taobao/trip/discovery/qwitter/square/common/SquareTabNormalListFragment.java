/*
 * A square-tab list page that shows posts in a pull-to-refresh ListView backed by
 * ContentInfoAdapter. handleBusinessResult converts a server page of pinned and ordinary posts
 * into StatusContent on a background executor and, when loading more, drops posts already shown.
 * It then posts back through mHandler to fill the adapter, toggle the empty and error views, and
 * set the refresh footer state. Result type 0 or 1 replaces the list, and type 2 appends to it.
 * Clicks, deletion, like updates and scroll-to-top all act on the same adapter, and an optional
 * scroller helper is kept in step with the list position.
 */
package com.taobao.trip.discovery.qwitter.square.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.cache.CommentCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.SpmUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.square.dynamic.adapter.ContentInfoAdapter;
import com.taobao.trip.discovery.qwitter.square.net.data.HomePostListData;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Square Fragment
 *
 */
public class SquareTabNormalListFragment extends BaseSquareWrapperFragment<RefreshListView> {

    public static final int TAB_VALUE = 3;

    protected ContentInfoAdapter mContentInfoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discovery_square_common_list_page, container, false);
    }

    @Override
    protected RefreshListView initRefreshView() {
        // The refresh view is built in code and attached to the scroller helper only when the base
        // class supplies one.
        mRefreshView = new RefreshListView(mAct);

        if (getScrollerHelper() != null) {
            getScrollerHelper().attachTo(mAct, (ListView) mRefreshView, null, null);
        }

        mRefreshView.setSelector(R.drawable.discovery_timeline_item_selector);
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header views, so the header count is subtracted to
                // get an adapter index. Clicks on headers come out negative and are ignored, but
                // they still send the pending votes.
                final int realPos = position - mRefreshView.getHeaderViewsCount();
                mVoteManager.submitPendingVotes();
                if (realPos >= 0) {
                    StatusContent status = mContentInfoAdapter.getStatusByPos(realPos);
                    // Banners and posts with a non-zero retry mode are not opened; any other post
                    // sends a click track with its post id and tab value, then opens the detail
                    // page with the full list.
                    if (status != null && status.getBanner() == null && status.getRetryPostMode() == 0) {
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("PostId", status.getId());
                        args.put("Tab", String.valueOf(getTabValue()));
                        String spm = SpmUtil.buildSpm(getSpmCnt(), "ContentList", "Content");
                        Utils.uploadClickTrack(null, "ClickContent", args, spm);
                        ContentUtil.openStatusDetail(SquareTabNormalListFragment.this, status, getAllStatus(), false);
                    }

                }
            }
        });
        return mRefreshView;
    }

    @Override
    protected void setRefreshViewAdapter() {
        if (mRefreshView != null) {
            mContentInfoAdapter = new ContentInfoAdapter(getActivity(), this);
            mRefreshView.setAdapter(mContentInfoAdapter);
        }
    }

    @Override
    protected void handleBusinessResult(final HomePostListData data, final int type) {
        dismissProgressDialog();
        if (data != null) {
            GlobalExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // An empty reply time keeps the previous mReplyTime.
                    if (!TextUtils.isEmpty(data.getReplyPostTime())) {
                        mReplyTime = data.getReplyPostTime();
                    }
                    parseOperList(data.getOperateInfo());

                    final List<StatusContent> dataList = new ArrayList<StatusContent>();

                    // Pinned posts are flagged and placed ahead of the ordinary ones, and every
                    // converted bean is also stored in the comment cache.
                    List<QwitterBean> topList = data.getTopestList();
                    if (topList != null && topList.size() > 0) {
                        for (QwitterBean bean : topList) {
                            StatusContent content = ContentUtil.toStatusContent(SquareTabNormalListFragment.this, bean);
                            content.setIsTopStatus(true);
                            dataList.add(content);
                            CommentCacheHelper.addBean(bean);
                        }
                    }

                    List<QwitterBean> beans = data.getOtherList();
                    if (beans != null && beans.size() > 0) {

                        for (QwitterBean bean : beans) {
                            StatusContent status = ContentUtil.toStatusContent(SquareTabNormalListFragment.this, bean);
                            dataList.add(status);
                            CommentCacheHelper.addBean(bean);
                        }
                    }
                    // 加载更多时去掉已在列表中的内容
                    if (type == 2) {
                        List<StatusContent> allStatus = getAllStatus();
                        if (allStatus != null && allStatus.size() > 0) {
                            // The loop walks backwards so that removing index i does not shift
                            // entries not yet checked, and StatusContent.equals decides a match
                            // against every row already shown. Example: with A and B shown, a page
                            // of B, C and A leaves only C.
                            for (int i = dataList.size() - 1; i >= 0; i--) {
                                StatusContent dataStatus = dataList.get(i);
                                for (StatusContent caceStatus : allStatus) {
                                    if (caceStatus.equals(dataStatus)) {
                                        dataList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Adapter and view changes run on the handler's thread after parsing finishes.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleParsedData(dataList, type);
                            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }

                            if (type == 1 || type == 0) {
                                if (dataList.size() == 0) {
                                    showNoResult(true);
                                } else {
                                    showNoResult(false);
                                    showNetErrView(false);
                                }
                            }

                            // More pages are offered only when the server flag is 1 and at least
                            // one post survived filtering. A load-more page made entirely of
                            // duplicates therefore ends paging with NOMORE.
                            boolean hasMore = data.getHasMore() == 1 && dataList.size() != 0;
                            if (hasMore) {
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
    }

    @Override
    public void scrollToTop() {
        // When the list is far from the top, it first jumps to position 5, so the smooth scroll
        // covers at most five rows. The smooth scroll is posted 50 ms later, so it starts from
        // that position.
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
     * Type 0 or 1 clears the adapter before appending, so the new page replaces the old one; type
     * 2 only appends. Exceptions from the helper's keepVisible are logged and do not stop the data
     * from being shown.
     */
    private void handleParsedData(List<StatusContent> dataList, int type) {
        if (type == 1 || type == 0) {
            mContentInfoAdapter.setDatas(null);
            if (dataList.size() == 0) {
                showNoResult(true);
            } else {
                showNoResult(false);
            }

            if (getScrollerHelper() != null) {
                try {
                    getScrollerHelper().keepVisible((ListView) mRefreshView, null);
                } catch (Exception e) {
                    TLog.logException("SquareCommonListFragment", e);
                }
            }
        }

        mContentInfoAdapter.appendDatas(dataList);
        mContentInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkListNeedCorrect() {
        if (getScrollerHelper() != null) {
            getScrollerHelper().keepVisible((ListView) mRefreshView, null);
        }
    }

    @Override
    public List<StatusContent> getAllStatus() {
        return mContentInfoAdapter.getData();
    }

    @Override
    protected void updateLikeStatus(String id, boolean isLike) {
        mContentInfoAdapter.updateLikeStatus(id, isLike);
    }

    /**
     * Removes the deleted post and shows the empty state once no rows remain.
     */
    @Override
    public void operDelPost(QwitterOperHelper helper) {
        mContentInfoAdapter.removeData(helper.getStatus());
        if (mContentInfoAdapter.getCount() == 0) {
            showNoResult(true);
        }
        mContentInfoAdapter.notifyDataSetChanged();
    }

}
