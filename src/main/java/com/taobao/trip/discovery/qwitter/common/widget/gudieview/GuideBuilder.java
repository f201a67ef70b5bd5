/*
 * A fluent builder: each setter writes straight into one Configuration and returns this,
 * components are collected in order, and createGuide hands both to a new Guide. The Configuration
 * object itself is passed on, not copied, so a setter called after createGuide also changes guides
 * already created. The component list is copied.
 */
package com.taobao.trip.discovery.qwitter.common.widget.gudieview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Guide: a dark layer over the activity with a hole over the target view and the
 * components placed around it.
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    private final Configuration mConfiguration = new Configuration();
    private final List<Component> mComponents = new ArrayList<Component>();
    private OnVisibilityChangedListener mListener;

    /**
     * Required, because Guide.show does nothing without a target.
     */
    public GuideBuilder setTargetView(View view) {
        mConfiguration.mTargetView = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        mConfiguration.mAlpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        mConfiguration.mCorner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        mConfiguration.mPadding = padding;
        return this;
    }

    /**
     * 1 selects a circle; any other value selects a rounded rectangle.
     */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        mConfiguration.mGraphStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetPosition(int position) {
        mConfiguration.mPosition = position;
        return this;
    }

    public GuideBuilder setHighTargetOffset(int offset) {
        mConfiguration.mOffset = offset;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlay) {
        mConfiguration.mOverlayTarget = overlay;
        return this;
    }

    /**
     * -1, the default, means no exit animation.
     */
    public GuideBuilder setExitAnimationId(int id) {
        mConfiguration.mExitAnimationId = id;
        return this;
    }

    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        mConfiguration.mAutoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        // Components are placed in the order added, so later ones are drawn over earlier ones.
        mComponents.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(mConfiguration, new ArrayList<Component>(mComponents), mListener);
    }
}
