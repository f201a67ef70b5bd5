/*
 * Turns a list of stop names into tag views for BaseTagAdapter, with one view for each stop
 * string.
 */
package com.taobao.trip.discovery.qwitter.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.zenvelix.commonui.tagview.BaseTagAdapter;

/**
 * The stops of a group trip line, one tag each.
 */
public class TogetherLineAdapter extends BaseTagAdapter<String> {

    public TogetherLineAdapter(Context context) {
        super(context);
    }

    public View getView(View convertView, int position, View parent) {
        // A recycled view is reused as is; otherwise a new one is inflated with no parent, and the
        // cast below needs the layout's root to be a TextView.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.discovery_post_route_item, null);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
