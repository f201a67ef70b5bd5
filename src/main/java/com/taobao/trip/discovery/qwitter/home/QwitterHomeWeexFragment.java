/*
 * Builds the discovery home screen. A title bar holds search, a recommend/follow tab switcher and
 * a message box with an avatar, and sits above a two-page pager backed by
 * HomeFragmentPagerAdapter. onCreate registers with the theme manager, a local broadcast receiver
 * and the publish-result manager; onCreateView binds views and wires clicks; onViewCreated asks
 * for badge state and tab configuration; onDestroy undoes those registrations along with the badge
 * listeners. Badge callbacks drive the message dots and the follow dot, and the fetched config
 * supplies the avatar, search URL, user page and admin link. Publish events and login changes
 * reach page 0 by reloading it or firing a global event on it, but only when it is a
 * TripWeexFragment.
 */
package com.taobao.trip.discovery.qwitter.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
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
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.CircleImageView;
import com.taobao.trip.discovery.qwitter.common.widget.CustomViewPager;
import com.taobao.trip.discovery.qwitter.home.net.config.DiscoveryNewTabConfigModel;
import com.taobao.trip.discovery.qwitter.home.net.config.DiscoveryNewTabConfigNet;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.square.common.PublishResultManager;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.weex.ui.TripWeexFragment;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Implements ThemeUpdateCallback so onThemeUpdate can recolor the title bar, and
 * QwitterHomeWrapper so a host can forward tab clicks and ask for the page name.
 */
public class QwitterHomeWeexFragment extends TripBaseFragment implements ThemeUpdateCallback, QwitterHomeWrapper {

    public static final String TAG = QwitterHomeWeexFragment.class.getSimpleName();
    /**
     * Holds the config from the last successful response. It is null until then and is kept across
     * logout, so every reader checks it for null first.
     */
    private DiscoveryNewTabConfigModel mDiscoveryNewTabConfigInfo;
    private TextView mRemindRedDotTv;                        // 消息中心小红点
    private TextView mNumberRedDotTv;                        // 消息中心数字小红点
    private TextView messageBoxIcon;
    private View searchBarView;
    private NavgationbarView mMsgCenterView;
    /**
     * Bound to the looper of the thread that constructs the fragment; the publish callbacks post
     * through it so their view and event work runs there.
     */
    protected Handler mHandler = new Handler();
    private View messageBoxView;
    private ThemeManager mThemeManger;
    private TextView mFollowTab;
    private TextView mRecommendTab;
    private View mRecommendBottom;
    private View mFollowBottom;
    private TextView mFollowRedDot;
    private CustomViewPager mViewPager;
    /**
     * Created in onCreateView against the child fragment manager, so both pages are nested in this
     * fragment; refreshFollow and sendPostStatusUpdateInfo reach page 0 through its getItem.
     */
    private HomeFragmentPagerAdapter pagerAdapter;
    private CircleImageView mUserIconView;                    // 消息中心头像
    private ZenvelixImageView mUserTalentIconView;
    private PublishResultManager mPublishResultManager;
    private LocalBroadcastManager mLocalBM;
    private IconFontTextView mSearchView;
    /**
     * Kept so onDestroy can unregister the same listener instance from both badge keys.
     */
    private BadgeListener mBadgeListener;

