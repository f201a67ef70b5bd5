/*
 * Adds two things to the base photo grid: it forces each delete button visible, and in video mode
 * it overlays a centered video icon on every cell. Its two view types, 0 and 1, depend only on the
 * isVideo flag. setIsVideo does not refresh the list, so callers must notify afterwards.
 */
package com.taobao.trip.discovery.qwitter.publish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvelix.business.upload.PhotoModel;
import com.taobao.trip.discovery.R;

import java.util.ArrayList;

public class SquarePublishAdapter extends BasePublishAdapter {
	private boolean isVideo = false;
	private static int TYPE_VIDEO = 0;
	private static int TYPE_IMAGE = 1;

	private Context mContext;

	public SquarePublishAdapter(Context context, ArrayList<PhotoModel> models) {
		super(context, models);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View resultView = super.getView(position, convertView, parent);
		// The add cell from the base class has no delete button, so the lookup can return null and
		// is checked first.
		if (resultView.findViewById(R.id.discovery_cb_delete) != null) {
			resultView.findViewById(R.id.discovery_cb_delete).setVisibility(View.VISIBLE);
		}
		if (getItemViewType(position) == TYPE_VIDEO) {
			// Casting to ViewGroup and adding with RelativeLayout params assumes the inflated cell
			// root is a RelativeLayout, so the icon is centered over the image.
			ImageView videoIconView = new ImageView(mContext);
			videoIconView
					.setImageResource(R.drawable.discovery_video_thub);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			((ViewGroup) resultView).addView(videoIconView, params);

		}
		return resultView;
	}

	public void setIsVideo(boolean iva) {
		isVideo = iva;
	}

	public boolean isVideo() {
		return isVideo;
	}

	@Override
	public int getViewTypeCount() {
		// Android requires each getItemViewType result to lie between 0 and this count minus 1,
		// which TYPE_VIDEO (0) and TYPE_IMAGE (1) satisfy.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		if (isVideo) {
			return TYPE_VIDEO;
		} else {
			return TYPE_IMAGE;
		}

	}

}
