/*
 * Shows a drop-down list of filter options under an anchor view, with a tinted backdrop that fades
 * in and dismisses the popup when tapped. The constructor builds the content once; setOptions
 * loads titles into the inner adapter. showPopupWindow either shows the popup and marks the given
 * row, or, if already showing, fades out and dismisses. A row tap marks that row, reports its
 * position to OnOptionsSelectListener, and then dismisses.
 */
package com.taobao.trip.discovery.qwitter.square.parter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow extends PopupWindow {

    private Context mContext;
    private View mBlurView;

    private LayoutInflater mInflater;

    private FilterAdapter mAdapter;

    private AlphaAnimation mAnimIn;
    private AlphaAnimation mAnimOut;

    private OnOptionsSelectListener mOptionsSelectListener;

    public FilterPopupWindow(Context context) {
        super(context);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        initPopupWindow();
    }

    public void setOnOptionSelectListener(OnOptionsSelectListener listener) {
        mOptionsSelectListener = listener;
    }

    public void setOptions(List<String> titles) {
        mAdapter.updateData(titles);
    }

    private void initPopupWindow() {
        View view = mInflater.inflate(R.layout.discovery_layout_filter_options, null);
        mBlurView = view.findViewById(R.id.discovery_blur_view);
        mBlurView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.discovery_list_view);
        mAdapter = new FilterAdapter(mContext);
        listView.setAdapter(mAdapter);

        // Order matters: the adapter marks the row, the listener is notified, then dismiss runs,
        // so the listener sees the pick before any dismiss listener fires.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.updateSelection(position);
                if (mOptionsSelectListener != null) {
                    mOptionsSelectListener.onSelect(position);
                }
                dismiss();
            }
        });

        // A transparent selector hides the press highlight; the check mark alone shows the
        // selection.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        // Being focusable and outside-touchable with a non-null background lets outside touches
        // and the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x04000000));

        mAnimIn = new AlphaAnimation(0.0f, 1.0f);
        mAnimIn.setDuration(300);

        mAnimOut = new AlphaAnimation(1.0f, 0.0f);
        mAnimOut.setDuration(300);
    }

    public void showPopupWindow(View anchor, int selected) {

        if (!isShowing()) {

            // Below API 24 the popup drops down with an x offset of half the anchor's layout
            // width: 600 gives 300, and MATCH_PARENT (-1) gives 0 by integer division. From API 24
            // it is placed at screen x 0, with y at the anchor's on-screen top plus its height.
            if (Build.VERSION.SDK_INT < 24) {
                showAsDropDown(anchor, anchor.getLayoutParams().width / 2 , 0);
            } else {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                showAtLocation(anchor, 0, 0, location[1] + anchor.getHeight());
            }

            // The row is marked after showing; the adapter redraws only if the index is below the
            // option count.
            mAdapter.updateSelection(selected);
            mBlurView.startAnimation(mAnimIn);
        } else {
            // The fade-out starts and dismiss is called immediately after it.
            mBlurView.startAnimation(mAnimOut);
            dismiss();
        }
    }

    public interface OnOptionsSelectListener {
        void onSelect(int position);
    }

    private class FilterAdapter extends BaseAdapter {

        /**
         * Filled in place by updateData; a null titles list would throw from addAll.
         */
        private List<String> arrays = new ArrayList<>();
        private Context context;
        /**
         * Starts at 0 and changes only through updateSelection, which ignores positions at or
         * beyond the list size.
         */
        private int selected;

        public FilterAdapter(Context context) {
            this.context = context;
        }

        private void updateSelection(int position) {
            if (arrays != null && position < arrays.size()) {
                this.selected = position;
                notifyDataSetChanged();
            }
        }

        private void updateData(List<String> titles) {
            arrays.clear();
            arrays.addAll(titles);
        }

        @Override
        public int getCount() {
            return arrays == null ? 0 : arrays.size();
        }

        @Override
        public Object getItem(int i) {
            // An out-of-range index yields an empty string instead of throwing.
            return (arrays == null || i >= arrays.size()) ? "" : arrays.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.discovery_layout_filter_item, viewGroup, false);
            }

            TextView textView = (TextView) ViewHolder.get(view, R.id.tv_option_name);
            textView.setText((String) getItem(i));

            View checkMark = ViewHolder.get(view, R.id.iv_select);
            // Both branches set visibility because recycled row views keep the previous row's
            // check-mark state.
            if (i != selected) {
                checkMark.setVisibility(View.GONE);
            } else {
                checkMark.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
