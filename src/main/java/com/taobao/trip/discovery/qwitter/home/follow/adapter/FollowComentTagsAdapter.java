/*
 * Supplies tag views for a tag list, each one showing a single String item as the text of an
 * inflated TextView.
 */
package com.taobao.trip.discovery.qwitter.home.follow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.taobao.trip.discovery.R;

public class FollowComentTagsAdapter extends BaseTagAdapter<String> {

    public FollowComentTagsAdapter(Context context) {
        super(context);
    }

    /**
     * A given convertView is reused; a new view is inflated only when none is passed in, and its
     * holder is stored as the view's tag.
     */
    public View getView(View convertView, int position, View parent) {
        ViewHolder2 viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.discovery_follow_comment_tags_item, null);
            viewHolder = new ViewHolder2();
            // The layout's root view must itself be a TextView, or this cast fails.
            viewHolder.textView = (TextView) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // Reused views are forced visible, whatever visibility they had before.
        convertView.setVisibility(View.VISIBLE);

        String tag = getItem(position);
        viewHolder.textView.setText(tag);

        return convertView;
    }

    class ViewHolder2 {
        TextView textView;
    }
}