    /**
     * A message change asks for the Message_* badge state again, which updates the dots.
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
        // The receiver only hears in-process local broadcasts and is unregistered in onDestroy.
        mLocalBM = LocalBroadcastManager.getInstance(mAct);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("disMsgUpdate");
        mLocalBM.registerReceiver(messageUpdateReceiver, intentFilter);
        // mPublishResultListener is set by a field initializer, so it already exists here even
        // though it is declared further down.
        mPublishResultManager = PublishResultManager.getInstance(getContext());
        mPublishResultManager.registerListener(mPublishResultListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discovery_home_page_weex_container, container, false);
        mMsgCenterView = (NavgationbarView) rootView.findViewById(R.id.message_center);
        // Inflated with mMsgCenterView as parent only for layout params; it is not attached here
        // because setRightItem places it later.
        messageBoxView = inflater.inflate(R.layout.discovery_title_bar_message_center, mMsgCenterView, false);
        mRemindRedDotTv = (TextView) messageBoxView.findViewById(R.id.remind_red_dot_tv);
        mNumberRedDotTv = (TextView) messageBoxView.findViewById(R.id.number_red_dot_tv);
        mUserIconView = (CircleImageView) messageBoxView.findViewById(R.id.discovery_message_center_user_logo);
        mUserIconView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //进入个人中心
                LoginManager loginManager = LoginManager.getInstance();
                if(loginManager.hasLogin()){
                    TripUserTrack.getInstance().uploadClickProps(view, "ToUserHome", null, "181.7992089.titlebar.ToUserHome");
                    // Without a config yet, the tap only starts a new request, and the user page
                    // opens on a later tap once onSuccess has stored userJumpInfo.
                    if(mDiscoveryNewTabConfigInfo != null && mDiscoveryNewTabConfigInfo.userJumpInfo != null){
                        OpenPageUtil.openPageByJumpInfo(getContext(), mDiscoveryNewTabConfigInfo.userJumpInfo);
                    }else{
                        getTabConfigInfo();
                    }
                }else {
                    TripUserTrack.getInstance().uploadClickProps(view, "Login", null, "181.7992089.titlebar.Login");
                    // Not logged in, so the tap starts login; onLoginSuccess then reloads the
                    // config and page 0.
                    loginManager.login(true, null, -1);
                }
            }
        });
        mUserTalentIconView = (ZenvelixImageView) messageBoxView.findViewById(R.id.discovery_message_center_user_talent);
        // Like messageBoxView, this is inflated unattached and handed to setMiddleWideItem further
        // down.
        searchBarView = inflater.inflate(R.layout.discovery_title_select_bar, mMsgCenterView, false);
        mRecommendTab = (TextView) searchBarView.findViewById(R.id.recommend);
        mFollowTab = (TextView) searchBarView.findViewById(R.id.follow);
        mFollowRedDot = (TextView) searchBarView.findViewById(R.id.follow_red_dot_tv);
        mRecommendBottom = searchBarView.findViewById(R.id.recommend_bottom);
        mFollowBottom = searchBarView.findViewById(R.id.follow_bottom);
        mViewPager = (CustomViewPager) rootView.findViewById(R.id.page_container);
        mViewPager.setVisibility(View.VISIBLE);
        pagerAdapter = new HomeFragmentPagerAdapter(mAct, getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mSearchView = new IconFontTextView(getContext());
        mSearchView.setGravity(Gravity.CENTER);
        // The search button is an icon-font glyph sized at 22dp, not an image.
        mSearchView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        mSearchView.setTextColor(Color.parseColor("#333333"));
        mSearchView.setText(getString(com.taobao.trip.R.string.icon_sousuo));
        mMsgCenterView.setLeftItem(mSearchView);
        mMsgCenterView.setLeftItemClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                TripUserTrack.getInstance().uploadClickProps(view, "Search", null, "181.7992089.titlebar.Search");
                // The search button does nothing until a config with a non-empty searchJumpUrl has
                // arrived.
                if (mDiscoveryNewTabConfigInfo != null && !TextUtils.isEmpty(mDiscoveryNewTabConfigInfo.searchJumpUrl)) {
                    Nav.from(mAct).toUri(mDiscoveryNewTabConfigInfo.searchJumpUrl);
                }
            }
        });
        mRecommendTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "Recommend", null, "181.7992089.titlebar.Recommend");
                // HomeConfig.homeIndex is static and shared; showFollowStatus reads it to decide
                // whether to show the follow dot.
                HomeConfig.homeIndex = 0;
                // setCurrentItem fires onPageSelected only when the page actually changes, so the
                // direct setSelectBarBottom call keeps the underline right when this page is
                // already current.
                mViewPager.setCurrentItem(0,true);
                setSelectBarBottom(0);
            }
        });
        mFollowTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "Follow", null, "181.7992089.titlebar.Follow");
                // Within this class only the two tab clicks write homeIndex; swiping and switchTab
                // leave it unchanged.
                HomeConfig.homeIndex = 1;
                mViewPager.setCurrentItem(1,true);
                setSelectBarBottom(1);
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the underline in step with swipes and programmatic page changes; reaching
                // page 1 this way also clears the follow dot.
                setSelectBarBottom(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        mFollowTab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only admins get a long-press action, but the press is consumed either way, so no
                // click follows it.
                if(mDiscoveryNewTabConfigInfo != null && mDiscoveryNewTabConfigInfo.isAdmin) {
                    Nav.from(mAct).toUri(mDiscoveryNewTabConfigInfo.adminJumpUrl);
                }
                return true;
            }
        });

        mMsgCenterView.setMiddleWideItem(searchBarView);
        mMsgCenterView.setStatusBarEnable(true);
        mMsgCenterView.setRightItem(messageBoxView);
        messageBoxIcon = (TextView) messageBoxView.findViewById(R.id.discovery_message_center_iv);
        // Needs messageBoxIcon, both tabs and both underlines already bound, so it runs after the
        // findViewById calls above.
        setThemeConfig();
        // Badge listeners are registered only once the views exist, because their callbacks write
        // the dot views.
        subscribeMessageCenterNotification();

        messageBoxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TripUserTrack.getInstance().uploadClickProps(view, "Msgbox", null, "181.7992089.6851649.0");
                openPage("trip_message_center_home", null, null);
            }
        });
        // Applies an initial tab from the fragment arguments; the page listener is already
        // attached, so the underline follows.
        switchTab(getArguments());
        return rootView;
    }

    /**
     * Reads the "tab" string: "1" shows the follow page without animation, a non-numeric value
     * falls back to 0, and out-of-range numbers such as "5" are ignored. A missing bundle or key
     * leaves the page as it is.
     */
    private void switchTab(Bundle bundle) {

        if (bundle != null && bundle.containsKey("tab")) {
            String tabText = bundle.getString("tab", "");
            int tab;
            try {
                tab = Integer.valueOf(tabText);
            } catch (NumberFormatException e) {
                TLog.w(TAG, e);
                tab = 0;
            }
            if (tab >= 0 && tab < 2 && mViewPager != null) {
                mViewPager.setCurrentItem(tab, false);
            }
        }
    }

