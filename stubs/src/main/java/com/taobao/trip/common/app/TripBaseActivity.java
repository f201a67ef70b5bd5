package com.taobao.trip.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.taobao.trip.common.util.LoginAction;
import com.taobao.trip.common.util.LoginUtils;
import com.taobao.trip.common.util.TLog;

/**
 * Stand-in for the host's page activity. An activity without a layout of its own shows the
 * fragment that its manifest entry names in the meta-data "fragment", with the intent's extras as
 * the fragment's arguments.
 */
public class TripBaseActivity extends BaseActivity {

    public static final String META_FRAGMENT = "fragment";
    private static final String TAG_PAGE = "page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentName = fragmentName();
        if (savedInstanceState == null && fragmentName != null) {
            try {
                Fragment fragment = Fragment.instantiate(this, fragmentName, getArguments());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_PAGE).commit();
            } catch (Fragment.InstantiationException e) {
                TLog.e("TripBaseActivity", e);
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        filter.addAction(LoginAction.NOTIFY_LOGIN_CANCEL.name());
        filter.addAction(LoginAction.NOTIFY_LOGOUT.name());
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mLoginReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mLoginReceiver);
        super.onDestroy();
    }

    /** The sign-in stand-in's broadcasts reach the page fragment with the request code of the login. */
    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TripBaseFragment page = getActiveFragment();
            if (page == null) {
                return;
            }
            if (LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(intent.getAction())) {
                page.onLoginSuccess(LoginUtils.requestCode);
            } else if (LoginAction.NOTIFY_LOGIN_CANCEL.name().equals(intent.getAction())) {
                page.onLoginCancel(LoginUtils.requestCode);
            } else {
                page.onLogoutSuccess(LoginUtils.requestCode);
            }
        }
    };

    private String fragmentName() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(META_FRAGMENT);
        } catch (PackageManager.NameNotFoundException e) {
            TLog.w("TripBaseActivity", e);
            return null;
        }
    }

    public Fragment getPageFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG_PAGE);
    }

    public TripBaseFragment getActiveFragment() {
        Fragment page = getPageFragment();
        return page instanceof TripBaseFragment ? (TripBaseFragment) page : null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Fragment page = getPageFragment();
        if (page instanceof TripBaseFragment) {
            ((TripBaseFragment) page).onFragmentDataReset(getArguments());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment page = getPageFragment();
        if (page instanceof TripBaseFragment && ((TripBaseFragment) page).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void toast(String msg, int duration) {
        UIHelper.toast(this, msg, duration);
    }

    /** The fragment that hears the result of requestCode, for pages the activity itself opened. */
    public void setFragmenResult(Fragment fragment, int requestCode) {
        mResultFragments.put(requestCode, fragment);
    }

    private final SparseArray<Fragment> mResultFragments = new SparseArray<Fragment>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = mResultFragments.get(requestCode);
        mResultFragments.remove(requestCode);
        if (fragment instanceof TripBaseFragment && fragment.isAdded()) {
            ((TripBaseFragment) fragment).onFragmentResult(requestCode, resultCode, data);
        }
    }
}
