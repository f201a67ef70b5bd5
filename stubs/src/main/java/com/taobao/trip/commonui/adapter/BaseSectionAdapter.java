// Stand-in for commonui's sectioned list adapter: each section is a header row followed by its
// rows, flattened for a ListView.
package com.taobao.trip.commonui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSectionAdapter extends BaseAdapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    public BaseSectionAdapter(Context context) {
    }

    public abstract int getSectionCount();

    public abstract int getCount(int section);

    protected abstract Object getItem(int section, int row);

    public abstract View getSectionView(View convertView, int section);

    protected abstract View getItemView(View convertView, int section, int row);

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getCount(s);
        }
        return count;
    }

    /** {section, row}, row -1 for the section's header. */
    private int[] locate(int position) {
        for (int s = 0; s < getSectionCount(); s++) {
            if (position == 0) {
                return new int[]{s, -1};
            }
            position--;
            if (position < getCount(s)) {
                return new int[]{s, position};
            }
            position -= getCount(s);
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionView(convertView, at[0]) : getItemView(convertView, at[0], at[1]);
    }
}
