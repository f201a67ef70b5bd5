/*
 * A frameless, untitled dialog fragment with a transparent background, kept across configuration
 * changes through setRetainInstance. Callers show it with show(activity), which adds it under the
 * tag frg_dlg, and close it with dissmisDlg; both use calls that tolerate state loss. isShowing is
 * set by those two calls.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialogFragment extends DialogFragment {
    boolean isShowing;//is showing
    public ButtonClickListener mButtonClickListener;

    public BaseDialogFragment() {
        setWindowArrts();
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come before super, which sets the dialog's content view; requesting a window
        // feature after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public void dissmisDlg() {
        // Allowing state loss avoids an exception when dismissing after the activity has saved its
        // state.
        dismissAllowingStateLoss();
        isShowing = false;
    }

    public void show(FragmentActivity activity) {
        isShowing = true;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, "frg_dlg");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the dialog's dismiss callback from firing when a
        // retained instance's view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setButtonClickListener(ButtonClickListener mButtonClickListener) {
        this.mButtonClickListener = mButtonClickListener;
    }

    public interface ButtonClickListener {
        void onButtonClick();
    }

    /**
     * Anchors the window top-left and sizes it to the activity's content view; returns false while
     * no dialog exists yet.
     */
    public boolean setWindowArrts() {
        if (getDialog() == null) {
            return false;
        }
        Window w = getDialog().getWindow();
        w.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = w.getAttributes();
        View v = getActivity().findViewById(android.R.id.content);
        lp.width = v.getWidth();
        lp.height = v.getHeight();
        w.setAttributes(lp);
        return true;
    }
}
