// Stand-in for the TB refresh layout's footer base: a view that shows the load-more state.
package com.zenvelix.commonui.tbrefreshview;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class TBBaseLoadMoreFooter extends FrameLayout {

    public enum LoadMoreState {
        NONE, LOADING
    }

    public TBBaseLoadMoreFooter(Context context) {
        super(context);
    }

    public void changeToState(LoadMoreState newState) {
        onStateChanged(newState);
    }

    protected abstract void onStateChanged(LoadMoreState newState);
}
