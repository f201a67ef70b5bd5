// Stand-in for the TB refresh layout's default header: a line of text telling the pull state.
package com.zenvelix.commonui.tbrefreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class TBHeaderContainer extends TBHeaderBaseContainer {

    private final TextView text;

    public TBHeaderContainer(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text);
        onStateChanged(RefreshState.NONE);
    }

    @Override
    protected void onStateChanged(RefreshState newState) {
        text.setText(newState == RefreshState.REFRESHING ? "正在刷新"
                : newState == RefreshState.RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
    }
}
