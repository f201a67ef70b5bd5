/*
 * Hosts the discovery home page as a Weex page inside a native fragment. onCreateView inflates the
 * container and clears the navigation bar in initView. init then builds a TripWeexFragment for the
 * URL from getWeexUrl, wires a NavBarStyleManager to the same bar and URL, and places the Weex
 * fragment into the container. After that, the host talks to the page through global events for
 * appear, disappear and add-back, and forwards resume, pause and stop to the child fragment. In
 * debuggable builds, onCreate creates a WXAnalyzerDelegate that receives lifecycle and render
 * callbacks; in other builds it stays null and each use is guarded.
 */
package com.taobao.trip.discovery.qwitter.weex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonservice.impl.tripcenterconfig.TripCenterConfigManger;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.IDiscoveryFragment;
import com.taobao.trip.weex.NavBarStyleManager;
import com.taobao.trip.weex.constants.Constants;
import com.taobao.trip.weex.ui.TripWeexFragment;
import com.taobao.trip.weex.ui.WXAnalyzerDelegate;
import com.taobao.trip.weex.util.NavBarUtil;

import java.util.HashMap;

public class QwitterHomeWeexFragment extends IDiscoveryFragment {

    /**
     * Global event names sent to the Weex page; NOTICE_REFRESH below is instead a key looked up in
     * the reset Bundle.
     */
    private static final String NOTICE_DISCOVERY_APPEAR = "discoveryappear";
    private static final String NOTICE_DISCOVERY_DISAPPEAR = "discoverydisappear";
    private static final String NOTICE_DISCOVERY_ADDBACK = "discoveryaddback";
    private static final String NOTICE_REFRESH = "refresh";

    /**
     * Used both as the Weex fragment's tag argument and as the fragment transaction tag.
     */
    private static final String WEEX_TAG = "discovery_weex";
    private static final String KEY_WEEX_URL = "weex_url";
    private static final String DISCOVERY_DAILY_URL = "https://h5.waptest.taobao.com/trip/rx-discovery/home/index.html?_wx_tpl=https%3A%2F%2Fh5.waptest.taobao.com%2Ftrip%2Frx-discovery%2Fhome%2Findex.weex.js&hot-reload=true&wh_weex=true&wx_navbar_hidden=true";
    private static final String DISCOVERY_PRECASE_URL = "https://h5.wapa.taobao.com/trip/rx-discovery/home/index.html?_wx_tpl=https%3A%2F%2Fh5.wapa.taobao.com%2Ftrip%2Frx-discovery%2Fhome%2Findex.weex.js&hot-reload=true&wh_weex=true&wx_navbar_hidden=true";
    private static final String DISCOVERY_ONLINE_URL = "https://h5.m.taobao.com/trip/rx-discovery/home/index.html?_wx_tpl=https%3A%2F%2Fh5.m.taobao.com%2Ftrip%2Frx-discovery%2Fhome%2Findex.weex.js&hot-reload=true&wh_weex=true&wx_navbar_hidden=true";

    private View mMainLayout;
    private TripWeexFragment mBaseWeexFragment;
    private String mRenderUrl;
    private NavgationbarView mNavgationbarView;
    private NavBarStyleManager mNavBarStyleManager;
    /**
     * Null unless onCreate found the app debuggable.
     */
    private WXAnalyzerDelegate mAnalyzerDelegate;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView runs, so init can hand it to the render listener.
        if (Utils.isDebugable(getActivity())) {
            mAnalyzerDelegate = new WXAnalyzerDelegate(getActivity());
            mAnalyzerDelegate.onCreate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	mMainLayout = inflater.inflate(R.layout.discovery_weex_home_container,container,false);
        
    	// initView must run first, because init passes mNavgationbarView to NavBarStyleManager and
    	// looks up the container inside mMainLayout.
    	initView();
       
        init();
        return mMainLayout;
    }

    private void initView() {
    	mNavgationbarView =  (NavgationbarView) mMainLayout.findViewById(R.id.discovery_nav_bar);
    	mNavgationbarView.setLeftComponent(null);
    	mNavgationbarView.setRightComponent(null);
    	mNavgationbarView.setTitle(null);
    }

