package com.taobao.trip.common.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;

/**
 * Stand-in for the host's page fragment: opens pages through the manifest's page table
 * (PageHelper), gets a result of a page that it opened for one in onFragmentResult, sets its own
 * result for the page that opened it, and offers toasts and dialogs.
 */
public class TripBaseFragment extends Fragment {

    public enum Anim {none, slide, fade, present, city_guide}

    protected Activity mAct;
    private UIHelper mUIHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = activity;
        mUIHelper = new UIHelper(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        trackPageLeave();
    }

    public void onPageResume() {
        trackPageEnter();
    }

    protected void trackPageEnter() {
        TLog.d("TripBaseFragment", "enter " + getPageName());
    }

    protected void trackPageLeave() {
        TLog.d("TripBaseFragment", "leave " + getPageName());
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getPageSpmCnt() {
        return null;
    }

    public String getSpmCnt() {
        return getPageSpmCnt();
    }

    public String getCurrentUrl() {
        return null;
    }

    public void onFragmentDataReset(Bundle data) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onFragmentResult(requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onLoginSuccess(int requestCode) {
    }

    protected void onLoginCancel(int requestCode) {
    }

    protected void onLogoutSuccess(int requestCode) {
    }

    public void openPage(String pageName, Bundle bundle, Anim anim) {
        PageHelper.open(getActivity(), this, pageName, bundle, -1);
    }

    public void openPage(boolean animated, String pageName, Bundle bundle, Anim anim) {
        openPage(pageName, bundle, anim);
    }

    public void openPage(FusionMessage message) {
        openPage(message.getActor(), PageHelper.toBundle(message), Anim.none);
    }

    public void openPage(boolean animated, FusionMessage message, boolean newTask) {
        openPage(message);
    }

    public void gotoPage(boolean animated, String pageName, Bundle bundle, Anim anim) {
        openPage(pageName, bundle, anim);
    }

    public void openPageForResult(String pageName, Bundle bundle, Anim anim, int requestCode) {
        PageHelper.open(getActivity(), this, pageName, bundle, requestCode);
    }

    public void openPageForResult(boolean animated, String pageName, Bundle bundle, Anim anim, int requestCode) {
        openPageForResult(pageName, bundle, anim, requestCode);
    }

    public void setFragmentResult(int resultCode, Intent data) {
        if (getActivity() != null) {
            getActivity().setResult(resultCode, data);
        }
    }

    public void popToBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void showProgressDialog(String msg) {
        if (mUIHelper != null) {
            mUIHelper.showProgressDialog(msg);
        }
    }

    public void dismissProgressDialog() {
        if (mUIHelper != null) {
            mUIHelper.dismissProgressDialog();
        }
    }

    public void toast(String msg, int duration) {
        if (getActivity() != null) {
            UIHelper.toast(getActivity(), msg, duration);
        }
    }

    public void showAlertDialog(String title, String msg, String left, DialogInterface.OnClickListener leftListener,
                                String right, DialogInterface.OnClickListener rightListener) {
        if (mUIHelper != null) {
            mUIHelper.alert(title, msg, left, leftListener, right, rightListener);
        }
    }
}
