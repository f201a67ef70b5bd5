/*
 * Shows one tab page per tab bean in a ViewPager. getItem builds a new fragment for each position,
 * and instantiateItem adds that fragment to the FragmentManager itself instead of using the base
 * adapter's tag lookup. Each built fragment is tracked by position through a soft reference.
 * getFragment reads that map so the page-change listener can ask the page being settled on to
 * recheck its list through IHideTop. setData removes every tracked fragment when the tab values
 * change, then swaps in the list and notifies the pager. setScrollerHelper needs to run before
 * pages are built, because getItem hands the helper to each new fragment.
 */
package com.taobao.trip.discovery.qwitter.square.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.scrollerhelper.IHideTop;
import com.taobao.trip.discovery.qwitter.common.scrollerhelper.TopBarFollowScrollerHelper;
import com.taobao.trip.discovery.qwitter.square.common.SquareTabNormalListFragment;
import com.taobao.trip.discovery.qwitter.square.dynamic.SquareTabDynamicFragment;
import com.taobao.trip.discovery.qwitter.square.net.data.PostTabBean;
import com.taobao.trip.discovery.util.TLog;

import java.lang.ref.SoftReference;
import java.util.List;

public class SlidingTabPagerAdapter extends FragmentPagerAdapter {

	private static final String TAG = "SlidingTabPagerAdapter";
	private BaseActivity mHostActivity;
	private List<PostTabBean> mTabDataList;
	/**
	 * Maps a position to the fragment getItem last built there. Soft references can be cleared, so
	 * get() may return null and every reader checks for that.
	 */
	private SparseArray<SoftReference<BaseSquareWrapperFragment>> mSubFragmentList;
	private FragmentManager mFragmentManager;
	private ViewPager mViewPager;
	private TopBarFollowScrollerHelper mScrollerHelper;