    /** The weex home's bundle URL, also the one the older home shells render. */
    public static String getWeexUrl() {
        // Picks the fallback by environment: daily, precast, or online for any other environment.
        // It reads weex_url from the discovery_component_weex_or_native config group and passes
        // that environment's URL as the default.
        if (EnvironmentManager.getInstance().getEnvironment().getEnvironmentName() == EnvironmentManager.EnvConstant.DAILY) {
            return TripCenterConfigManger.getInstance().getString("discovery_component_weex_or_native", KEY_WEEX_URL, DISCOVERY_DAILY_URL);
        } else if (EnvironmentManager.getInstance().getEnvironment().getEnvironmentName() == EnvironmentManager.EnvConstant.PRECAST) {
            return TripCenterConfigManger.getInstance().getString("discovery_component_weex_or_native", KEY_WEEX_URL, DISCOVERY_PRECASE_URL);
        } else {
            return TripCenterConfigManger.getInstance().getString("discovery_component_weex_or_native", KEY_WEEX_URL, DISCOVERY_ONLINE_URL);
        }
    }

    private void init() {
        // Stored so that the Weex fragment and the navigation bar manager both work from the same
        // URL.
        mRenderUrl = getWeexUrl();
        Bundle data = new Bundle();
        // The page's initial data is the render data as a JSON string, handed over through the
        // fragment arguments.
        data.putString(WeexPageFragment.FRAGMENT_ARG_INIT_DATA, Constants.getRenderData(getActivity()).toJSONString());
        data.putString(WeexPageFragment.FRAGMENT_ARG_TAG, WEEX_TAG);
        mBaseWeexFragment = TripWeexFragment.newInstance(getActivity(), mRenderUrl, data);
        
        mNavBarStyleManager = new NavBarStyleManager(getContext(), getActivity().getWindow(),
        		(FrameLayout)mMainLayout.findViewById(R.id.discovery_layout_container),
        		mNavgationbarView, mRenderUrl);
        NavBarUtil.updateNavigationBarStyle(mNavgationbarView, mRenderUrl, mNavBarStyleManager);
        
        // 修改底色为黑色
        mNavgationbarView.setBackgroundType(NavgationbarView.BackgroundType.BLACK);
        
        // Lets the Weex page drive the native navigation bar through the manager.
        mBaseWeexFragment.setNavBarModule(mNavBarStyleManager);
        
        // Same check as in onCreate, so the listener is only built when a delegate was created.
        if (Utils.isDebugable(getActivity())) {
        	mBaseWeexFragment.setRenderListener(new DiscoveryWXRenderListenerImp(mAnalyzerDelegate, mBaseWeexFragment));
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.discovery_layout_container, mBaseWeexFragment, WEEX_TAG);
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // but in that case the replace can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onFragmentDataReset(Bundle data) {
        // Does nothing for a null bundle or before init has created the Weex fragment. Otherwise
        // appear is sent with an empty map, and add-back follows only when refresh equals "1". For
        // example, refresh="1" fires both events, while refresh="0" or no entry fires only appear.
        if (data != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (mBaseWeexFragment != null){
                mBaseWeexFragment.fireGlobalEvent(NOTICE_DISCOVERY_APPEAR,params);
                if (TextUtils.equals(data.getString(NOTICE_REFRESH), "1")) {
                    mBaseWeexFragment.fireGlobalEvent(NOTICE_DISCOVERY_ADDBACK, null);
                }
            }
        }
    }

    @Override
    public void fireResumeEventCallback() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike onFragmentDataReset, the appear event here carries isShow set to "1".
        params.put("isShow", "1");
        if (mBaseWeexFragment != null)
            mBaseWeexFragment.fireGlobalEvent(NOTICE_DISCOVERY_APPEAR,params);
    }

    @Override
    public void firePauseEventCallback() {
        if (mBaseWeexFragment != null)
            mBaseWeexFragment.fireGlobalEvent(NOTICE_DISCOVERY_DISAPPEAR, null);
    }

    @Override
    public String getPageName() {
        // This getter and the two below return null until init has created the Weex fragment.
        return mBaseWeexFragment != null ? mBaseWeexFragment.getPageName() : null;
    }

    @Override
    public String getPageSpmCnt() {
        return mBaseWeexFragment != null ? mBaseWeexFragment.getPageSpmCnt() : null;
    }

    @Override
    public String getCurrentUrl() {
        return mBaseWeexFragment != null ? mBaseWeexFragment.getCurrentUrl() : null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart reaches only the delegate, while resume, pause and stop below are also forwarded
        // to the Weex fragment.
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super, so the host fragment has resumed before the Weex page is told.
        if (mBaseWeexFragment != null) mBaseWeexFragment.onResume();
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBaseWeexFragment != null) mBaseWeexFragment.onStop();
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBaseWeexFragment != null) mBaseWeexFragment.onPause();
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the debug delegate is notified here; the Weex fragment gets no explicit call.
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onDestroy();
        }
    }
}
