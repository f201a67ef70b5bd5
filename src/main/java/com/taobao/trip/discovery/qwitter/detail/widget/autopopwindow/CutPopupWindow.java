/*
 * Builds a popup of tappable text rows, each made from a title and a click listener, and places it
 * centred above or below an anchor view with an arrow pointing at the anchor. Callers chain
 * addDatas once for each row, then call onDone to put the collected rows into the row container.
 * They then call setLocation, which measures the layout, lets resetArrow choose the arrow and the
 * offsets, and shows the popup as a drop-down. Row data stays in dataList, which changeBtnState
 * later walks to retitle or disable a row by its current title.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.autopopwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.discovery.R;

import java.util.ArrayList;

public class CutPopupWindow extends SafePopupWindow {
	
	private static final String TAG = "CutPopupWindow";
	
	private LinearLayout mLayout;
	private LinearLayout cutLayout;
	/**
	 * Rows in the order they were added; it holds only non-null items, because CreateCutBtn
	 * returns null when no listener is given.
	 */
	private ArrayList<CutBtnItem> dataList = new ArrayList<CutPopupWindow.CutBtnItem>();
	/**
	 * Set only when onDone places at least one row; nothing here clears it again.
	 */
	private boolean isDone = false;
	
	private View arrowUp;
	private View arrowDown;
	
	private int SCREEN_WIDTH;
	/**
	 * Pixel height of a 48dp title bar; resetArrow puts the popup below the anchor when showing it
	 * above would reach into this band.
	 */
	private float TITLE_BAR_HEIGHT = 0f;
	
	public CutPopupWindow(Context context) {
		super(context);
		initUI(context);
	}

	public CutPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public CutPopupWindow(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initUI(context);
	}

	private void initUI(Context context) {
		SCREEN_WIDTH = UIDataTools.getScreenWidth(context);
		TITLE_BAR_HEIGHT = UIDataTools.dip2px(context, 48f);
		
		View view = LayoutInflater.from(context).inflate(R.layout.discovery_popup_window_cut_btns_layout, null);
		setContentView(view);
		mLayout = (LinearLayout) view.findViewById(R.id.id_cut_popup_window_hole_layout);
		cutLayout = (LinearLayout) view.findViewById(R.id.id_cut_popup_window_btn_layout);
		
		arrowUp = view.findViewById(R.id.id_cut_popup_window_up_arrow);
		arrowDown = view.findViewById(R.id.id_cut_popup_window_down_arrow);
		
		setOutsideTouchable(true);
		setBackgroundDrawable(null);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Adds one row, or nothing at all if the listener is null. Returns this so calls can be
	 * chained before onDone.
	 */
	public CutPopupWindow addDatas(Context context, String title, View.OnClickListener listener){
		
		CutBtnItem item = CreateCutBtn(context, title, listener);
		if (item != null) {
			dataList.add(item);
		}
		return this;
	}
	
	/**
	 * Clears the container before re-adding every row, so calling it again after more addDatas
	 * calls does not duplicate rows. With an empty list nothing changes and isDone stays false.
	 */
	public CutPopupWindow onDone(){
		
		if (dataList.size() > 0) {
			
			cutLayout.removeAllViews();
			for (CutBtnItem item : dataList) {
				if (item != null) {
					cutLayout.addView(item.getBtnLayout());
				}
			}
			isDone = true;
		}
		return this;
	}
	
	public boolean isDone(){
		return isDone;
	}
	
	public View getView() {
		return cutLayout;
	}
	
	/**
	 * Measures before resetArrow because resetArrow reads the measured sizes. The popup is then
	 * shown at the returned x and y offsets from the anchor.
	 */
	public void setLocation(View v, boolean isToRight){
		
		mLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cutLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		arrowUp.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		int[] offset = resetArrow(isToRight, v);
		
		showAsDropDown(v, offset[0], offset[1]);
	}
	
	/**
	 * Returns the x and y offsets for showAsDropDown and switches which arrow is visible.
	 * isToRight chooses which side's free screen width limits the arrow position.
	 */
	public int[] resetArrow(boolean isToRight,View v){
		
		int[]offset = {0,0};
		
		int pWidth = mLayout.getMeasuredWidth();
		int pHeight = mLayout.getMeasuredHeight();
		
		int vWidth = v.getWidth();
		int vHeight = v.getHeight();
		
		int []location = new int[2];
		v.getLocationOnScreen(location);
		int vTop = location [1];
		int vLeft = location [0];
		
		// Centres the popup horizontally over the anchor; for example, a 100px anchor and a 300px
		// popup give (100 - 300) / 2 = -100.
		offset[0] = (vWidth - pWidth)/2;
		
		int arrow = arrowUp.getMeasuredWidth()/2;
		int marginLeft = 0;
		
		TLog.d(TAG, "pWidth = "+pWidth + " pHeight = "+pHeight+" vWidth = "
				+vWidth+" vHeight = "+vHeight+" vTop = "+vTop+"  arrow = "+arrow);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
		        LinearLayout.LayoutParams.WRAP_CONTENT); 
		// horizontal arrow position, depending on the space left beside the anchor
		if (isToRight) {

			int vToRight = SCREEN_WIDTH - vLeft;
			TLog.d(TAG, "vToRight = "+vToRight);
			if (pWidth <= vToRight) {
				marginLeft = pWidth / 2 - arrow;
			} else {
				// Example: on a 1080px screen, an anchor at left 900 that is 100 wide gives 180 of
				// room. A 300px popup with a half-arrow of 10 then gets 300 - 180 + 50 - 10 = 160.
				marginLeft = pWidth - vToRight + vWidth / 2 - arrow;
			}

		} else {

			if (pWidth <= vLeft + vWidth) {
				marginLeft = pWidth / 2 - arrow;
			} else {
				marginLeft = vWidth / 2 + vLeft - arrow;
			}
		}
		
		params.setMargins(marginLeft, 0, 0, 0); 
		
		// not enough room above the anchor below the title bar: show below it with the up arrow
		if (vTop - pHeight - TITLE_BAR_HEIGHT < 0) {
			
			// Example: an anchor top of 200, a popup height of 150 and a 144px title bar give 200
			// - 150 - 144 < 0, so the popup drops below the anchor.
			arrowUp.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.GONE);
			offset[1] = 0;
		} else {
			
			arrowUp.setVisibility(View.GONE);
			arrowDown.setVisibility(View.VISIBLE);
			// Lifts the popup by its own height plus the anchor's height so it sits above the
			// anchor, then adds back cutLayout's top position from its last layout.
			offset[1] = -(pHeight + vHeight - cutLayout.getTop());
		}
		return offset;
	}

	/**
	 * Updates every row whose current title equals oldTitle. Because that row's stored title
	 * becomes newTitle, a later change to the same row must pass newTitle as oldTitle. Rows with
	 * an empty title never match.
	 */
	public void changeBtnState(String oldTitle,String newTitle,Drawable drawable, int textColor,boolean clickable){
		
		for (CutBtnItem temItem : dataList) {
			
			temItem.onChange(oldTitle, newTitle, drawable, textColor, clickable);
		}
	}
	
	private CutBtnItem CreateCutBtn(Context context, String title, View.OnClickListener listener){
	
		CutBtnItem item = null;
		if(listener != null){
			item = new CutBtnItem();
			item.title = title;
			item.listener = listener;
			
			// Each row inflates its own view, and the listener goes on the whole row rather than
			// only on its text.
			item.btnLayout = View.inflate(context, R.layout.discovery_popup_window_item_layout, null);
			item.btnLayout.setOnClickListener(listener);
			
			item.textView = (TextView) item.btnLayout.findViewById(R.id.id_cut_popup_window_item_layout_title);
			item.textView.setText(title);
		}		
		return item;
	}
	
	class CutBtnItem{
		
		private View btnLayout;
		private String title;
		private View.OnClickListener listener;
		private TextView textView;
		
		public View getBtnLayout(){
			return btnLayout;
		}
		
		public void onChange(String oldTitle,String newTitle,Drawable drawable, int textColor,boolean clickable){		
			
			if (!TextUtils.isEmpty(title) && title.equals(oldTitle)) {
				textView.setTextColor(textColor);
				title = newTitle;
				textView.setText(newTitle);			
				btnLayout.setClickable(clickable);
			}
		}
	}	
}
