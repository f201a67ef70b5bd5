// Stand-in for the TB refresh layout's default footer: a line of text while more is loading.
package com.zenvelix.commonui.tbrefreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class TBLoadMoreFooterView extends TBBaseLoadMoreFooter {

    private final TextView text;

    public TBLoadMoreFooterView(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }

    @Override
    protected void onStateChanged(LoadMoreState newState) {
        text.setText(newState == LoadMoreState.LOADING ? "加载中..." : "");
    }
}
