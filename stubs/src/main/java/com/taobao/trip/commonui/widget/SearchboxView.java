// Stand-in for commonui's search box: an edit field and a text button on its right.
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchboxView extends LinearLayout {

    private EditText edit;
    private TextView right;

    public SearchboxView(Context context) {
        this(context, null);
    }

    public SearchboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setHint("搜索");
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = new TextView(context);
        right.setText("取消");
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        right.setPadding(pad, 0, pad, 0);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void requestSearchEditFouced() {
        edit.requestFocus();
    }

    public void setRightViewOnClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    public EditText getSearchEditText() {
        return edit;
    }
}
