package com.taobao.trip.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for the host's UI helper: toasts, a progress dialog and two-button alerts on Android's
 * own dialogs.
 */
public class UIHelper {

    private final Activity mActivity;
    private ProgressDialog mProgressDialog;

    public UIHelper(Activity activity) {
        mActivity = activity;
    }

    public static void toast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public void showProgressDialog(String msg) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public AlertDialog alert(String title, String msg, String left, DialogInterface.OnClickListener leftListener,
                      String right, DialogInterface.OnClickListener rightListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg);
        if (left != null) {
            builder.setNegativeButton(left, leftListener);
        }
        if (right != null) {
            builder.setPositiveButton(right, rightListener);
        }
        return builder.show();
    }

    public void alertCustomDialog(String title, String msg, String left, final View.OnClickListener leftListener,
                                  String right, final View.OnClickListener rightListener) {
        alert(title, msg, left, asDialogListener(leftListener), right, asDialogListener(rightListener));
    }

    public void alertCustomDialog(String title, String msg, String left, View.OnClickListener leftListener,
                                  String right, View.OnClickListener rightListener, boolean cancelable) {
        alert(title, msg, left, asDialogListener(leftListener), right, asDialogListener(rightListener)).setCancelable(cancelable);
    }

    private static DialogInterface.OnClickListener asDialogListener(final View.OnClickListener listener) {
        return listener == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(null);
            }
        };
    }
}
