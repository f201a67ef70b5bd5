/*
 * Shows a timeline item with the dynamic item layout and adds a tag icon, found by the btnTop id,
 * on top of the base item. inflateView must run before bindingData, because bindingData sets the
 * icon's visibility and image URL and then hands the rest of the binding to the superclass.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic.widget;

import android.content.Context;
import android.view.View;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.widget.TimelineItemView;

public class TimelineItemViewTop extends TimelineItemView {

	public TimelineItemViewTop(Context context,TripBaseFragment fragment) {
		super(context,fragment);
	}
	
	@Override
	public int inflateViewId() {
		return R.layout.discovery_as_item_timeline_dynamic;
	}
	
	@Override
	public void bindingData(View view, StatusContent status, int position) {
		// Every branch sets the icon's visibility, so each binding leaves it matching the current
		// status. It is shown only when attrs exist and hold a non-blank tag icon URL.
		if(status.getAttrs() != null){
			String tagIconUrl = status.getAttrs().getTagIconUrl();
			if(!StringUtils.isBlank(tagIconUrl)){
				tagIcon.setVisibility(View.VISIBLE);
				tagIcon.setImageUrl(tagIconUrl);
			}else{
				tagIcon.setVisibility(View.GONE);
			}
		}else{
			tagIcon.setVisibility(View.GONE);
		}
		super.bindingData(view, status, position);
	}
	
	private ZenvelixImageView tagIcon;
	@Override
	public void inflateView(View view){
		// The superclass inflates first, then tagIcon is looked up. tagIcon stays null until this
		// runs, and bindingData relies on it.
		super.inflateView(view);
		tagIcon =  (ZenvelixImageView) view.findViewById(R.id.btnTop);
	}
}
