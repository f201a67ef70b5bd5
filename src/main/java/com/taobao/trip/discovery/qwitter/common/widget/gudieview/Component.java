/*
 * Describes a view that a Guide places beside its highlight. getView builds the view, and the four
 * getters choose the side, alignment and extra shift Guide applies.
 */
package com.taobao.trip.discovery.qwitter.common.widget.gudieview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown by a Guide next to its highlighted target.
 * Anchor: 1 above the target, 2 below it. Fit position: 16 aligned to the target's start,
 * 32 to its end, 48 centred on it. The offsets move the view further, in px.
 */
public interface Component {

    View getView(LayoutInflater inflater, View target, Configuration configuration);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
