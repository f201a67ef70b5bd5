/*
 * Hosts a single discovery child page inside a tracked frame container, choosing between a native
 * and a Weex implementation from a remote config switch. The child is created lazily, and the
 * first creation is kept, so the switch only matters if it is read before the view is set up. The
 * child then receives data resets, resume/pause callbacks and page-identity queries, with fixed
 * fallbacks while it is null. The static isShow flag mirrors visibility, and mHasEnter pairs each
 * page-enter track with exactly one page-leave track.
 */
package com.taobao.trip.discovery.qwitter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.track.TrackUrlParams;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.badge.BadgeManager;
import com.taobao.trip.commonservice.impl.tripcenterconfig.TripCenterConfigManger;
import com.taobao.trip.commonui.tabhost.OnTabClickedListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.newContent.NewContentHomePageFragment;
import com.taobao.trip.discovery.qwitter.weex.QwitterHomeWeexFragment;
import com.ut.mini.exposure.TrackerFrameLayout;

public class QwitterHomeFragment extends TripBaseFragment implements TrackUrlParams, OnTabClickedListener {

    public static final String KEY_DISCOVERY_WEEX_OR_NATIVE = "discovery_component_weex_or_native";
    public static final String TAG = "Discovery_Home";
    /**
     * Static, so it is shared by every instance. It is set true on view creation, on resume and
     * when unhidden, and false on pause and when hidden.
     */
    public static boolean isShow = false;
    private static final String KEY_WEEX = "weex";
    private FrameLayout mRootContainer;
    /**
     * Null until initFragmentInner runs; once set it is never replaced for this instance.
     */
    private IDiscoveryFragment mHomeFragment;
    private boolean mWeexOrNot = false;
    /**
     * Makes the config lookup and lazy child creation in getOrangeConfig run at most once per
     * instance.
     */
    private boolean mHasGetConfig = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isShow = true;

        // The tracking layout is preferred; any Throwable from constructing it falls back to a
        // plain FrameLayout, so a root view is always returned.
        try {
            mRootContainer = new TrackerFrameLayout(getActivity());
        } catch (Throwable t) {
            mRootContainer = new FrameLayout(getActivity());
            TLog.e(TAG, t);
        }
        // This id is the container that initData's replace targets, so it must be set before the
        // child transaction commits.
        mRootContainer.setId(R.id.discovery_home_container);
        return mRootContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onFragmentDataReset(Bundle data) {
        super.onFragmentDataReset(data);
        // Forwarded only when there is data and a child already exists; otherwise the reset is
        // dropped after the base class handles it.
        if (data != null && mHomeFragment != null) {
            TLog.d(TAG, "发现页面data reset");
            mHomeFragment.onFragmentDataReset(data);
        }
    }

    //初始化请求线上配置开关
    private void getOrangeConfig() {
        if (!mHasGetConfig) {
            // The namespace is registered before reading so the lookup below is scoped to it.
            TripCenterConfigManger.getInstance().registerNameSpace(
                    new String[]{KEY_DISCOVERY_WEEX_OR_NATIVE});
            String value = TripCenterConfigManger.getInstance().getString(KEY_DISCOVERY_WEEX_OR_NATIVE,
                    KEY_WEEX, "false");
            TLog.d(TAG, KEY_DISCOVERY_WEEX_OR_NATIVE + " " + KEY_WEEX + " " + value);
            // Only the exact string "true" selects Weex; the default "false", a missing value or
            // anything else selects native.
            mWeexOrNot = "true".equals(value);
            // 拿到线上配置，判断懒加载
            initFragmentInner();
            mHasGetConfig = true;
        }
    }

    private void initFragmentInner() {
        // An existing child is kept, so mWeexOrNot only has an effect if getOrangeConfig ran
        // before the first creation (for example, getPageName called before onViewCreated).
        if (mHomeFragment == null) {
            if (!mWeexOrNot) {
                TLog.d(TAG, "new native发现页面");
                mHomeFragment = new NewContentHomePageFragment();
            } else {
                TLog.d(TAG, "new weex发现页面");
                mHomeFragment = new QwitterHomeWeexFragment();
            }
        }
    }

    //初始化并挂载子页面
    private void initData() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Guarantees mHomeFragment is non-null before it is passed to replace below, creating it
        // from the current mWeexOrNot value if needed.
        initFragmentInner();

        // replace removes whatever child is already in the container, so re-running initData swaps
        // in the same child instance rather than stacking copies.
        ft.replace(R.id.discovery_home_container, mHomeFragment);
        ft.commit();
    }

    @Override
    public void onTabSelected() {
    }

    @Override
    public void onTabReClick() {
    }

    @Override
    public boolean isTabFragmentAsPage() {
        return true;
    }

    @Override
    public String getPageSpmCnt() {
        // Delegates to the child when it exists; otherwise returns a fixed default tracking id.
        return mHomeFragment != null ? mHomeFragment.getPageSpmCnt() : "181.7992089.0.0";
    }

    @Override
    public String getCurrentUrl() {
        return mHomeFragment != null ? mHomeFragment.getCurrentUrl() : null;
    }


    @Override
    public String getPageName() {
        //获取线上weex或者native开关配置
        getOrangeConfig();
        return mHomeFragment != null ? mHomeFragment.getPageName() : "Page_Discovery_Home";
    }


    @Override
    public void onPageResume() {
        // Any Exception, including one thrown by the base class, is logged as a warning and not
        // propagated, so the remaining steps are skipped after a failure.
        try {
            super.onPageResume();
            isShow = true;
            if (mHomeFragment != null) {
                mHomeFragment.fireResumeEventCallback();
            }
            // Badge counts are re-queried on every resume, not only on the first one.
            checkPoint();
        } catch (Exception e) {
            TLog.w(TAG, e);
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            if (mHomeFragment != null) {
                mHomeFragment.firePauseEventCallback();
            }
            isShow = false;
        } catch (Exception e) {
            TLog.w(TAG, e);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isShow = false;
        } else {
            isShow = true;
        }
    }

    private void checkPoint() {
        // Each badge node pattern is queried in its own call.
        BadgeManager.getInstance().queryNode(new String[]{"Message_*"});
        BadgeManager.getInstance().queryNode(new String[]{"Discover_Attention"});
    }

    /**
     * True between a recorded page enter and its matching leave; it blocks duplicate enters and
     * leaves without a prior enter.
     */
    private boolean mHasEnter = false;

    @Override
    protected void trackPageEnter() {
        // If there is no activity yet, the flag stays false, so a later call can still record the
        // enter.
        if (!mHasEnter && getActivity() != null) {
            mHasEnter = true;
            TripUserTrack.getInstance().pageSkip(getActivity());
            super.trackPageEnter();
        }
    }

    @Override
    protected void trackPageLeave() {
        if (mHasEnter && getActivity() != null) {
            mHasEnter = false;
            //添加页面消失的事件埋点
            try {
                if (mRootContainer != null) {
                    // The disappear event is sent only when the tracking layout was created; the
                    // plain FrameLayout fallback skips it.
                    if (mRootContainer instanceof TrackerFrameLayout) {
                        ((TrackerFrameLayout) mRootContainer).onPageDisAppear();
                    }
                }
            } catch (Throwable t) {
                TLog.e(TAG,
                        t
                );
            }
            super.trackPageLeave();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Page enter is recorded as soon as the fragment attaches; repeated calls before a leave
        // are ignored by mHasEnter.
        trackPageEnter();
    }
}
