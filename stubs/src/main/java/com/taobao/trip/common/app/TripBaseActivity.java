package com.taobao.trip.common.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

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
    }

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

    public void setFragmenResult(Fragment fragment, int resultCode) {
        setResult(resultCode);
    }
}
