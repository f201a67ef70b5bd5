/*
 * Hosts the discovery home page as a Weex child fragment under a navigation bar that has a search
 * field and a message-box icon with an unread badge. onCreate registers the theme callback and a
 * local broadcast receiver. onCreateView builds the bar, applies theme colours and registers the
 * badge listener. onViewCreated then queries the badge, loads the Weex child and requests a remote
 * config that can replace the search hint and the search target URL. Badge answers come back
 * through the listener, which switches to the UI thread to show a number, a plain dot or nothing.
 * onDestroy removes the receiver, the badge listener and the theme callback.
 */
package com.taobao.trip.discovery.qwitter.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.thememanager.ThemeManager;
import com.zenvelix.thememanager.ThemeUpdateCallback;
import com.taobao.android.nav.Nav;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.badge.BadgeListener;
import com.taobao.trip.commonservice.badge.BadgeManager;
import com.taobao.trip.commonservice.badge.NodeItem;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.net.oldconfig.DiscoveryConfig;
import com.taobao.trip.discovery.qwitter.home.net.oldconfig.DiscoveryConfigNet;
import com.taobao.trip.discovery.qwitter.home.net.oldconfig.DiscoveryConfigWrap;
import com.taobao.trip.weex.ui.TripWeexFragment;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registered as the theme callback so onThemeUpdate can re-colour the bar. Also serves as the home
 * wrapper, whose tab click marks the message badge.
 */
public class QwitterOldHomeWeexFragment extends TripBaseFragment implements ThemeUpdateCallback, QwitterHomeWrapper {
    public static final String TAG = QwitterOldHomeWeexFragment.class.getSimpleName();
    protected Handler mHandler = new Handler();
    private NavgationbarView mMsgCenterView;
    private TextView mRemindRedDotTv;
    private TextView mNumberRedDotTv;
    private TextView mTxSearch;
    private View mSearchContent;
    private TextView mSearchIcon;
    private TextView messageBoxIcon;
    private View searchBarView;
    private LocalBroadcastManager mLocalBM;

    private BadgeListener mBadgeListener;
    private View messageBoxView;
    private TripWeexFragment mWeexFragment;
    private ThemeManager mThemeManger;
    /**
     * Default search target, used until a successful config response overwrites it. If the config
     * supplies a null or empty URL, taps on the search field are ignored.
     */
    private String mSearchJumpUrl = "https://h5.m.travel-app.example/trip/search/destination/index.html";

