// Stand-in for the TB refresh layout's footer base: a view that shows the load-more state.
package com.zenvelix.commonui.tbrefreshview;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class TBBaseLoadMoreFooter extends FrameLayout {

    public enum LoadMoreState {
        NONE, LOADING
    }

    private LoadMoreState state = LoadMoreState.NONE;

    public TBBaseLoadMoreFooter(Context context) {
        super(context);
    }

    public LoadMoreState getCurrentState() {
        return state;
    }

    public void changeToState(LoadMoreState newState) {
        state = newState;
        onStateChanged(newState);
    }

    protected abstract void onStateChanged(LoadMoreState newState);
}
