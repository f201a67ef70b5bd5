/*
 * Fills a list view with topic rows from a list of TopicInfo. In my-follow mode each item's type
 * field picks a normal row, an empty-hint header or a recommendation section header; in other
 * modes every row is normal. Normal rows are recycled through a ViewHolder and carry their
 * position in a view tag, so a click listener set once can report the current position to
 * TimeLineOnItemClickListener. Header and section rows are inflated again each time they are
 * shown.
 */
package com.taobao.trip.discovery.qwitter.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.topic.model.TopicInfo;
import com.taobao.trip.discovery.util.UIDataTools;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineAdapter extends BaseAdapter {

    private static final String IMG_REQ_TAG = TimelineAdapter.class.getSimpleName();
    private boolean mIsMyFollow = false;
    protected Context mContext;
    protected List<TopicInfo> mDataSet;
    protected LayoutInflater mInflater;
    private TimelineAdapterWithSection.TimeLineOnItemClickListener mListener;
    /**
     * Pixel width read from the discovery_topic_item_face_width dimension when the adapter is
     * built.
     */
    private int mFaceWidth;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_SECTION = 2;

    public TimelineAdapter(Context context, TimelineAdapterWithSection.TimeLineOnItemClickListener listener) {
        this(context, null, false, listener);
    }


    public TimelineAdapter(Context context, List<TopicInfo> list, boolean isMyFollow,
                           TimelineAdapterWithSection.TimeLineOnItemClickListener listener) {
        mContext = context;
        mDataSet = list;
        mIsMyFollow = isMyFollow;
        mListener = listener;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFaceWidth = UIDataTools.getDimensionPixelSize(mContext, R.dimen.discovery_topic_item_face_width);
    }

    /**
     * Keeps the given list reference without copying; callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setDataSet(List<TopicInfo> mList) {
        mDataSet = mList;
    }


    @Override
    public int getCount() {
        return (mDataSet == null) ? 0 : mDataSet.size();
    }


    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so callers check getCount first, as the fragment's
        // onItemClick does.
        return mDataSet.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // In my-follow mode each TopicInfo.type must be 0, 1 or 2, because getViewTypeCount
        // reports 3 types there.
        return mIsMyFollow ? ((TopicInfo) getItem(position)).type : TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return mIsMyFollow ? 3 : 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.getItemViewType(position) == 0) {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.discovery_destination_cell, parent, false);
                convertView.setBackgroundResource(R.drawable.discovery_list_item_common_selector);
                // The listener is attached only when a row is inflated. It reads the position tag
                // at click time, so a recycled row reports the position of its current item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick((Integer) v.getTag(R.id.discovery_tag_position));
                        }
                    }
                });
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // The tag is reset on every bind, which keeps clicks on recycled views correct.
            convertView.setTag(R.id.discovery_tag_position, position);
            TopicInfo item = mDataSet.get(position);
            if (item != null) {
                String name = item.getDisplayName();
                // Falls back to the topic name when no display name is set.
                if (TextUtils.isEmpty(name)) {
                    name = item.getTopicName();
                }

                viewHolder.nameTV.setText(name);
                viewHolder.descTV.setText(item.desc);
                // Hides the divider on the last row only.
                if (position < mDataSet.size() - 1) {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.divider.setVisibility(View.GONE);
                }
                // Rows without an image URL show the discovery_default_topic_logo drawable.
                if (item != null && !TextUtils.isEmpty(item.getTopicImg())) {
                    viewHolder.faceImage.setImageUrl(item.getTopicImg());
                } else {
                    viewHolder.faceImage.setImageUrl(SchemeInfo.a(R.drawable.discovery_default_topic_logo));
                }
                // Tags the row for exposure tracking with the position appended to the spm value,
                // so position 4 gives "spm:181.8952112.topic_item_click.4".
                Map<String, String> utParams = new HashMap<>(1);
                utParams.put("spm", "spm:181.8952112.topic_item_click." + position);
                UTAnalytics.getInstance().getDefaultTracker().setExposureTag(viewHolder.itemView, "topic_item_click", String.valueOf(position), utParams);
            }
        } else if (this.getItemViewType(position) == TYPE_HEADER) {
            // Header and section rows ignore convertView and are inflated without a parent each
            // time.
            convertView = mInflater.inflate(R.layout.discovery_topic_list_empty_hint_item, null, false);
        } else if (this.getItemViewType(position) == TYPE_SECTION) {
            convertView = mInflater.inflate(R.layout.discovery_destination_list_section_item, null, false);
            TextView nameTV = (TextView) convertView.findViewById(R.id.section_name);
            nameTV.setText("为你推荐以下话题 ");
        }
        return convertView;
    }

    public static class ViewHolder {
        ZenvelixImageView faceImage;
        TextView nameTV;
        TextView descTV;
        View divider;
        View itemView;

        public ViewHolder(View view) {
            nameTV = (TextView) view.findViewById(R.id.discovery_tv_destination_cell_name);
            descTV = (TextView) view.findViewById(R.id.discovery_tv_destination_cell_hot);
            faceImage = (ZenvelixImageView) view.findViewById(R.id.discovery_iv_destination_cell_face);
            divider = view.findViewById(R.id.header_div);
            itemView = view;
        }
    }
}