    /**
     * A message change asks for the Message_* badge state again; the BadgeManager listener then
     * updates the badge views.
     */
    private BroadcastReceiver messageUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("disMsgUpdate".equals(intent.getAction())) {
                checkPoint();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeManger = ThemeManager.getInstance();
        mThemeManger.registerChangeCallback(this);
        // mAct comes from the base class. The receiver registered here is paired with the
        // unregister in onDestroy.
        mLocalBM = LocalBroadcastManager.getInstance(mAct);
        IntentFilter filter = new IntentFilter();
        filter.addAction("disMsgUpdate");
        mLocalBM.registerReceiver(messageUpdateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.discovery_home_page_old_weex_container, container, false);
        mMsgCenterView = (NavgationbarView) view.findViewById(R.id.message_center);
        // The parent is passed only for layout params. The view is attached later through
        // setRightItem, and the search bar through setMiddleWideItem.
        messageBoxView = inflater.inflate(R.layout.discovery_title_bar_old_message_center,
                mMsgCenterView, false);
        mRemindRedDotTv = (TextView) messageBoxView.findViewById(R.id.remind_red_dot_tv);
        mNumberRedDotTv = (TextView) messageBoxView.findViewById(R.id.number_red_dot_tv);


        searchBarView = inflater.inflate(R.layout.discovery_title_bar_search_bar, mMsgCenterView, false);
        mSearchContent = searchBarView.findViewById(R.id.destination_search_content);
        mTxSearch = (TextView) searchBarView.findViewById(R.id.destination_search_text);
        mSearchIcon = (TextView) searchBarView.findViewById(R.id.destination_search_ic);
        mMsgCenterView.setLeftItem("");
        mSearchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a config response that cleared the URL; with no URL the click
                // neither tracks nor navigates.
                if (!TextUtils.isEmpty(mSearchJumpUrl)) {
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "Search", null, "Search", "0");
                    Nav.from(getContext()).toUri(mSearchJumpUrl);
                }
            }
        });
        mMsgCenterView.setMiddleWideItem(searchBarView);
        mMsgCenterView.setStatusBarEnable(true);
        mMsgCenterView.setRightItem(messageBoxView);
        messageBoxIcon = (TextView) messageBoxView.findViewById(R.id.discovery_message_center_iv);
        // Must run after mSearchContent, mTxSearch, mSearchIcon and messageBoxIcon are assigned,
        // because setThemeConfig dereferences all four.
        setThemeConfig();
        // Registers the badge listener before onViewCreated calls checkPoint, so the answer to
        // that first query reaches the dot views.
        subscribeMessageCenterNotification();
        messageBoxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "Msgbox", null, "181.7992089.6851649.0");
                openPage("trip_message_center_home", null, null);
            }
        });
        return view;
    }

    private void setThemeConfig() {
        //1.设置搜索栏
        //2.变化navigationbar中文字颜色
        GradientDrawable gradientDrawable = (GradientDrawable) mSearchContent.getBackground();
        gradientDrawable.setColor(Color.parseColor(mThemeManger.getZenvelixTheme(this).getForegroundColor()));
        mTxSearch.setTextColor(Color.parseColor(mThemeManger.getZenvelixTheme(this).getHintColor()));
        mSearchIcon.setTextColor(Color.parseColor(mThemeManger.getZenvelixTheme(this).getHintColor()));
        messageBoxIcon.setTextColor(Color.parseColor(mThemeManger.getZenvelixTheme(this).getTextColor()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The badge query goes out first; loading then commits the Weex child and the config
        // request runs last.
        checkPoint();
        loading();
        DiscoveryConfigNet.requestDiscoveryConfigNet(new IRemoteBaseListener() {

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                TLog.d(TAG, "DiscoveryConfigNet is onSystemError");
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                TLog.d(TAG, "DiscoveryConfigNet is success");
                // The instanceof test also rejects null data, so wrap is non-null past this point.
                if (baseOutDo != null && baseOutDo.getData() instanceof DiscoveryConfigWrap) {
                    DiscoveryConfigWrap wrap = (DiscoveryConfigWrap) baseOutDo.getData();
                    if (wrap != null && wrap.data != null) {
                        final DiscoveryConfig config = wrap.data;
                        mTxSearch.setText(config.searchDesc);
                        // Replaces the click target used by the search field listener; the hint
                        // text changes at the same moment.
                        mSearchJumpUrl = config.searchJumpUrl;
                    }
                }

            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                // Errors are only logged, leaving the default hint and search URL in place.
                if (mtopResponse != null)
                    TLog.d(TAG, "DiscoveryConfigNet is onError error is " + mtopResponse.getRetMsg());
            }
        });

    }

    private void loading() {
        // The bundle URL comes from the newer Weex home fragment's static getter, so both
        // fragments load the same page.
        String url = com.taobao.trip.discovery.qwitter.weex.QwitterHomeWeexFragment.getWeexUrl();
        setDefaultFragment(url);
        Log.d("Myyyyyyytest", "url = " + url);
        if (mWeexFragment != null) {
            // Tells the Weex page it is shown; onPageResume fires the same event on later resumes.
            mWeexFragment.fireGlobalEvent("discoveryappear", null);
        }
    }

    private void setDefaultFragment(String jsbundle) {
        mWeexFragment = TripWeexFragment.newInstance(mAct, jsbundle, null);
        setFragment(mWeexFragment);
    }

    private void setFragment(TripWeexFragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace rather than add, so calling this again swaps out the previous Weex child instead
        // of stacking another one.
        transaction.replace(R.id.weex_container, fragment);
        transaction.commit();
    }

    @Override
    protected String getPageName() {
        // Reports the Weex child's page name once it exists, otherwise a fixed default.
        return mWeexFragment != null ? mWeexFragment.getPageName() : "Page_Discovery_Home";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPageResume() {
        // Any exception from the child or base resume is logged as a warning rather than thrown.
        // The order is: resume and notify the Weex child, run the base page resume and
        // Fragment.onResume, then query the badge again.
        try {
            if (mWeexFragment != null) {
                mWeexFragment.onResume();
                mWeexFragment.fireGlobalEvent("discoveryappear", null);
            }
            super.onPageResume();
            super.onResume();
            checkPoint();
        } catch (Exception e) {
            TLog.w(TAG, e);
        }
    }

    private void checkPoint() {
        // Only sends the query; the result arrives through the listener registered in
        // subscribeMessageCenterNotification.
        BadgeManager.getInstance().queryNode(new String[]{"Message_*"});
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate; the badge listener and theme callback are
        // removed right after.
        if (mLocalBM != null && messageUpdateReceiver != null) {
            mLocalBM.unregisterReceiver(messageUpdateReceiver);
        }
        unsubscribeMessageCenterNotification();
        mThemeManger.unregisterChangeCallback(this);
        super.onDestroy();
    }

    private void subscribeMessageCenterNotification() {
        mBadgeListener = new BadgeListener() {

            @Override
            public void badgeChanged(String name, NodeItem node) {
                // The node name is ignored, so every node matching Message_* drives the same two
                // views.
                showUnreadStatus(node);
            }
        };
        BadgeManager.getInstance().registerListener("Message_*", mBadgeListener);
    }

    /**
     * Badge callbacks are posted to the UI thread. Nothing happens once the fragment has no
     * activity or the item is null.
     */
    private void showUnreadStatus(final NodeItem item) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (item != null) {
                        TLog.d(TAG, "###showUnreadStatus style = " + item.getStyle() + ",count = " + item.getCount());
                        // A count of zero or less hides both views. Style 0 shows the numeric
                        // badge; any other style shows only the dot. INVISIBLE keeps the views'
                        // layout space.
                        if (item.getCount() > 0) {
                            if (item.getStyle() == 0) {
                                mNumberRedDotTv.setVisibility(View.VISIBLE);
                                mRemindRedDotTv.setVisibility(View.INVISIBLE);
                                mNumberRedDotTv.setText(getNumberRedDotText(item.getCount()));
                            } else {
                                mNumberRedDotTv.setVisibility(View.INVISIBLE);
                                mRemindRedDotTv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mNumberRedDotTv.setVisibility(View.INVISIBLE);
                            mRemindRedDotTv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });

        }
    }

    private String getNumberRedDotText(int count) {
        // For example, 7 gives "7", 99 gives "99" and 150 gives "99+".
        return count <= 99 ? String.valueOf(count) : "99+";
    }

    private void unsubscribeMessageCenterNotification() {
        BadgeManager.getInstance().unRegisterListener("Message_*", mBadgeListener);
    }

    public void dismissNotification() {
        // Marks the Message_* nodes through the badge manager; reached from onTabClick.
        BadgeManager.getInstance().markNode(new String[]{"Message_*"});
    }

    @Override
    public void onThemeUpdate() {
        setThemeConfig();
    }

    /**
     * Lets the home wrapper hand out this fragment itself.
     */
    public TripBaseFragment getFragment() {
        return this;
    }

    @Override
    public String getCurPageName() {
        return getPageName();
    }

    @Override
    public void onTabClick() {
        dismissNotification();
    }
}
