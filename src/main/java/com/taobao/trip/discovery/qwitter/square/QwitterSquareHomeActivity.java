/*
 * Hosts the community square home: a ViewPager with a sliding tab strip holding two fixed tabs
 * (value 8 "动态" and value 3 "关注"), under a title bar whose avatar and publish icons are run
 * through QwitterSquareTitleBarManager. A tab value passed in the arguments either forwards to a
 * separate square page (values 5 and 6) or, when restored from saved state, selects the matching
 * tab once the pager is built. Each time the user changes, onResume requests the list endpoint for
 * tab 8 to refresh the admin flag, the post word limit and the validate info. Admins get a publish
 * menu that toggles a review mode, broadcast to the tab fragments as a SwitchAdminEvent over
 * EventBus.
 */
package com.taobao.trip.discovery.qwitter.square;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.common.scrollerhelper.TopBarFollowScrollerHelper;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.widget.CustSelectDialog;
import com.taobao.trip.discovery.qwitter.common.widget.PageSlidingTab;
import com.taobao.trip.discovery.qwitter.detail.data.events.SwitchAdminEvent;
import com.taobao.trip.discovery.qwitter.square.adapter.SlidingTabPagerAdapter;
import com.taobao.trip.discovery.qwitter.square.common.QwitterSquareTitleBarManager;
import com.taobao.trip.discovery.qwitter.square.net.SquarePostListNet;
import com.taobao.trip.discovery.qwitter.square.net.data.HomePostListData;
import com.taobao.trip.discovery.qwitter.square.net.data.PostTabBean;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QwitterSquareHomeActivity extends BaseActivity {
    //广场首页
    public static final String BUNDLE_KEY_TAB_VALUE = "tabValue";
    private ViewPager mViewPager;
    private PageSlidingTab mPageSlidingTab;
    private SlidingTabPagerAdapter mSlidingTabPagerAdapter;
    private static final String TAG = QwitterSquareHomeActivity.class.getSimpleName();
    private LocationManager mLocationManager = LocationManager.getInstance();
    /**
     * Review type sent with SwitchAdminEvent when review mode is entered; the dialog writes it
     * just before calling switchAdminMode, and it starts as the partner type.
     */
    private int mPostAdminType = POST_ADMIN_TAB_TYPE_PARTNER;
    private Handler mHandler = new Handler();
    /**
     * Set only by a successful response in requestTabListData; until then the publish icon opens
     * the publish page directly, with no menu.
     */
    private boolean isAdmin;
    /**
     * Tab value to jump to; -1 means none, and getJumpTabIndex maps any negative value to -1, so
     * no jump happens.
     */
    private int mJumpTabValue = -1;
    private UIHelper mUiHelper;
    private static final int FIRST_TAB = 0;

    private QwitterSquareTitleBarManager mTitleBarManager = new QwitterSquareTitleBarManager();
    private com.taobao.trip.login.LoginManager mLoginManager = LoginManager.getInstance();
    private CustSelectDialog mPublishDialog;
    private static final int POST_ADMIN_TAB_TYPE_NOTE = 104;
    private static final int POST_ADMIN_TAB_TYPE_PARTNER = 103;

    public static final int REQUEST_LOGIN_PRIVATE_ZONE = 48;
    /**
     * Flipped on each call to switchAdminMode and read by the publish menu to choose its entries.
     */
    private boolean isAdminMode;

    // 默认值，接口返回后更新
    public static int sPostMaxWords = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_new_qwitter_square_fragment);
        // Arguments are parsed before the views exist; the tab jump they may schedule is posted to
        // the handler, so it runs after initUI and initData have filled the adapter.
        parseArgs(savedInstanceState);
        initUI();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs only when the title bar manager reports a different user, so an
        // ordinary return to this screen sends no request.
        if(mTitleBarManager.isUserChanged()){
            //用户信息有变化，刷新用户信息
            mTitleBarManager.refreshUserInfo();
            requestTabListData(8);
            if(mLoginManager.hasLogin()){
                mTitleBarManager.fetchUserInfo();
            }
        }
    }

    private void parseArgs(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if(args != null){
            // A value that is not an integer is only logged, and mJumpTabValue keeps its earlier
            // value, which is -1 on first creation.
            if(args.containsKey(BUNDLE_KEY_TAB_VALUE) && !TextUtils.isEmpty(args.getString
                    (BUNDLE_KEY_TAB_VALUE))){
                try {
                    mJumpTabValue = Integer.parseInt(args.getString(BUNDLE_KEY_TAB_VALUE));
                } catch (NumberFormatException e) {
                    TLog.error(TAG,e.toString());
                }
            }
            // Values 6 and 5 are not tabs here; the same extras are forwarded to the partner or
            // buyer-show square page and this activity finishes. Any other value, such as 3, stays
            // for the saved-state jump.
            if(mJumpTabValue == 6){
                Nav.from(this).withExtras(args).toUri(NavUri.scheme("page").host
                        ("community_square_partner"));
                finish();
            }else if(mJumpTabValue == 5){
                Nav.from(this).withExtras(args).toUri(NavUri.scheme("page").host
                        ("community_square_buyer_show"));
                finish();
            }
        }
        // A saved value overrides the one from the arguments; onSaveInstanceState writes it as a
        // string, so it is parsed the same way.
        if(savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_KEY_TAB_VALUE) &&
                !TextUtils.isEmpty(savedInstanceState.getString(BUNDLE_KEY_TAB_VALUE))){
            try {
                mJumpTabValue = Integer.parseInt(savedInstanceState.getString(BUNDLE_KEY_TAB_VALUE));
                // Posted rather than run at once because the adapter has no fragments until
                // initData finishes; getJumpTabIndex would return -1 on an empty adapter.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        jumpToTargetTab(getJumpTabIndex(mJumpTabValue));
                    }
                });
            } catch (NumberFormatException e) {
                TLog.error(TAG,e.toString());
            }
        }
    }

    private void initUI() {
        mUiHelper = new UIHelper(this);
        mTitleBarManager.setupNavBarFromActivity(this);
        NavgationbarView navgationbarView = mTitleBarManager.getNavBar();
        navgationbarView.setStatusBarEnable(true);
        navgationbarView.setTitle("旅行笔记");
        navgationbarView.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        // The avatar icon and the avatar view below share one behaviour: a logged-in user goes to
        // the jump page, otherwise a login starts with request code REQUEST_LOGIN_PRIVATE_ZONE,
        // each with its own click track.
        mTitleBarManager.getAvatarIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLoginManager.hasLogin()){
                    Utils.uploadClickTrack(v,"ToUserHome",null,"181.8776066.titlebar.ToUserHome");
                    mTitleBarManager.openJumpPage((Context) QwitterSquareHomeActivity.this);
                }else{
                    Utils.uploadClickTrack(v,"Login",null,"181.8776066.titlebar.Login");
                    mLoginManager.login(true, null,REQUEST_LOGIN_PRIVATE_ZONE);
                }
            }
        });
        mTitleBarManager.getAvatarView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mLoginManager.hasLogin()){
                    Utils.uploadClickTrack(v,"ToUserHome",null,"181.8776066.titlebar.ToUserHome");
                    mTitleBarManager.openJumpPage((Context) QwitterSquareHomeActivity.this);
                }else{
                    Utils.uploadClickTrack(v,"Login",null,"181.8776066.titlebar.Login");
                    mLoginManager.login(true, null,REQUEST_LOGIN_PRIVATE_ZONE);
                }
            }
        });
        mTitleBarManager.getPublishIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admins get a menu whose entries depend on isAdminMode: three outside review
                // mode, two inside it.
                if(isAdmin){
                    //管理员可切换审核模式
                    final ArrayList<String> menuString = new ArrayList<String>();
                    menuString.add("发布旅行笔记");
                    if(!isAdminMode){
                        menuString.add("审核结伴新帖");
                        menuString.add("审核旅行笔记新帖");
                    }else{
                        menuString.add("回到旅行笔记");
                    }
                    // Positions follow the menu order. In review mode the menu holds only two
                    // entries, so position 1 is "回到旅行笔记": it sets the partner type, but
                    // switchAdminMode then flips the mode off and posts tab value 8, so the type
                    // is not used.
                    mPublishDialog = new CustSelectDialog(QwitterSquareHomeActivity.this,menuString,new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The dialog is closed before the action runs, so a page opened from
                            // position 0 is not covered by it.
                            mPublishDialog.cancel();
                            switch (position) {
                                case 0:
                                    Utils.uploadClickTrack(view,"PostTravelNote",null,"181.8776066.6719192.PostTravelNote");
                                    mTitleBarManager.openPublishPage(QwitterSquareHomeActivity.this,null);
                                    break;
                                case 1:
                                    mPostAdminType = POST_ADMIN_TAB_TYPE_PARTNER;
                                    switchAdminMode(view);
                                    break;
                                case 2:
                                    mPostAdminType = POST_ADMIN_TAB_TYPE_NOTE;
                                    switchAdminMode(view);
                                    break;
                                default:
                                    break;

                            }
                        }
                    });
                    mPublishDialog.setCanceledOnTouchOutside(true);
                    if (mPublishDialog != null) {
                        mPublishDialog.show();
                    }

                }else{
                    mTitleBarManager.openPublishPage(QwitterSquareHomeActivity.this,null);
                }
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.id_view_pager);
        // The adapter keeps a reference to the pager; initData later gives it the tab list and the
        // scroller helper.
        mSlidingTabPagerAdapter = new SlidingTabPagerAdapter(this,
                getSupportFragmentManager(), mViewPager);

        mPageSlidingTab = (PageSlidingTab) findViewById(R.id.id_sliding_view);
        // Scrolls the fragment on the current page back to its top, if the adapter has one at that
        // position.
        findViewById(R.id.iv_to_top).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(mSlidingTabPagerAdapter != null && mViewPager != null){
                    BaseSquareWrapperFragment fragment = mSlidingTabPagerAdapter.getFragment(mViewPager.getCurrentItem());
                    if(fragment!=null){
                        fragment.scrollToTop();
                    }
                }

            }
        });
    }

    private void initData() {
        // The tab list is built locally and never replaced by the network response; values 8 and 3
        // are the ids that getFragmentPositionById later resolves.
        List<PostTabBean> data = new ArrayList<PostTabBean>();

        PostTabBean postTabBean1 = new PostTabBean();
        postTabBean1.setName("动态");
        postTabBean1.setValue(8);
        data.add(postTabBean1);

        PostTabBean postTabBean2 = new PostTabBean();
        postTabBean2.setName("关注");
        postTabBean2.setValue(3);
        data.add(postTabBean2);

        // The pager and tab strip are bound and shown only when setData accepts the list;
        // otherwise the strip and divider keep their layout visibility. An offscreen limit of 1
        // keeps the neighbouring tab's fragment alive.
        if (mSlidingTabPagerAdapter.setData(data)) {
            mViewPager.setOffscreenPageLimit(1);
            mSlidingTabPagerAdapter.notifyDataSetChanged();
            mViewPager.setAdapter(mSlidingTabPagerAdapter);
            mPageSlidingTab.setViewPager(mViewPager);
            mPageSlidingTab.setVisibility(View.VISIBLE);
            findViewById(R.id.view_square_home_divider).setVisibility(View.VISIBLE);
        }
        // Links the nav bar to the top bar container, and the adapter passes the helper on so the
        // bar can follow the pages' scrolling.
        TopBarFollowScrollerHelper topBarScrollerHelper = new TopBarFollowScrollerHelper();
        topBarScrollerHelper.bindViews(mTitleBarManager.getNavBar(),
                findViewById(R.id.discovery_qwitter_square_home_top_bar));
        mSlidingTabPagerAdapter.setScrollerHelper(topBarScrollerHelper);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as a string because parseArgs reads a string; -1 is stored as "-1", which parses
        // back to -1 and leads to no jump.
        outState.putString(BUNDLE_KEY_TAB_VALUE, ""+mJumpTabValue);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns -1 for a negative id or a missing or empty adapter; otherwise the adapter maps the
     * tab value to a page position.
     */
    private int getJumpTabIndex(int tabID) {
        if (tabID < 0 || mSlidingTabPagerAdapter == null
                || mSlidingTabPagerAdapter.getCount() == 0) {
            return -1;
        }
        return mSlidingTabPagerAdapter.getFragmentPositionById(tabID);
    }

    private void jumpToTargetTab(int tabIndex) {
        if (tabIndex < 0)
            return;
        // Only a move to an adjacent page animates. From page 0, index 1 gives delta 1 and scrolls
        // smoothly; index 3 gives delta 3 and switches at once.
        int delta = Math.abs(tabIndex - mPageSlidingTab.getCurrentPosition());
        boolean shouldSmoothScroll = (delta == 1);
        mViewPager.setCurrentItem(tabIndex, shouldSmoothScroll);
    }


    /**
     * Entering review mode posts the chosen review type; leaving it posts 8, the value of the
     * first fixed tab. Either way the pager returns to page 0, so the change shows on the first
     * tab.
     */
    private void switchAdminMode(View view) {
        isAdminMode = !isAdminMode;
        if (isAdminMode) {
            if(mPostAdminType == POST_ADMIN_TAB_TYPE_NOTE){
                Utils.uploadClickTrack(view,"PostTravelNote",null,"181.8776066.6719192.PostCheckNoteList");
            }else{
                Utils.uploadClickTrack(view,"PostCheckParnter",null,"181.8776066.6719192.PostCheckPartnerList");
            }
            EventBus.getDefault().post(new SwitchAdminEvent(mPostAdminType));
        } else {
            Utils.uploadClickTrack(view,"BackPostList",null,"181.8776066.6719192.BackPostList");
            EventBus.getDefault().post(new SwitchAdminEvent(8));
        }
        mViewPager.setCurrentItem(0);
    }

    /**
     *
     * @param tabID 顶部tabList中item的类型
     */
    private void requestTabListData(final int tabID) {
        SquarePostListNet.HomePostListRequest homePostListRequest = new SquarePostListNet.HomePostListRequest();
        String city = mLocationManager.getCurrentCityName();
        // An empty current city falls back to "杭州"; the start time is sent empty.
        homePostListRequest.setCityName((TextUtils.isEmpty(city) ? "杭州" : city));
        homePostListRequest.setUserId(mLoginManager.getUserId());
        homePostListRequest.setUserNick(mLoginManager.getUserNick());
        homePostListRequest.setTabType(tabID);
        homePostListRequest.setStartTime("");
        RBBuilder.create(homePostListRequest)
                .addListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // Every callback dismisses the progress dialog, so success, business error
                        // and system error all end the same way for that UI.
                        mUiHelper.dismissProgressDialog();
                        HomePostListData data = ((SquarePostListNet.HomePostListResponse) baseOutDo).getData();
                        if (data != null) {
                            // wordCount arrives as a string and replaces the shared default; a
                            // null count keeps the current limit.
                            if (null != data.getWordCount()) {
                                sPostMaxWords = Integer.parseInt(data.getWordCount());
                            }
                            if(data.getValidate()!=null){
                                mTitleBarManager.setValidate(data.getValidate());
                            }
                            // Overwritten on each successful response, so a user who loses admin
                            // rights loses the menu after the next refresh.
                            isAdmin = data.isAdmin();
                        }

                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        mUiHelper.dismissProgressDialog();
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        mUiHelper.dismissProgressDialog();
                    }
                })
                .send(SquarePostListNet.HomePostListResponse.class);
    }
    /**
     * Returns the fragment on the pager's current page, or null when the adapter is missing or has
     * no fragment there.
     */
    public TripBaseFragment getCurrentFragment(){
        if(mSlidingTabPagerAdapter != null){
            BaseSquareWrapperFragment fragment = mSlidingTabPagerAdapter.getFragment(mViewPager.getCurrentItem());
            return fragment;
        }
        return null;
    }

    /**
     * Page name and spm code used for tracking; the spm prefix matches the one in the click tracks
     * above.
     */
    public String getPageName() {
        return "Community_Home";
    }

    public String getPageSpmCnt() {
        return "181.8776066.0.0";
    }



}
