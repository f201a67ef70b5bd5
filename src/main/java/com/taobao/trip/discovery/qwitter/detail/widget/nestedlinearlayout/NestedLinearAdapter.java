/*
 * Supplies NestedLinearLayout with a data list and an item layout id. The layout inflates that id
 * for each new slot, wraps the view through getHolderInstance, and calls onBind with the item's
 * position in the list.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout;

import android.view.View;

import java.util.List;

/**
 * <pre>
 * 类描述：NestedLinearLayout的Adapter
 * </pre>
 */
public abstract class NestedLinearAdapter<T, K extends NestedLinearViewHolder> {
    private List<T> dataList;
    private int mItemLayoutId;

    public NestedLinearAdapter(List<T> dataList, int itemLayoutId) {
        this.dataList = dataList;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void onBind(int position, K holder);

    public abstract NestedLinearViewHolder getHolderInstance(View converView);

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public int getItemLayoutId() {
        return mItemLayoutId;
    }
}
