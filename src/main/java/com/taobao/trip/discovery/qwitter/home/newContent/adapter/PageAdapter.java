/*
 * Supplies the pages of a tabbed view pager from a list of DiscoverResponse.Tab entries.
 * updateTabInfo installs the tab list and resizes the fragment array. getItem then builds a
 * fragment for a position according to the tab's styleType, records it in that array and wires in
 * the shared TabbarBehavior and refresh listener. setCurrentIndex marks the visible page and asks
 * its fragment to load data. The current-page getters and enablePullRefresh act only on fragments
 * already recorded in the array.
 */
package com.taobao.trip.discovery.qwitter.home.newContent.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.discovery.qwitter.home.feeds.FeedsTabFragment;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.follow.QwitterHomeFollowFragment;
import com.taobao.trip.discovery.qwitter.home.newContent.behaivor.TabbarBehavior;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;
import com.taobao.trip.discovery.qwitter.home.recommand.fragment.Double11FeedsFragment;
import com.taobao.trip.discovery.qwitter.home.recommand.fragment.WaterfallFragment;
import com.taobao.trip.discovery.qwitter.home.widget.TBSwipeRefreshLayoutWapper;
import com.taobao.trip.discovery.util.TLog;

import java.util.List;

public class PageAdapter extends FragmentPagerAdapter {
    static final String TAG = PageAdapter.class.getSimpleName();
    /**
     * One slot per tab. A slot stays null until getItem creates that page, and afterwards it holds
     * the latest instance getItem made for it.
     */
    private BaseTabFragment[] mFragments;
    /**
     * This size applies only to the array built before the first updateTabInfo; after that, the
     * array length follows the tab count.
     */
    private int mPageSize = 2;
    private FragmentManager mFragmentManager;

    private List<DiscoverResponse.Tab> mTabList;

    private TabbarBehavior behavior;
    private PageDataChangeListener mListener;


    public void setPageDataChangeListener(PageDataChangeListener listener){
        mListener = listener;
    }

    public interface PageDataChangeListener{
        void onRefreshPage();
    }

    public PageAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
        mFragments = new BaseTabFragment[mPageSize];
    }

    /**
     * Returns null when no tabs are set or the position is out of range. Each call builds a new
     * fragment and overwrites the slot, and an unknown or null styleType falls back to
     * FeedsTabFragment. The behavior and listener are read at this moment, so setFragmentBehavior
     * and setPageDataChangeListener must run before pages are created for those pages to receive
     * them.
     */
    @Override
    public BaseTabFragment getItem(int position) {
        BaseTabFragment fragment = null;
        if (mTabList != null){
            if (position<mTabList.size()&&position>=0){
                if (TextUtils.equals(mTabList.get(position).styleType,"ATTENTION_TYPE")){
                    mFragments[position] =  new QwitterHomeFollowFragment();
                } else if (TextUtils.equals(mTabList.get(position).styleType,"FEEDS_TYPE")){
                    mFragments[position] =  new FeedsTabFragment();
                } else if (TextUtils.equals(mTabList.get(position).styleType,"MASONRY_TYPE")){
                    mFragments[position] =  new WaterfallFragment();
                } else if (TextUtils.equals(mTabList.get(position).styleType,"DOUBLE_ELEVEN_TYPE")){
                    mFragments[position] =  new Double11FeedsFragment();
                } else {
                    mFragments[position] =  new FeedsTabFragment();
                }

                mFragments[position].mTabbarBehavior = behavior;
                mFragments[position].setPageDataChangeListener(mListener);
                fragment  = mFragments[position];
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The pager shows zero pages until updateTabInfo supplies a non-empty list.
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList == null ? "推荐" : mTabList.get(position).title;
    }

    private int mCurrentIndex ;
    /**
     * Expects a tab list to have been set. The index is stored even when it is out of range, but
     * loading runs only for an in-range tab whose fragment exists. For example, with 3 tabs and
     * slot 1 still null, setCurrentIndex(1) just records 1 and loads nothing.
     */
    public void setCurrentIndex(int index){
        mCurrentIndex = index;
        if (index < mTabList.size()){
            DiscoverResponse.Tab tab = mTabList.get(index);
            if (mFragments[index] != null) {
                TLog.d(TAG,"setCurrentIndex index is " + index + " tab is " + JSON.toJSONString(tab));
                mFragments[index].loadFragmentData(tab.tabId, 0);
            }
        }

    }
    public RecyclerView getContentRecyclerView(){
        // Returns null when the current index lies past the array, e.g. index 2 after
        // updateTabInfo shrank the list to two tabs, or when that page was never created.
        if (mFragments.length > mCurrentIndex
                && mFragments[mCurrentIndex] != null) {
            return mFragments[mCurrentIndex].getContentRecyclerView();
        }
        return null;
    }
    public TBSwipeRefreshLayoutWapper getContentTBSwipeRefreshLayout(){
        if (mFragments.length > mCurrentIndex
                && mFragments[mCurrentIndex] != null) {
            return mFragments[mCurrentIndex].getContentTBSwipeRefreshLayout();
        }
        return null;
    }

    public BaseTabFragment getCurrentFragment(){
        if (mFragments.length > mCurrentIndex
                && mFragments[mCurrentIndex] != null) {
            return mFragments[mCurrentIndex];
        }
        return null;
    }
    public void updateTabInfo(List<DiscoverResponse.Tab> tabList) {
        // A null or empty list is ignored, so the old tabs and fragments stay in place.
        if (tabList == null || tabList.size() == 0) {
            return;
        }
        this.mTabList = tabList;
        // Example: 2 old fragments and 3 new tabs keep slots 0 and 1 and leave slot 2 null, while
        // 3 old fragments and 2 new tabs drop the third.
        BaseTabFragment[] fragments = new BaseTabFragment[tabList.size()];
        if (mFragments!= null && mFragments.length > 0) {
            // keep already created fragments that still fit the new tab count
            for (int i = 0; i< mFragments.length && i < fragments.length; i++) {
                fragments[i] = mFragments[i];
            }
        }
        mFragments = fragments;
        // Notifies the pager only after both the list and the array have been replaced, so page
        // lookups see matching sizes.
        notifyDataSetChanged();
    }

    public void setFragmentBehavior(TabbarBehavior tabbarBehavior) {
        behavior = tabbarBehavior;
    }


    public void enablePullRefresh(boolean b){
        // Slots not yet created, and pages without a refresh layout, are skipped, so pages created
        // later do not get this setting from here.
        for (int i =0 ;i< mFragments.length;i++){
            TLog.d(TAG,"mFragments.length :" + mFragments.length + " i " + i +" mFragments[i] :"+ mFragments[i]);
            if (mFragments[i] != null && mFragments[i].getContentTBSwipeRefreshLayout() != null){
                mFragments[i].getContentTBSwipeRefreshLayout().enablePullRefresh(b);
            }
        }
    }
}
