// Stand-in for commonui's circle pull-down header: a spinner and a line of text telling the pull
// state, shown at the pulled height.
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.trip.commonui.util.UIUtils;

public class FeatureCircleRefreshHeader extends RefreshViewLayout.BasePullRefreshView {

    private ProgressBar spinner;
    private TextView text;

    public FeatureCircleRefreshHeader(Context context) {
        super(context);
    }

    @Override
    protected View getPullRefreshView() {
        LinearLayout view = new LinearLayout(getActivity());
        view.setGravity(Gravity.CENTER);
        spinner = new ProgressBar(getActivity());
        spinner.setVisibility(View.GONE);
        int size = UIUtils.dip2px(getActivity(), 24);
        view.addView(spinner, new LinearLayout.LayoutParams(size, size));
        text = new TextView(getActivity());
        text.setText("下拉刷新");
        view.addView(text);
        mContentViewHeight = UIUtils.dip2px(getActivity(), 60);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    protected int getClipHeight() {
        return getContentView().getLayoutParams().height;
    }

    @Override
    protected void setClipHeight(int clipHeight) {
        ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
        lp.height = clipHeight;
        getContentView().setLayoutParams(lp);
    }

    @Override
    protected void onStateChanged(RefreshViewLayout.PullRefreshState oldState, RefreshViewLayout.PullRefreshState newState) {
        spinner.setVisibility(newState == RefreshViewLayout.PullRefreshState.REFRESHING ? View.VISIBLE : View.GONE);
        text.setText(newState == RefreshViewLayout.PullRefreshState.REFRESHING ? "正在刷新"
                : newState == RefreshViewLayout.PullRefreshState.RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
    }
}
