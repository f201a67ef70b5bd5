// Stand-in for the host's tag adapter: the items of a FilggyAutoTagView and the view of each.
package com.zenvelix.commonui.tagview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTagAdapter<T> {

    protected LayoutInflater mInflater;
    private List<T> datas = new ArrayList<>();
    private FilggyAutoTagView tagView;

    public BaseTagAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract View getView(View convertView, int position, View parent);

    /** Replaces the items and rebuilds the tag view. */
    public void setDatas(List<T> list) {
        datas = list != null ? list : new ArrayList<T>();
        notifyDataSetChangedInternal();
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataSetChangedInternal() {
        if (tagView != null) {
            tagView.refresh();
        }
    }

    void attach(FilggyAutoTagView view) {
        tagView = view;
    }
}