    @Override
    public void onFragmentDataReset(Bundle data) {
        super.onFragmentDataReset(data);
        // Lets a new data bundle for an existing instance switch tabs the same way the initial
        // arguments do.
        switchTab(data);
    }

    /**
     * Position 0 underlines recommend; any other position underlines follow and clears the follow
     * badge through dismissFollowNotification.
     */
    private void setSelectBarBottom(int position) {
        if (position == 0) {

            mRecommendBottom.setVisibility(View.VISIBLE);
            mFollowBottom.setVisibility(View.INVISIBLE);
        } else {
            dismissFollowNotification();
            mRecommendBottom.setVisibility(View.INVISIBLE);
            mFollowBottom.setVisibility(View.VISIBLE);
        }
    }

    private void setThemeConfig() {
        // The theme's text color string is parsed on each call, so a theme change recolors the
        // message icon, both tab labels and both underlines together.
        int color = Color.parseColor(mThemeManger.getZenvelixTheme(getActivity()).getTextColor());
        messageBoxIcon.setTextColor(color);
        mFollowTab.setTextColor(color);
        mRecommendTab.setTextColor(color);
        mFollowBottom.setBackgroundColor(color);
        mRecommendBottom.setBackgroundColor(color);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Badge state and config are requested only after the view exists, since their results
        // update views.
        checkPoint();
        getTabConfigInfo();
    }

    private void checkPoint() {
        // Used on view creation and on each disMsgUpdate broadcast; the answer arrives through
        // mBadgeListener, which is registered under the same Message_* key.
        String[] string = {"Message_*"};
        BadgeManager.getInstance().queryNode(string);
    }

    @Override
    public void onDestroy() {
        // Reverses the receiver, badge, publish and theme registrations made in onCreate and
        // onCreateView.
        if (mLocalBM != null && messageUpdateReceiver != null) {
            mLocalBM.unregisterReceiver(messageUpdateReceiver);
        }
        unsubscribeMessageCenterNotification();
        mPublishResultManager.unregisterListener(mPublishResultListener);
        mThemeManger.unregisterChangeCallback(this);
        super.onDestroy();
    }

