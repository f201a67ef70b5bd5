/*
 * Backs a ListView or GridView of picked photos in which every cell is a square one third of the
 * screen wide less 40 dip, optionally followed by an "add" cell. getCount and getView both read
 * isAddMode, so the extra last cell exists only while add mode is on. Photo cells reuse a
 * PublishItemHolder kept in the view tag. Each delete button carries its row position in its own
 * tag, and btnDelListener hands that position to the registered OnDelPhotoListener, which must
 * then call delItem and refresh the list itself.
 */
package com.taobao.trip.discovery.qwitter.publish.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvelix.business.upload.PhotoModel;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePublishAdapter extends BaseAdapter {

	private ArrayList<PhotoModel> models;
	private LayoutInflater mFlater;
	private Context mContext;
	private Drawable placeholderDrawable;
	private boolean isAddMode = true;
	private int mImageViewWidth = 0;
	private boolean isShowClose = true;

	OnDelPhotoListener mDelListener;

	/**
	 * A null list is replaced by an empty one, so models is never null after construction; a
	 * non-null list is kept by reference, so outside edits show up here.
	 */
	public BasePublishAdapter(Context context, ArrayList<PhotoModel> models) {
		if (models == null) {
			this.models = new ArrayList<PhotoModel>();
		} else {
			this.models = models;
		}

		mFlater = LayoutInflater.from(context);
		mContext = context;
		// This runs after mContext is assigned because getImageViewWidth reads it.
		mImageViewWidth = getImageViewWidth();
		placeholderDrawable = mContext.getResources().getDrawable(
				R.drawable.discovery_default_topic_logo);
	}

	public void setOnDelPhotoListener(OnDelPhotoListener listener) {
		mDelListener = listener;
	}

	/**
	 * Returns false and leaves the list unchanged for an out-of-range position; it does not call
	 * notifyDataSetChanged.
	 */
	public boolean delItem(int position) {
		boolean isresult = false;
		if (position >= 0 && position < models.size()) {
			models.remove(position);
			isresult = true;
		}

		return isresult;

	}

	public void addItem(PhotoModel info) {
		if (models == null) {
			models = new ArrayList<PhotoModel>();
		}

		models.add(info);
	}

	public void addItems(List<PhotoModel> items) {
		models.addAll(items);
	}

	public ArrayList<PhotoModel> getItems() {
		return models;
	}

	@Override
	public int getCount() {
		// In add mode there is one more cell than there are photos: 4 photos give 5 cells, and the
		// fifth is the add button.
		return isAddMode() ? modelSize() + 1 : modelSize();
	}

	private int modelSize() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add cell, whose position equals the photo count.
		return models == null || position >= models.size() ? null : models
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PublishItemHolder holder = null;
		// The add cell is inflated fresh each time and gets no tag, so if it is later recycled
		// into a photo slot, the tag check below inflates a new photo layout instead of casting a
		// null holder.
		if (position == getCount() - 1 && isAddMode()) {
			convertView = mFlater.inflate(R.layout.discovery_item_feedback_pic_add, parent,
					false);
			resetImageViewWidth(convertView);
		} else {

			if (convertView == null || convertView.getTag() == null) {
				convertView = mFlater.inflate(R.layout.discovery_item_publish, null);
				holder = new PublishItemHolder();
				holder.deleteView = (ImageView) convertView
						.findViewById(R.id.discovery_cb_delete);
				holder.deleteView.setOnClickListener(btnDelListener);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.discovery_item_image);
				resetImageViewWidth(holder.imageView);
				convertView.setTag(holder);
			} else {
				holder = (PublishItemHolder) convertView.getTag();
			}

			setImageDrawable(models.get(position), holder.imageView);
			// Storing the current position on the button lets the shared click listener report the
			// row even after the view has been recycled.
			holder.deleteView.setTag(position);

		}

		return convertView;
	}
	public void clear() {
		models.clear();
	}

	/**
	 * Copies the entries into the existing list rather than adopting the caller's list, and
	 * ignores a null argument.
	 */
	public void update(List<PhotoModel> list) {
		if (list != null) {
			models.clear();
			for (PhotoModel model : list) {
				models.add(model);
			}

			notifyDataSetChanged();
		}
	}

	class PublishItemHolder {
		ImageView imageView;
		ImageView deleteView;
	}

	View.OnClickListener btnDelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mDelListener != null) {
				// The tag is the Integer set in getView, so only buttons bound there can be
				// clicked safely.
				int position = (Integer) v.getTag();
				mDelListener.onDel(position);
			}
		}
	};

	private void setImageDrawable(PhotoModel model, ImageView imageView) {

		// Loads the model's original path through Phenix into imageView, passing the shared
		// placeholder drawable to the chain.
		Phenix.a()
				.a(SchemeInfo.a(model.getOriginalPath()))
				.a(placeholderDrawable)
				.b(placeholderDrawable).a(imageView);
	}

	/**
	 * Example: on a 1080-pixel screen where 40 dip converts to 120 pixels, this gives (1080 - 120)
	 * / 3 = 320.
	 */
	private int getImageViewWidth() {
        return ((int) (UIUtils.getScreenWidth(mContext) - UIUtils
                .dip2px(mContext, 40.0F))) / 3;

	}

	/**
	 * Uses the view's existing layout params, so the view must already have them, which inflation
	 * supplies.
	 */
	private void resetImageViewWidth(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();

		params.height = mImageViewWidth;
		params.width = mImageViewWidth;
		view.setLayoutParams(params);

	}

	public boolean isAddMode() {
		return isAddMode;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must refresh for the add cell to
	 * appear or disappear.
	 */
	public void setAddMode(boolean isAddMode) {
		if (this.isAddMode != isAddMode) {

			this.isAddMode = isAddMode;
		}
	}

	public interface OnDelPhotoListener {
		public void onDel(int pisition);
	}

}
