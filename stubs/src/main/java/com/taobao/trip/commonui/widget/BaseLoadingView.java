// Stand-in for commonui's loading view: an indeterminate ProgressBar, small or normal size.
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BaseLoadingView extends ProgressBar {

    public enum LoadingMode {
        DEFAULT, SMALL
    }

    public BaseLoadingView(Context context) {
        super(context);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingMode(LoadingMode mode) {
        float scale = mode == LoadingMode.SMALL ? 0.5f : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