	public SlidingTabPagerAdapter(BaseActivity activity, FragmentManager fm, ViewPager viewPager) {
		super(fm);
		mHostActivity = activity;
		mFragmentManager = fm;
		mSubFragmentList = new SparseArray<SoftReference<BaseSquareWrapperFragment>>();
		mViewPager = viewPager;
		if (mViewPager != null) {
			// Added once, in the constructor, so the listener lives as long as the ViewPager holds
			// it.
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					BaseSquareWrapperFragment f=getFragment(position);
					if(f!=null&&f instanceof IHideTop){
						((IHideTop)f).checkListNeedCorrect();
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// position is the left page of the pair in view. For example, at position 2,
					// an offset of 0.95 checks page 2, 0.05 checks page 3, and 0.5 checks neither.
					BaseSquareWrapperFragment f=null;
					if(positionOffset>0.9f){   //as soon as fragment's mostly invisible,we can do the hidetop callback
						f=getFragment(position);
					}else if(positionOffset<0.1f){//as soon as fragment's mostly visible,we can also do the hidetop callback
						f=getFragment(position+1);
					}
					if(f!=null&&f instanceof IHideTop){
						((IHideTop)f).checkListNeedCorrect();
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	public List<PostTabBean> getData() {
		return mTabDataList;
	}

	/**
	 * Returns true only when compare finds a difference. The list is replaced and the pager
	 * notified in every case, so a name-only change still refreshes the titles.
	 */
	public boolean setData(List<PostTabBean> data) {

    	boolean isTabChanged = false;

    	if(!compare(data)) {

    		isTabChanged = true;

			if (mSubFragmentList != null && mSubFragmentList.size() > 0) {

				try {

					// The removals are executed at once so the old fragments are gone before
					// notifyDataSetChanged rebuilds the pages. If an IllegalStateException is
					// thrown, it is logged and the tracked map is left uncleared.
					FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
					for (int i = 0; i < mSubFragmentList.size(); i++) {
						SoftReference<BaseSquareWrapperFragment> softRef = mSubFragmentList.valueAt(i);
						if (softRef != null) {
							TripBaseFragment fragment = softRef.get();
							fragmentTransaction.remove(fragment);
						}
					}

					fragmentTransaction.commitAllowingStateLoss();
					mFragmentManager.executePendingTransactions();
					mSubFragmentList.clear();
				} catch (IllegalStateException e) {
					TLog.w(TAG, "设置数据异常，异常原因" + e.toString());
				}
			}
    	}

		mTabDataList = data;
		notifyDataSetChanged();
		
		return isTabChanged;
	}

	/**
	 * Returns false when there is no current list and true when the new data is null. Otherwise it
	 * returns true only if the sizes match and each pair at the same index is non-null with equal
	 * getValue. Names are never compared, so [1,"A"] against [1,"B"] counts as the same.
	 */
	private boolean compare(List<PostTabBean> data) {

		boolean isDataSame = false;

		if(mTabDataList == null || mTabDataList.size() == 0) {
			return isDataSame;
		}

		if(data == null || mTabDataList.size() == 0) {
			isDataSame = true;
			return  isDataSame;
		}

		if(mTabDataList.size() != data.size()) {
			return isDataSame;
		}

		for(int i = 0; i < mTabDataList.size(); i++) {
			PostTabBean bean1 = mTabDataList.get(i);
			PostTabBean bean2 = data.get(i);
			if(bean1 == null || bean2 == null || bean1.getValue() != bean2.getValue()) {
				return isDataSame;
			}
		}

		isDataSame = true;
		return  isDataSame;
	}

	@Override
	public String getPageTitle(int position) {
		String title = null;
		// Positions outside 0..getCount()-1, null beans and blank names all yield "" plus a
		// warning, never null.
		if (position > -1 && position < getCount()) {
			PostTabBean postTabInfo = mTabDataList.get(position);
			if (postTabInfo != null) {
				title = postTabInfo.getName();
			}
		}
		if (StringUtils.isBlank(title)) {
			title = "";
			TLog.w(TAG, "Get page title failed. position = " + position);
		}
		return title;
	}

	@Override
	public int getCount() {

		return mTabDataList != null ? mTabDataList.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Every call builds a fresh fragment through getItem. It is added with a tag but no
		// container, and the view is attached to the pager by hand below.
		Fragment fragment = getItem(position);
		if (!fragment.isAdded()) {
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.add(fragment, fragment.getClass().getSimpleName());
			fragmentTransaction.commitAllowingStateLoss();
			// Executing now makes the fragment create its view, which the next line reads.
			mFragmentManager.executePendingTransactions();
		}
		// Skips addView when the view already has a parent, since adding a view that already has a
		// parent throws.
		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}
        
        return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// The view is detached and the fragment is removed from the FragmentManager, since a
		// revisit builds a new one.
		container.removeView(fragment.getView());
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.remove(fragment);
		fragmentTransaction.commitAllowingStateLoss();
		// Untracks the fragment only if the entry still points to it, because getItem may already
		// have put a newer fragment at this position.
		if (getFragment(position) == fragment) {
			mSubFragmentList.remove(position);
		}
	}

    @Override
    public TripBaseFragment getItem(int position) {
        // The host arguments are cloned so each fragment gets its own Bundle before the tab keys
        // are put in it.
        Bundle args = (Bundle) mHostActivity.getArguments().clone();
        PostTabBean bean = mTabDataList.get(position);
        BaseSquareWrapperFragment fragment = null;
        // A value of 8 builds the dynamic fragment; any other value builds the normal list
        // fragment.
        switch (bean.getValue()) {
        case 8:
        	fragment = new SquareTabDynamicFragment();
        	break;
        default:
        	fragment = new SquareTabNormalListFragment();
        	break;
        }
        //send parameters
        args.putInt("tabValue", bean.getValue());
        args.putInt("tabPosition", position);
        fragment.setArguments(args);
        fragment.setScrollerHelper(mScrollerHelper);
        // Replaces any earlier reference kept for this position.
        mSubFragmentList.put(position, new SoftReference<BaseSquareWrapperFragment>(fragment));
        TLog.i(TAG, "get fragment, position=" + position + ", id=" + bean.getValue() + ", name=" + bean.getName());
        return fragment;
    }

    public BaseSquareWrapperFragment getFragment(int position) {
		if (mSubFragmentList != null) {
			SoftReference<BaseSquareWrapperFragment> softRef = mSubFragmentList.get(position);
			if (softRef != null) {
				return softRef.get();
			}
		}
		return null;
	}
    
    /**
     * Returns the first index whose bean value equals tabId, or -1 when there is no match or the
     * list is null or empty.
     */
    public int getFragmentPositionById(int tabId) {
    	if (mTabDataList != null && mTabDataList.size() > 0) {
    		for (int i = 0; i < mTabDataList.size(); i++) {
    			PostTabBean bean = mTabDataList.get(i);
    			if (bean != null && bean.getValue() == tabId) {
    				return i;
    			}
    		}
    	}
    	return -1;
    }
    
    public void setScrollerHelper(TopBarFollowScrollerHelper helper) {
    	mScrollerHelper = helper;
    }

    
}
