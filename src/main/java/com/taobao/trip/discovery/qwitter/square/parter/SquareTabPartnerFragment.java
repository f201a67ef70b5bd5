/*
 * Shows a filterable list of posts for one square tab, where the filters are a rank type plus
 * optional departure and destination cities, taken first from the fragment arguments and later
 * from the filter banner or city picker results. Each request gets the current filters and page
 * number in composeRequest; handleBusinessResult builds the filter banner once from the first
 * response, converts the posts to StatusContent on a background executor, then posts back to
 * mHandler to fill the adapter through handleParsedData. Any filter change resets to the first
 * page by launching a SOURCE_INIT request, and mLastPageNo tracks the next page for scroll-up
 * loads.
 */
package com.taobao.trip.discovery.qwitter.square.parter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.taobao.trip.discovery.qwitter.square.net.SquarePostListNet;
import com.taobao.trip.discovery.qwitter.square.net.data.HomePostListData;
import com.taobao.trip.discovery.qwitter.square.net.data.PostTabBean;
import com.taobao.trip.discovery.qwitter.square.parter.common.FilterControl;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SquareTabPartnerFragment extends BaseSquareWrapperFragment<RefreshListView> {

    private static final String TAG = SquareTabPartnerFragment.class.getSimpleName();

    /**
     * Next page number to send on scroll-up loads, kept as a string; it is rewritten from every
     * response that carries a page number.
     */
    private String mLastPageNo = "1";//页码(从1开始)
    /**
     * Starts as "2" and is only ever replaced by non-empty values, from the arguments or from the
     * filter banner.
     */
    private String mRankType = "2";//筛选标签筛选
    private String mDeparture;
    private String mDestination;
    /**
     * Value of the post tab entry whose query params build the filter banner in
     * handleBusinessResult.
     */
    public static final int TAB_VALUE =6;

    private ContentInfoAdapter mContentInfoAdapter;
    private View mFilterBanner;
    private FilterControl mFilterControl;

    /**
     * Copies each filter argument only when it is present and non-empty, so an empty rankType
     * argument keeps the default "2" and empty city arguments leave the cities null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle myBundle = getArguments();
        if(myBundle != null){
            if(myBundle.containsKey("rankType") && !TextUtils.isEmpty(myBundle.getString("rankType"))){
                mRankType = myBundle.getString("rankType");
            }
            if(myBundle.containsKey("departure") && !TextUtils.isEmpty(myBundle.getString("departure"))){
                mDeparture = myBundle.getString("departure");
            }
            if(myBundle.containsKey("destination") && !TextUtils.isEmpty(myBundle.getString("destination"))){
                mDestination = myBundle.getString("destination");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discovery_square_partner_tab_page, container, false);
    }

    /**
     * Adds only the non-empty filters to the request, so a city cleared to "" by onFragmentResult
     * is simply left out.
     */
    @Override
    public void composeRequest(SquarePostListNet.HomePostListRequest request, int loadType) {
        super.composeRequest(request,loadType);
        if(!TextUtils.isEmpty(mRankType)){
            request.setRankType(mRankType);
        }
        if(!TextUtils.isEmpty(mDeparture)){
            request.setDeparture(mDeparture);
        }
        if(!TextUtils.isEmpty(mDestination)){
            request.setDestination(mDestination);
        }
        // Since mRankType is never empty on the paths shown, this branch runs for every request.
        // Init and pull-down restart at page "1", while any other load asks for mLastPageNo.
        if(!TextUtils.isEmpty(mRankType)||!TextUtils.isEmpty(mDeparture)||!TextUtils.isEmpty(mDestination)){
            if(loadType == SOURCE_INIT||loadType==SOURCE_PULL_DOWN){
                request.setPageNo("1");
            }else{
                request.setPageNo(mLastPageNo);
            }
        }
    }

    /**
     * Runs on the main thread; on init or pull-down the adapter data is reset with null before the
     * new list is appended, so a refresh does not stack on the old items, while scroll-up loads
     * only append.
     */
    private void handleParsedData(List<StatusContent> listFilter, int loadType){
        if(loadType == SOURCE_INIT||loadType==SOURCE_PULL_DOWN){
            // keepVisible is called before and after the reset so the filter banner stays shown
            // while the list content is swapped; the second call is wrapped because it runs after
            // the data change.
            if(getScrollerHelper() != null){
                getScrollerHelper().keepVisible((ListView) mRefreshView, getExtraView());
            }
            mContentInfoAdapter.setDatas(null);
            if(listFilter.size() == 0){
                showNoResult(true);
            }else{
                showNoResult(false);
            }
            if(getScrollerHelper() != null){
                try{
                    getScrollerHelper().keepVisible((ListView) mRefreshView, getExtraView());
                }catch(Exception e){
                    TLog.logException("SquareCommonListFragment", e);
                }
            }
        }
        mContentInfoAdapter.appendDatas(listFilter);
        mContentInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Places the filter banner below the sliding bar and title bar, then builds the list and, when
     * a scroller helper exists, attaches the banner to it so it follows list scrolling.
     */
    @Override
    protected RefreshListView initRefreshView() {
        mFilterBanner = getView().findViewById(R.id.filter_banner_view);
        // Top margin is the sum of both bar heights minus 0.5dp, so the banner overlaps the bar
        // above it by half a dip.
        float top = getResources().getDimension(R.dimen.discovery_slidingbar_height)
                + getResources().getDimension(R.dimen.discovery_titlebar_height)
                - ScreenUtils.dip2px(getActivity(), 0.5F);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFilterBanner.getLayoutParams();
        params.setMargins(0, (int)top, 0, 0);
        mFilterBanner.setLayoutParams(params);

        mRefreshView = new RefreshListView(mAct);
        if(getScrollerHelper() != null){
            getScrollerHelper().attachTo(mAct, (ListView)mRefreshView, null, mFilterBanner);
        }
        mRefreshView.setSelector(R.drawable.discovery_timeline_item_selector);
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                mVoteManager.submitPendingVotes();
                // The adapter position is the list position minus the header count; for example
                // with one header, list position 3 maps to adapter item 2.
                StatusContent statusContent = mContentInfoAdapter.getStatusByPos(pos
                        - mRefreshView.getHeaderViewsCount());
                // Only plain posts open the detail page: banner items and posts whose retry mode
                // is not 0 are ignored.
                if (statusContent != null && statusContent.getBanner() == null && statusContent.getRetryPostMode()==0) {
                    Map<String, String> detailMap = new HashMap<String, String>();
                    detailMap.put("PostId", statusContent.getId());
                    detailMap.put("Tab", String.valueOf(getTabValue()));
                    Utils.uploadClickTrack(null, "ClickContent", detailMap, SpmUtil.buildSpm(getSpmCnt(),"ContentList","Content"));
                    ContentUtil.openStatusDetail(SquareTabPartnerFragment.this, statusContent, getAllStatus(),false);
                }
            }
        });
        return mRefreshView;
    }

    @Override
    protected void setRefreshViewAdapter() {
        if(mRefreshView != null){
            mContentInfoAdapter = new ContentInfoAdapter(getActivity(),this);
            mRefreshView.setAdapter(mContentInfoAdapter);
        }
    }

    /**
     * Builds the filter banner on the first usable response, dismisses the progress dialog, then
     * parses posts off the main thread and posts the UI update back through mHandler.
     */
    @Override
    protected void handleBusinessResult(final HomePostListData data, final int loadType) {
        if(data!=null) {
            // The next page is the server page plus one, for example a reply with page "3" makes
            // the next scroll-up request ask for "4"; a non-numeric value makes parseInt throw.
            if(!TextUtils.isEmpty(data.getPageNo())){
                mLastPageNo = String.valueOf(Integer.parseInt(data.getPageNo()) + 1);
            }
            // The banner is built at most once: later responses skip this block once
            // mFilterControl is set.
            if(mFilterControl == null){
                List<PostTabBean> postTabs = data.getPostTab();
                if(postTabs != null){
                    for(PostTabBean tab:postTabs){
                        // Only the first tab whose value equals TAB_VALUE and that carries query
                        // params is used; the loop breaks after it.
                        if(tab.getValue() == SquareTabPartnerFragment.TAB_VALUE && tab.getQueryParames() != null){
                            List<PostTabBean.QueryParams> queryParams = tab.getQueryParames();
                            mFilterControl = new FilterControl(this,queryParams);
                            mFilterControl.setOnFilterSelectListener(new FilterControl.OnFilterSeleted() {
                                @Override
                                public void onSelect(String value) {
                                    // Reloads from page one only when a new, non-empty rank type
                                    // is chosen; choosing the current one does nothing.
                                    if(!TextUtils.isEmpty(value) && !value.equals(mRankType)){
                                        mRankType = value;
                                        showProgressDialog();
                                        launchRequest(SOURCE_INIT);
                                    }
                                }
                            });
                            // Pushes the filters that came from the arguments into the new banner
                            // so it opens showing the current selection.
                            if(!TextUtils.isEmpty(mRankType)){
                                mFilterControl.selectByValue(mRankType);
                            }
                            if(!TextUtils.isEmpty(mDeparture)){
                                mFilterControl.setDeparture(mDeparture);
                            }
                            if(!TextUtils.isEmpty(mDestination)){
                                mFilterControl.setDestination(mDestination);
                            }
                            mFilterBanner.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
        dismissProgressDialog();
        if (data != null) {
            GlobalExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(data.getReplyPostTime())){
                        mReplyTime=data.getReplyPostTime();
                    }
                    parseOperList(data.getOperateInfo());
                    // Top posts go first and are flagged as top, then the other posts follow in
                    // server order; every bean is also added to the comment cache.
                    List<StatusContent> listFilter = new ArrayList<StatusContent>();
                    List<QwitterBean> topestList = data.getTopestList();
                    if (topestList != null && topestList.size()>0) {
                        for (QwitterBean bean : topestList) {
                            StatusContent status = ContentUtil.toStatusContent(SquareTabPartnerFragment.this, bean);
                            status.setIsTopStatus(true);
                            listFilter.add(status);
                            CommentCacheHelper.addBean(bean);
                        }
                    }
                    List<QwitterBean> otherList = data.getOtherList();
                    if (otherList != null && otherList.size()>0) {
                        for (QwitterBean bean : otherList) {
                            listFilter.add(ContentUtil.toStatusContent(SquareTabPartnerFragment.this, bean));
                            CommentCacheHelper.addBean(bean);
                        }
                    }
                    // On scroll-up, drops any new item equal to one already in the adapter. The
                    // loop walks backwards so remove(j) never shifts an index still to be visited.
                    if(loadType == SOURCE_SCROLL_UP){
                        List<StatusContent> allStatusList = getAllStatus();
                        if (allStatusList != null && allStatusList.size() > 0) {
                            for (int j = listFilter.size() - 1; j >= 0; j--) {
                                StatusContent statusContent = listFilter.get(j);
                                for (StatusContent cacheStatusContent : allStatusList) {
                                    if(cacheStatusContent.equals(statusContent)) {
                                        listFilter.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleParsedData(listFilter, loadType);
                            if(mRefreshLayout.getVisibility() != View.VISIBLE){
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            // More pages are reported only when the server says so with 1 and some
                            // item survived the filtering; for example hasMore 1 with every item
                            // removed as duplicate still ends with the no-more state.
                            boolean hasMore = data.getHasMore()==1&&listFilter.size() != 0;
                            if(hasMore) {
                                resetRefreshView(loadType, REFRESH_STATE_COMPLETE);
                            }else{
                                resetRefreshView(loadType, REFRESH_STATE_NOMORE);
                            }
                            // Repeats the empty check made in handleParsedData and also hides the
                            // network error view when results arrived.
                            if(loadType == SOURCE_INIT || loadType==SOURCE_PULL_DOWN){
                                if(listFilter.size() == 0){
                                    showNoResult(true);
                                }else{
                                    showNoResult(false);
                                    showNetErrView(false);
                                }
                            }
                            setFlagScrollTrigger();
                        }
                    });
                }
            });
        }
    }

    /**
     * The filter banner is the extra view the scroller helper keeps visible alongside the list.
     */
    private View getExtraView(){
        return mFilterBanner;
    }

    @Override
    public void checkListNeedCorrect() {
        if(getScrollerHelper() != null){
            getScrollerHelper().keepVisible((ListView) mRefreshView, getExtraView());
        }
    }

    /**
     * A list scrolled past row 5 first jumps to row 5, so the smooth scroll started 50ms later
     * only has a few rows to cover; the helper is reset before that scroll.
     */
    @Override
    public void scrollToTop() {
        int firstPosition = mRefreshView.getFirstVisiblePosition();
        if(firstPosition > 5){
            mRefreshView.setSelection(5);
        }
        if(getScrollerHelper() != null){
            getScrollerHelper().resetAndSettle();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshView.smoothScrollToPosition(0);
            }
        }, 50);
    }

    @Override
    protected void updateLikeStatus(String postId, boolean isLike) {
        mContentInfoAdapter.updateLikeStatus(postId, isLike);
    }

    /**
     * The adapter's own list is returned, and it is also the list the scroll-up duplicate check
     * and the detail page read.
     */
    @Override
    public List<StatusContent> getAllStatus() {
        return mContentInfoAdapter.getData();
    }

    /**
     * Shows the empty state once the last post is removed.
     */
    @Override
    public void operDelPost(QwitterOperHelper helper) {
        mContentInfoAdapter.removeData(helper.getStatus());
        if(mContentInfoAdapter.getCount() == 0){
            showNoResult(true);
        }
        mContentInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Page code 0 returns a departure city and 1 a destination city. A city_type of 2 clears that
     * filter, and any other result sets it from city_name; unchanged or empty choices return early
     * with no request and no tracking.
     */
    @Override
    public void onFragmentResult(int fromPageCode, int resultCode, Intent dataIntent) {
        super.onFragmentResult(fromPageCode, resultCode, dataIntent);
        switch(fromPageCode){
            case 0:
                if(resultCode == Activity.RESULT_OK){
                    if(dataIntent != null){
                        try{
                            String city_name;
                            // Clearing a filter that is already empty returns early; otherwise the
                            // field becomes "", which composeRequest then leaves out, and the
                            // fixed label string below is what gets tracked.
                            if(dataIntent.getExtras().containsKey("city_type") && dataIntent.getExtras().getInt("city_type") == 2){
                                if(TextUtils.isEmpty(mDeparture)){
                                    return;
                                }
                                mDeparture = "";
                                city_name = "不限";
                                // The request is launched only once the banner exists; before that
                                // the new value is still kept and used by the next request.
                                if(mFilterControl != null){
                                    mFilterControl.setDeparture(mDeparture);
                                    showProgressDialog();
                                    launchRequest(SOURCE_INIT);
                                }
                            }else{
                                city_name = dataIntent.getStringExtra("city_name");
                                if(!TextUtils.isEmpty(city_name) && !city_name.equals(mDeparture)){
                                    mDeparture = city_name;
                                    if(mFilterControl != null){
                                        mFilterControl.setDeparture(mDeparture);
                                        showProgressDialog();
                                        launchRequest(SOURCE_INIT);
                                    }
                                }else{
                                    return;
                                }
                            }
                            Map<String, String> detailMap = new HashMap<String, String>();
                            detailMap.put("Tab", String.valueOf(getTabValue()));
                            detailMap.put("Departure", city_name);
                            Utils.uploadClickTrack(getActivity().findViewById(R.id.ll_departure), "Departure", detailMap,"181.8776066.6814967.0");
                        }catch(Exception e){
                            TLog.logException(TAG, e);
                        }
                    }
                }
                break;
            case 1:
                if(resultCode == Activity.RESULT_OK){
                    if(dataIntent != null){
                        try{
                            String city_name;
                            // Same flow as the departure case, applied to the destination filter.
                            if(dataIntent.getExtras().containsKey("city_type") && dataIntent.getExtras().getInt("city_type") == 2){
                                if(TextUtils.isEmpty(mDestination)){
                                    return;
                                }
                                mDestination = "";
                                city_name = "不限";
                                if(mFilterControl != null){
                                    mFilterControl.setDestination(mDestination);
                                    showProgressDialog();
                                    launchRequest(SOURCE_INIT);
                                }
                            }else{
                                city_name = dataIntent.getStringExtra("city_name");
                                // The new destination is applied only when it is non-empty and
                                // differs from the current one.
                                if(!TextUtils.isEmpty(city_name) && !city_name.equals(mDestination)){
                                    mDestination = city_name;
                                    if(mFilterControl != null){
                                        mFilterControl.setDestination(mDestination);
                                        showProgressDialog();
                                        launchRequest(SOURCE_INIT);
                                    }
                                }else{
                                    return;
                                }
                            }
                            Map<String, String> detailMap = new HashMap<String, String>();
                            detailMap.put("Tab", String.valueOf(getTabValue()));
                            detailMap.put("Departure", city_name);
                            Utils.uploadClickTrack(getActivity().findViewById(R.id.ll_departure), "Destination", detailMap,"181.8776066.6815181.0");
                        }catch(Exception e){
                            TLog.logException(TAG, e);
                        }
                    }
                }
                break;
        }
    }
}
