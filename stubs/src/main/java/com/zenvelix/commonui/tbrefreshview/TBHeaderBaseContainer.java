// Stand-in for the TB refresh layout's header base: a view that shows the pull state.
package com.zenvelix.commonui.tbrefreshview;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class TBHeaderBaseContainer extends FrameLayout {

    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public TBHeaderBaseContainer(Context context) {
        super(context);
    }

    public void changeToState(RefreshState newState) {
        onStateChanged(newState);
    }

    protected abstract void onStateChanged(RefreshState newState);
}
