/*
 * Builds the right-hand side of a navigation bar with an avatar, a talent badge and a publish
 * icon, and keeps a cached UserInfo in step with the login state and a user-info network call. One
 * of the two setup methods must run first, because they fill the view fields and the context that
 * the update and page-opening methods use. fetchUserInfo and refreshUserInfo both end in
 * updateTalentInfo. It shows either the avatar image or the fallback icon, shows or hides the
 * badge, and posts a UserInfoChangeEvent on the default EventBus when the image URL differs from
 * the cached one. isUserChanged, openPublishPage and openJumpPage read the state that these calls
 * leave behind.
 */
package com.taobao.trip.discovery.qwitter.square.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.thememanager.ThemeManager;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.MtopMsgHelper;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.Validate;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.TalentHelper;
import com.taobao.trip.discovery.qwitter.common.widget.CircleImageView;
import com.taobao.trip.discovery.qwitter.detail.data.events.UserInfoChangeEvent;
import com.taobao.trip.discovery.qwitter.square.net.GetUserInfoNet;
import com.taobao.trip.discovery.qwitter.square.net.data.GetUserInfoData;
import com.taobao.trip.login.LoginManager;

import de.greenrobot.event.EventBus;

public class QwitterSquareTitleBarManager {
    private static final String TAG = QwitterSquareTitleBarManager.class.getSimpleName();
    private Context context;
    private NavgationbarView navBar;
    private CircleImageView avatarView;
    private IconFontTextView avatarIcon;
    private ZenvelixImageView talentImage;
    private IconFontTextView publishIcon;
    private LoginManager loginManager;
    /**
     * Word and image minimums passed on to the publish page; while it is null, no minimums are
     * added to the extras.
     */
    private Validate validate;

    /**
     * Cached user state shared by the sync, update and jump methods; it is created once here and
     * afterwards only mutated, never replaced.
     */
    private UserInfo userInfo = new UserInfo();

    public QwitterSquareTitleBarManager() {
        loginManager = LoginManager.getInstance();
    }

    /**
     * Attaches the avatar layout to the nav bar found in contentView and tints both icons with the
     * fragment's theme text color; Color.parseColor throws IllegalArgumentException if the theme
     * returns a string it cannot parse.
     */
    public void setupNavBarFromView(View contentView, TripBaseFragment fragment) {
        this.context = contentView.getContext();
        navBar = (NavgationbarView) contentView.findViewById(R.id.nav_bar);
        // Unlike the Activity variant, this one turns on the bar's status bar handling.
        navBar.setStatusBarEnable(true);
        navBar.setClickable(true);
        navBar.setShowNavigationView();

        View rightItemView = LayoutInflater.from(context).inflate(R.layout.discovery_avatar_layout, null, false);
        navBar.setRightItem(rightItemView);
        avatarView = (CircleImageView) rightItemView.findViewById(R.id.ic_avatar);
        avatarIcon = (IconFontTextView) rightItemView.findViewById(R.id.iconfot_avatar);
        talentImage = (ZenvelixImageView) rightItemView.findViewById(R.id.img_talent);
        publishIcon = (IconFontTextView) rightItemView.findViewById(R.id.img_publish);

        String navBarTxtColor = ThemeManager.getInstance().getZenvelixTheme(fragment).getTextColor();
        int colorValue = Color.parseColor(navBarTxtColor);
        avatarIcon.setTextColor(colorValue);
        publishIcon.setTextColor(colorValue);
    }

    /**
     * Same wiring as setupNavBarFromView, but views come from the activity and the stored context
     * is the application context, which later Nav-based navigation uses.
     */
    public void setupNavBarFromActivity(Activity activity) {
        this.context = activity.getApplicationContext();
        navBar = (NavgationbarView) activity.findViewById(R.id.nav_bar);
        navBar.setClickable(true);
        navBar.setShowNavigationView();

        View rightItemView = LayoutInflater.from(context).inflate(R.layout.discovery_avatar_layout, null, false);
        navBar.setRightItem(rightItemView);
        avatarView = (CircleImageView) rightItemView.findViewById(R.id.ic_avatar);
        avatarIcon = (IconFontTextView) rightItemView.findViewById(R.id.iconfot_avatar);
        talentImage = (ZenvelixImageView) rightItemView.findViewById(R.id.img_talent);
        publishIcon = (IconFontTextView) rightItemView.findViewById(R.id.img_publish);

        String navBarTxtColor = ThemeManager.getInstance().getZenvelixTheme(activity).getTextColor();
        int colorValue = Color.parseColor(navBarTxtColor);
        avatarIcon.setTextColor(colorValue);
        publishIcon.setTextColor(colorValue);
    }

    public NavgationbarView getNavBar() {
        return navBar;
    }

    public CircleImageView getAvatarView() {
        return avatarView;
    }

    public View getAvatarIcon() {
        return avatarIcon;
    }

    public View getPublishIcon() {
        return publishIcon;
    }

