/*
 * Holds the context, root view, arguments bundle, fragment and callback that view controllers
 * share, and routes toast and dialog requests to that callback. Both helpers do nothing when the
 * callback is null, so subclasses can call them without checking.
 */
package com.taobao.trip.discovery.qwitter.topic.viewcontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.taobao.trip.common.app.TripBaseFragment;

public class BaseControl  {

	protected View rootView;
	protected Context context;
	protected BaseViewControlCallBack callback;
	protected Bundle bundle;
	protected TripBaseFragment fragment;

	public BaseControl(Context context,
			View rootView,
			Bundle bundle,
			TripBaseFragment fragment,
			BaseViewControlCallBack callback) {
		this.rootView = rootView;
		this.context = context;
		this.callback = callback;
		this.bundle = bundle;
		this.fragment = fragment;
	}

	/**
	 * Always passes 1000 as the toast length; the host decides what that number means.
	 */
	protected void showToast(String message){
		if(this.callback != null){
			this.callback.showToast(message, 1000);
		}
	}

	protected void showAlertDialog(String title,
			String message,
			String leftText,
			DialogInterface.OnClickListener leftListener,
			String rightText,
			DialogInterface.OnClickListener rightListener){
		if(this.callback != null){
			this.callback.showAlertDialog(title, message, leftText, leftListener, rightText, rightListener);
		}
	}

}
