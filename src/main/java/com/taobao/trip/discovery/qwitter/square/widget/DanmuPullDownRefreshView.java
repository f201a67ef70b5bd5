/*
 * Provides a pull-down header for RefreshViewLayout. The header is revealed by moving its top
 * padding, and a center image is scaled as it is pulled while the "next" mode is on.
 * getPullRefreshView inflates and measures the header and starts it almost hidden. The trigger
 * height is the main layout's height, recorded once after its first layout. When the state becomes
 * REFRESHING with the header pulled to within 50dp of its full height, the DoPullEvent listener is
 * called. setToNextVisible swaps between the next view and the logo, and it works whether it is
 * called before or after inflation.
 */
package com.taobao.trip.discovery.qwitter.square.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.discovery.R;

public class DanmuPullDownRefreshView extends RefreshViewLayout.BasePullRefreshView {
    /**
     * Chooses between the next view and the logo, and decides whether setClipHeight scales the
     * center image.
     */
    private boolean toNextVisible = false;
    private View nextView;
    private ImageView centerImage;
    private DoPullEvent pullListener;

    public interface DoPullEvent {
        public void onPullEvent();
    }

    public DanmuPullDownRefreshView(Context ctx, DoPullEvent listener) {
        super(ctx);
        this.context = ctx;
        this.pullListener = listener;
    }

    /**
     * Gives the visible header height. For example, a header 200 tall with top padding -150 gives
     * 50.
     */
    @Override
    protected int getClipHeight() {
        return getContentView().getPaddingTop() + getContentHeight();
    }

    @Override
    protected final void setClipHeight(int clipHeight) {
        // A clip below the full height hides the rest above the top; for example, clip 50 of 200
        // gives padding -150. Any larger clip gives 0, so the header never stretches.
        int top = clipHeight <= getContentHeight() ? clipHeight - getContentHeight() : 0;
        getContentView().setPadding(0, top, 0, 0);

        // Scale is the share of the header shown, capped at 1; for example, clip 100 of 200 gives
        // 0.5.
        float scale = (float) clipHeight / (float) getContentHeight();
        scale = scale >= 1f ? 1f : scale;
        if (toNextVisible) {

            ViewHelper.setScaleX(centerImage, scale);
            ViewHelper.setScaleY(centerImage, scale);
        }
    }

    @Override
    protected float getPullRatio() {
        return 2.6f;
    }

    private int mainLayoutHeight;
    private ImageView logoImage;

    @Override
    protected View getPullRefreshView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.discovery_danmu_refresh_pull_head, null);
        UIUtils.measureView(contentView);
        mContentViewHeight = contentView.getMeasuredHeight();
        // Starts the header hidden except for the base clip height. For example, height 200 with a
        // base clip of 0 gives padding -200.
        contentView.setPadding(0, -(getContentHeight() - getBaseClipHeight()), 0, 0);
        contentView.invalidate();

        nextView = contentView.findViewById(R.id.tonext);
        centerImage = (ImageView) contentView.findViewById(R.id.center);

        nextView.setVisibility(toNextVisible ? View.VISIBLE : View.INVISIBLE);

        headerTopView = contentView.findViewById(R.id.danmu_pull_header_top);
        mainLayout = contentView.findViewById(R.id.discovery_layout_main);
        logoImage = (ImageView) contentView.findViewById(R.id.discovery_image_refresh_logo);
        headerTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                headerTopView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Records the main layout's height after its first layout and then unregisters. Until that
        // happens, getTriggerHeight returns 0.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mainLayoutHeight = mainLayout.getHeight();
                mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return contentView;
    }

    private Context context;

    private View headerTopView;

    private View mainLayout;

    @Override
    protected int getTriggerHeight() {
        return mainLayoutHeight;
    }

    @Override
    protected void onStateChanged(RefreshViewLayout.PullRefreshState oldState, RefreshViewLayout.PullRefreshState newState) {
        switch (newState) {
            case REFRESHING:
                // Converts 50dp to pixels with rounding; at density 3 this gives 150.5. With a
                // header 600 tall, the listener then fires only when the clip is at least 449.5.
                // States other than REFRESHING are ignored.
                float margin = 50 * context.getResources().getDisplayMetrics().density + 0.5f;
                if (getClipHeight() >= getContentHeight() - margin) {
                    pullListener.onPullEvent();
                }
                break;
        }
    }

    /**
     * The views exist only after getPullRefreshView, hence the null checks. Before that, the
     * stored flag is applied when the header is inflated.
     */
    public void setToNextVisible(boolean visible) {
        this.toNextVisible = visible;
        if (nextView != null) {
            nextView.setVisibility(this.toNextVisible ? View.VISIBLE : View.INVISIBLE);
        }
        if (logoImage != null) {
            logoImage.setVisibility(this.toNextVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

}