    /**
     * Applies the given avatar URL, badge URL and jump info to the views and the cache; the talent
     * URL is saved first, even when it is empty or null. With avatarView or talentImage null, that
     * view step is skipped.
     */
    private void updateTalentInfo(String imageUrl, String typeUrl, TripNearbyJumpInfo jumpInfo) {
        TalentHelper.saveTalentUrl(context, typeUrl);
        if (avatarView != null) {
            if (!TextUtils.isEmpty(imageUrl)) {
                avatarView.setImageUrl(imageUrl);
                avatarIcon.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
            } else {
                avatarIcon.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
            }
        }

        if (talentImage != null) {
            if (!TextUtils.isEmpty(typeUrl)) {
                talentImage.setVisibility(View.VISIBLE);
                talentImage.setImageUrl(typeUrl);
            } else {
                talentImage.setVisibility(View.GONE);
            }
        }

        // Only an actual image change is broadcast. Example: a cached null image and a fetched URL
        // post one event, and a second identical fetch posts nothing.
        if (!TextUtils.equals(imageUrl, userInfo.getImg())) {
            userInfo.setImg(imageUrl);
            EventBus.getDefault().post(new UserInfoChangeEvent(userInfo));
        }

        // Badge URL and jump info are stored without any change check or event.
        userInfo.setTypeUrl(typeUrl);
        userInfo.setJumpInfo(jumpInfo);
    }

    /**
     * Sends the user-info request asynchronously; the result arrives in onFinish, and only a
     * non-null data payload updates the views and cache. Failures go to the base callback and
     * leave the current views as they are.
     */
    public void fetchUserInfo() {
        GetUserInfoNet.Request request = new GetUserInfoNet.Request();
        MTopNetTaskMessage mtopMsg = new MTopNetTaskMessage(request, GetUserInfoNet.Response.class);
        mtopMsg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                GetUserInfoNet.Response response = (GetUserInfoNet.Response) message.getResponseData();
                GetUserInfoData getUserInfoData = response.getData();
                if (getUserInfoData != null) {
                    updateTalentInfo(getUserInfoData.getImg(), getUserInfoData.getTypeUrl(), getUserInfoData.getJumpInfo());
                }
            }
        });
        MtopMsgHelper.sendMtopMsg(mtopMsg);
    }

    /**
     * Compares the logged-in user id, or null when logged out, with the cached uid. Example:
     * logged out with a cached uid of null gives false; after login it gives true until
     * refreshUserInfo copies the new id.
     */
    public boolean isUserChanged() {
        String uid = loginManager.hasLogin() ? loginManager.getUserId() : null;
        return !TextUtils.equals(uid, userInfo != null ? userInfo.getUid() : null);
    }

    /**
     * Copies nick, avatar and uid from the login session; when logged out it clears them and the
     * badge URL, but the stored jump info is kept.
     */
    private void syncUserInfoFromLogin() {
        if (loginManager.hasLogin()) {
            userInfo.setNick(loginManager.getUserNick());
            userInfo.setImg(loginManager.getHeadPicLink());
            userInfo.setUid(loginManager.getUserId());
        } else {
            userInfo.setUid(null);
            userInfo.setNick("");
            userInfo.setImg(null);
            userInfo.setTypeUrl("");
        }
    }

    /**
     * The image passed on is the one just written to the cache, so the comparison in
     * updateTalentInfo finds no change and no event is posted from this path.
     */
    public void refreshUserInfo() {
        syncUserInfoFromLogin();
        updateTalentInfo(userInfo.getImg(), userInfo.getTypeUrl(), userInfo.getJumpInfo());
    }

    public void setValidate(Validate validate) {
        this.validate = validate;
    }

    public Validate getValidate() {
        return this.validate;
    }

    /**
     * A null bundle is replaced, the validate minimums are copied when present, and onlyPop is
     * always set to true. A TripBaseFragment opens the page itself with its animation; anything
     * else, including null, goes through Nav with the stored context, so a setup method must have
     * run.
     */
    public void openPublishPage(Object fragment, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (validate != null) {
            bundle.putString("minWordCount", validate.getMinWordCount());
            bundle.putString("minImageCount", validate.getMinImageCount());
        }
        bundle.putBoolean("onlyPop", true);
        if (fragment != null && fragment instanceof TripBaseFragment) {
            ((TripBaseFragment) fragment).openPage(true, "community_publish", bundle, TripBaseFragment.Anim.city_guide);
        } else {
            Nav.from(context).withExtras(bundle).toUri(
                    NavUri.scheme("page").host("community_publish"));
        }
    }

    /**
     * Opens the page described by the cached jump info, returning quietly when context is null,
     * when no user is logged in, or when no fetch has stored any jump info.
     */
    public void openJumpPage(Context context) {
        if (context == null) {
            return;
        }

        if (!loginManager.hasLogin()) {
            return;
        }

        if (userInfo == null || userInfo.getJumpInfo() == null) {
            return;
        }

        OpenPageUtil.openPageByNearbyJumpInfo(context, userInfo.getJumpInfo());
    }
}
