/*
 * Lets a view controller ask its host to go back, show a toast or a two-button alert, or post
 * delayed work.
 */
package com.taobao.trip.discovery.qwitter.topic.viewcontrol;

import android.content.DialogInterface;

interface BaseViewControlCallBack {

	void onBackPressed();

	void showToast(String message, int length);

	void showAlertDialog(String title, String message, String leftText, DialogInterface.OnClickListener leftListener, String rightText, DialogInterface.OnClickListener rightListener);

	void postDelayed(Runnable run, long time);

}
