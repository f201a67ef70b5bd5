/*
 * Event with a voted flag, a label and an anchor view held only weakly.
 */
package com.taobao.trip.discovery.qwitter.detail.data.events;

import android.view.View;

import java.lang.ref.WeakReference;

public class VoteStateChangeEvent {
    private boolean voted;
    private String label;
    private WeakReference<View> anchorView;

    public boolean isVoted() {
        return voted;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns null when no reference exists or the view has already been garbage-collected.
     */
    public View getAnchorView() {
        return anchorView != null ? anchorView.get() : null;
    }
}
