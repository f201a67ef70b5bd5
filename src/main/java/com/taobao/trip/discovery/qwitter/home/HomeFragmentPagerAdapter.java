/*
 * Supplies the two pages of a ViewPager: position 0 is a WaterfallFragment and position 1 a
 * QwitterHomeFollowFragment. Each page is created the first time getItem asks for it and is then
 * kept in a field, so later calls return the same instance. Any other position yields null.
 */
package com.taobao.trip.discovery.qwitter.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taobao.trip.discovery.qwitter.home.follow.QwitterHomeFollowFragment;
import com.taobao.trip.discovery.qwitter.home.recommand.fragment.WaterfallFragment;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    Context context;
    Fragment waterfallFragment;
    Fragment followFragment;

    public HomeFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            //推荐
            if(waterfallFragment == null) {
                waterfallFragment = new WaterfallFragment();
            }
            fragment = waterfallFragment;
        } else if (position == 1){
            //关注
            if(followFragment == null) {
                followFragment = new QwitterHomeFollowFragment();
            }
            fragment = followFragment;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // Must match getItem, which returns a fragment only for positions 0 and 1.
        return 2;
    }
}
