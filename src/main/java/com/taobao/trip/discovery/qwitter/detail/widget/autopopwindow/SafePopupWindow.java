/*
 * Wraps PopupWindow so that each show call is skipped while the owning Activity is finishing,
 * which keeps a window from being attached to an activity that is going away. The constructor's
 * context is held only through a weak reference, so the popup does not keep the Activity alive.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.autopopwindow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class SafePopupWindow extends PopupWindow {
	
	/**
	 * Once this reference is cleared, get() returns null, which fails the instanceof test, so the
	 * show methods still show the popup.
	 */
	private WeakReference<Context> mContext = null;

	public SafePopupWindow(Context context){
		super(context);
		mContext = new WeakReference<Context>(context);
	}
	
	public SafePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = new WeakReference<Context>(context);
	}

	public SafePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = new WeakReference<Context>(context);
	}

	public SafePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
		mContext = new WeakReference<Context>(contentView.getContext());
	}

	public SafePopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		mContext = new WeakReference<Context>(contentView.getContext());
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		Context context = mContext.get();
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			super.showAtLocation(parent, gravity, x, y);
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		Context context = mContext.get();
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			super.showAsDropDown(anchor);
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xOff, int yOff) {
		Context context = mContext.get();
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			super.showAsDropDown(anchor, xOff, yOff);
		}
	}	
}