    private void subscribeMessageCenterNotification() {
        // One listener serves both keys and routes by key. Any key starting with Message_ updates
        // the message dots, Discover_Attention updates the follow dot, and empty keys are ignored.
        mBadgeListener = new BadgeListener() {
            @Override
            public void badgeChanged(String key, NodeItem item) {
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                if (key.startsWith("Message_")) {
                    showUnreadStatus(item);
                } else if (TextUtils.equals("Discover_Attention", key)) {
                    showFollowStatus(item);
                }
            }
        };
        BadgeManager.getInstance().registerListener("Message_*", mBadgeListener);
        BadgeManager.getInstance().registerListener("Discover_Attention", mBadgeListener);
    }

    /**
     * Runs the update on the UI thread through the activity and drops it when the fragment has no
     * activity; a null item changes nothing. Example: count 3 with style 0 shows "3" in the number
     * dot, count 3 with any other style shows the plain dot, and count 0 hides both.
     */
    private void showUnreadStatus(final NodeItem item) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (item != null) {
                        TLog.d(TAG, "###showUnreadStatus style = " + item.getStyle() + ",count = " + item.getCount());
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

    /**
     * Uses the same UI-thread and null-item handling as showUnreadStatus.
     */
    private void showFollowStatus(final NodeItem item) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (item != null) {
                        TLog.d(TAG, "###showFollowStatus style = " + item.getStyle() + ",count = " + item.getCount());
                        // A positive count reloads page 0. The dot shows only while
                        // HomeConfig.homeIndex is 0; otherwise the badge is cleared at once.
                        if (item.getCount() > 0) {
                            refreshFollow();
                            if (HomeConfig.homeIndex == 0) {
                                mFollowRedDot.setVisibility(View.VISIBLE);
                            } else {
                                dismissFollowNotification();
                            }
                        } else {
                            mFollowRedDot.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Caps the badge text: 42 gives "42", 99 gives "99", and 100 or more gives "99+".
     */
    private String getNumberRedDotText(int count) {
        if (count <= 99) {
            return String.valueOf(count);
        } else {
            return "99+";
        }
    }

    /**
     * Must pass the same mBadgeListener instance that was registered under each key.
     */
    private void unsubscribeMessageCenterNotification() {
        BadgeManager.getInstance().unRegisterListener("Message_*", mBadgeListener);
        BadgeManager.getInstance().unRegisterListener("Discover_Attention", mBadgeListener);
    }

    public void dismissNotification() {

    }

    /**
     * Hides the follow dot and marks the Discover_Attention node through BadgeManager; it is
     * public and is also reached from setSelectBarBottom and showFollowStatus.
     */
    public void dismissFollowNotification() {
        mFollowRedDot.setVisibility(View.INVISIBLE);
        BadgeManager.getInstance().markNode(new String[]{"Discover_Attention"});
    }

    /**
     * Sends a new config request through RBBuilder on every call: from onViewCreated, from avatar
     * taps without config, after login, and from onTabClick. Errors only log, so any earlier
     * config stays in place.
     */
    private void getTabConfigInfo() {

        DiscoveryNewTabConfigNet.DiscoveryNewTabConfigNetRequest request = new DiscoveryNewTabConfigNet.DiscoveryNewTabConfigNetRequest();
        RBBuilder.create(request)
                .addListener(new IRemoteBaseListener() {

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        TLog.d(TAG, "getTabConfigInfo onSuccess");
                        if (baseOutDo != null && baseOutDo.getData() instanceof DiscoveryNewTabConfigModel) {
                            mDiscoveryNewTabConfigInfo = (DiscoveryNewTabConfigModel) baseOutDo.getData();
                            mUserIconView.setImageUrl(mDiscoveryNewTabConfigInfo.userIcon);
                            // The talent badge is shown when a flag URL is present but is not
                            // hidden here when the flag is absent; only onLogoutSuccess hides it.
                            if (!TextUtils.isEmpty(mDiscoveryNewTabConfigInfo.userIconFlag)) {
                                mUserTalentIconView.setVisibility(View.VISIBLE);
                                mUserTalentIconView.setImageUrl(mDiscoveryNewTabConfigInfo.userIconFlag);
                            }
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        TLog.d(TAG, "getTabConfigInfo onSystemError");
                    }

                    @Override
                    public void onError(int errorCode, MtopResponse mtopResponse, Object o) {
                        TLog.d(TAG, "getTabConfigInfo onError" + mtopResponse.getRetMsg());
                    }

                }).send(DiscoveryNewTabConfigNet.DiscoveryNewTabConfigNetResponse.class);
    }

    @Override
    protected void onLoginSuccess(int resultCode) {
        super.onLoginSuccess(resultCode);
        // After login, the config and page 0 are reloaded so the avatar and page 0 reflect the new
        // account.
        getTabConfigInfo();
        refreshFollow();
    }

    @Override
    protected void onLogoutSuccess(int resultCode) {
        super.onLogoutSuccess(resultCode);
        // Logout resets the avatar and hides the talent badge but keeps
        // mDiscoveryNewTabConfigInfo; avatar taps go to login first, so its userJumpInfo is not
        // used while logged out.
        mUserIconView.setImageResource(R.drawable.discovery_avatar_home);
        mUserTalentIconView.setVisibility(View.GONE);
        refreshFollow();
    }

    /**
     * Reloads the page at position 0 with the weex home's URL, but only when that page is
     * a TripWeexFragment.
     */
    private void refreshFollow() {
        // getItem returns the adapter's cached page 0 and creates it on the first call.
        Fragment fragment0 = pagerAdapter.getItem(0);
        if (fragment0 != null && fragment0 instanceof TripWeexFragment) {
            TripWeexFragment followFragment = (TripWeexFragment) fragment0;
            if (followFragment != null) {
                followFragment.replace(com.taobao.trip.discovery.qwitter.weex.QwitterHomeWeexFragment.getWeexUrl());
            }
        }

    }

    /**
     * Handles publish events from PublishResultManager, and each handler posts to mHandler. onSend
     * and onSuccess notify page 0, onPublishSuccess also selects page 0 and its underline, and
     * onFailed does nothing.
     */
    private PublishResultManager.PublishResultListener mPublishResultListener = new PublishResultManager.PublishResultListener() {
        @Override
        public Fragment getFragment() {
            return getHostFragment();
        }

        @Override
        public void onSuccess(String cacheName, StatusContent sc, final String postInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendPostStatusUpdateInfo(postInfo);
                }
            });
        }

        @Override
        public void onSend(PublishPostBean bean) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendPostStatusUpdateInfo(null);
                }
            });
        }

        public TripBaseFragment getHostFragment() {
            return QwitterHomeWeexFragment.this;
        }

        @Override
        public void onFailed(PublishPostBean bean) {
        }

        public void onPublishSuccess(PublishPostBean bean) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(0,true);
                    setSelectBarBottom(0);
                    sendPostStatusUpdateInfo(null);
                }
            });
        }
    };

    @Override
    public void onThemeUpdate() {
        // Recolors from the current theme using views bound in onCreateView.
        setThemeConfig();
    }

    /**
     * Fires the "postStatusUpdate" global event on page 0 when it is a TripWeexFragment. For
     * example, postInfo "abc" sends the one-entry map {postInfo=abc}, while a null or empty
     * postInfo sends null params.
     */
    private void sendPostStatusUpdateInfo(String postInfo) {
        if (pagerAdapter != null && pagerAdapter.getItem(0) != null) {
            Fragment fragment0 = pagerAdapter.getItem(0);
            if (fragment0 instanceof TripWeexFragment) {
                TripWeexFragment followFragment = (TripWeexFragment) fragment0;
                Map<String, Object> params = null;
                if (!TextUtils.isEmpty(postInfo)) {
                    params = new HashMap<>(1);
                    params.put("postInfo", postInfo);
                }
                followFragment.fireGlobalEvent("postStatusUpdate", params);
            }
        }
    }

    /**
     * Returns this fragment itself, the same object getHostFragment in the publish listener
     * returns.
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
        getTabConfigInfo();
    }
}
