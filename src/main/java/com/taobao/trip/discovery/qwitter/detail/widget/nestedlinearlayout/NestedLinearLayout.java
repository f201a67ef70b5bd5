/*
 * Lays items out horizontally from a NestedLinearAdapter, keeping one view holder per position in
 * mCachedViews so that later refreshes rebind existing views instead of inflating new ones.
 * refreshUI either rebuilds all children from the cache or, in insert mode, keeps the current
 * children, trims any beyond the data size and appends only the new ones.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;

import java.util.ArrayList;

/**
 * <pre>
 * 类描述：横向排列、复用ViewHolder的LinearLayout
 * </pre>
 */
public class NestedLinearLayout extends LinearLayout {
    public static final String TAG = "NestedLinearLayout";
    private NestedLinearAdapter mAdapter;
    /**
     * Indexed by data position: holder i is bound to item i and is reused on each refresh until
     * clearAllViews empties the list.
     */
    ArrayList<NestedLinearViewHolder> mCachedViews;

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedLinearLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mCachedViews = new ArrayList<>();
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(NestedLinearAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * @param forAdjustInsert true:在最后插入一个新的Item；false：global refresh signal
     */
    public void refreshUI(boolean forAdjustInsert) {
        // A null adapter or an empty list drops all children but keeps the cached holders, so a
        // later refresh rebinds them.
        if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getDataList())) {
            removeAllViews();
            return;
        }
        if (!forAdjustInsert) {
            removeAllViews();
        }
        // Only reachable in insert mode, since a full refresh has just removed every child. For
        // example, 5 children and 3 items remove children 3 and 4 and trim the cache to 3 holders.
        if (mAdapter.getDataList().size() < getChildCount()) {
            removeViews(mAdapter.getDataList().size(), getChildCount() - mAdapter.getDataList().size());
            if (!CollectionUtils.isEmpty(mCachedViews)) {
                while (mCachedViews.size() > mAdapter.getDataList().size()) {
                    mCachedViews.remove(mCachedViews.size() - 1);
                }
            }

        }

        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
            NestedLinearViewHolder holder;
            if (mCachedViews.size() - 1 >= i) {
                holder = mCachedViews.get(i);
            } else {
                // Inflating with this as root but not attached gives the view LinearLayout params.
                // It is attached below, once bound.
                holder = mAdapter.getHolderInstance(LayoutInflater.from(getContext()).inflate(mAdapter.getItemLayoutId(), this, false));
                mCachedViews.add(holder);
            }
            mAdapter.onBind(i, holder);
            //调整插入
            if (holder.getConverView().getParent() == null) {
                addView(holder.getConverView(), getChildCount());
                TLog.d(TAG, "add view : " + getChildCount());
            }

        }
        if (!forAdjustInsert) {
            requestLayout();
        }
    }

    public void clearAllViews() {
        mCachedViews.clear();
        removeAllViews();
    }

    public ArrayList<NestedLinearViewHolder> getCachedHolder() {
        return mCachedViews;
    }





}
