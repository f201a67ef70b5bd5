/*
 * Shows rows grouped under named sections on top of BaseSectionAdapter. setDataSet gives every
 * section name the same list of items, and all counts and lookups go from the section index
 * through mSectionList to mDataSet. setDataSet must therefore run before any count, item or view
 * call. Rows show fixed text built from the section and row index, and clicks report the row
 * position to TimeLineOnItemClickListener. getPosition turns a section index into a flat position
 * that counts one header per section plus its rows.
 */
package com.taobao.trip.discovery.qwitter.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.commonui.adapter.BaseSectionAdapter;
import com.taobao.trip.discovery.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineAdapterWithSection extends BaseSectionAdapter {

    protected Context mContext;
    protected List<String> mSectionList;
    protected Map<String, List<String>> mDataSet;
    protected LayoutInflater mInflater;
    private TimeLineOnItemClickListener mListener;
    private OnDataLoadedListener mOnDataLoadedListener;


    public TimelineAdapterWithSection(Context context, TimeLineOnItemClickListener listener) {
        super(context);
        this.mContext = context;
        mListener = listener;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataSet(List<String> list, List<String> sectionList) {
        // The map is rebuilt on each call. Every section key points to the same list, so each
        // section has list.size() rows, and duplicate section names collapse into one key.
        mDataSet = new HashMap<>();

        for (int i = 0; i < sectionList.size(); i++) {
            mDataSet.put(sectionList.get(i), list);
        }
        // The listener gets the new section list before mSectionList is assigned, so adapter calls
        // made from the listener still see the previous sections.
        if (mOnDataLoadedListener != null) {
            mOnDataLoadedListener.onDataLoaded(sectionList);
        }

        mSectionList = sectionList;
    }

    /**
     * Looks up the section's list by name; an index outside mSectionList fails inside List.get.
     */
    public int getCount(int section) {
        return mDataSet.get(mSectionList.get(section)).size();
    }


    protected Object getItem(int section, int row) {
        return mDataSet.get(mSectionList.get(section)).get(row);
    }


    public long getItemId(int position) {
        return 0;
    }


    public int getSectionCount() {
        return mSectionList.size();
    }


    public View getSectionView(View convertView, int section) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.discovery_destination_list_section_item, null);
        }
        TextView nameTV = (TextView) convertView.findViewById(R.id.section_name);
        nameTV.setText(mSectionList.get(section));
        return convertView;
    }

    /**
     * Recycles rows through the ViewHolder kept in the view tag. The click listener is set only on
     * inflation and reads the position tag set below at click time.
     */
    protected View getItemView(View convertView, final int section, final int position) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.discovery_topics_list_item, null, false);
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
        // Stores the row index within its section, not a flat index, and that index is what
        // onItemClick receives.
        convertView.setTag(R.id.discovery_tag_position, position);
        viewHolder.mNameTV.setText("#旅行的意义#" + section + position);
        viewHolder.mDescTV.setText((position % 2 == 0) ? "那些旅途中的瞬间" : "18个字后18个字后18个字后18个字后18个字后18个字后个字后18个字后18个字后18个字后18个字后18个字后");
        if (position < mDataSet.size() - 1) {
            viewHolder.mDiv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDiv.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Returns 0 for section 0 and for any index outside the section list. Otherwise it adds one
     * header plus the row count of each earlier section. For sections of 3, 5 and 2 rows,
     * getPosition(2) gives (1+3)+(1+5) = 10.
     */
    public int getPosition(int position) {
        if (position <= 0 || position >= mSectionList.size())
            return 0;
        int count = 0;
        String section;
        List subItemList;
        for (int i = 0; i < position; i++) {
            count++;
            section = mSectionList.get(i);
            subItemList = mDataSet.get(section);
            count += subItemList.size();
        }
        return count;
    }


    /**
     * Looks up every row field once per inflated view; only the name, description and divider are
     * set by getItemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTV;

        TextView mReadNumTV;

        TextView mDescTV;

        ImageView mPicIV;

        TextView mReplyNumTV;

        View mDiv;

        public ViewHolder(View itemView) {
            super(itemView);

            mNameTV = (TextView) itemView.findViewById(R.id.topic_name_tv);
            mDescTV = (TextView) itemView.findViewById(R.id.topic_desc_tv);
            mReadNumTV = (TextView) itemView.findViewById(R.id.topic_read_num_tv);
            mReplyNumTV = (TextView) itemView.findViewById(R.id.topic_reply_num_tv);
            mPicIV = (ImageView) itemView.findViewById(R.id.topic_pic_iv);
            mDiv = itemView.findViewById(R.id.topic_div);
        }
    }

    public void setOnDataLoadedListener(OnDataLoadedListener listener) {
        mOnDataLoadedListener = listener;
    }

    public interface OnDataLoadedListener {
        void onDataLoaded(List<String> sectionList);
    }

    /**
     * Receives the position stored in a clicked row's tag. TimelineAdapter sends a flat list
     * position, while this adapter sends the row index within its section.
     */
    public interface TimeLineOnItemClickListener {
        public void onItemClick(int position);
    }
}
