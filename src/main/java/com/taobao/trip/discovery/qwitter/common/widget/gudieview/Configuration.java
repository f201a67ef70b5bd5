/*
 * Package-private fields written by GuideBuilder's setters and read by Guide when it shows, draws
 * and handles touches. The defaults here apply to any setting that was never set.
 */
package com.taobao.trip.discovery.qwitter.common.widget.gudieview;

import android.view.View;

/**
 * The settings of one guide, filled by GuideBuilder.
 */
public class Configuration {
    View mTargetView;
    /** Alpha (0-255) of the dark layer. */
    int mAlpha = 150;
    /** Corner radius of the highlight in px. */
    int mCorner;
    /** Space around the target inside the highlight, in px. */
    int mPadding;
    /** 1 draws a circle, any other value a rounded rectangle. */
    int mGraphStyle;
    int mPosition;
    /** Shift of the highlight, in px. */
    int mOffset;
    /** When true, touches reach the target through the highlight. */
    boolean mOverlayTarget;
    /**
     * -1 means no exit animation; any other value is an animation resource that Guide loads on
     * dismiss.
     */
    int mExitAnimationId = -1;
    /** When true, a touch anywhere dismisses; else only a touch on the highlight does. */
    boolean mAutoDismiss = true;
}
