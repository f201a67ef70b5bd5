/*
 * Stacks a circular avatar that fills the frame with an 8 dp circular badge pinned to its
 * bottom-right corner. Every constructor builds both children, and setImageUrl loads or hides each
 * one independently from its own URL.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.trip.commonui.util.UIUtils;

public class DiscoveryHeaderView extends FrameLayout {
    Context mContext;
    CircleZenvelixImageView headerView;
    CircleZenvelixImageView flagView;

    public DiscoveryHeaderView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DiscoveryHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DiscoveryHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        headerView = new CircleZenvelixImageView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(headerView, params);
        flagView = new CircleZenvelixImageView(mContext);
        // The badge size is converted from 8 dp to pixels, so it keeps its physical size across
        // screen densities.
        int dip2px = UIUtils.dip2px(8);
        FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(dip2px, dip2px);
        // FrameLayout params are needed here so gravity can place the badge in the corner; the
        // avatar uses plain params and fills the frame.
        flagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(flagView, flagParams);
    }

    public void setImageUrl(String picurl_avatar, String picurl_azlan_mark) {
        if (headerView != null) {
            // A null or empty URL hides the view with GONE; e.g. setImageUrl("a", null) shows the
            // avatar and removes the badge.
            if(!TextUtils.isEmpty(picurl_avatar)){
                headerView.setImageUrl(picurl_avatar);
                headerView.setVisibility(VISIBLE);
            }else{
                if(TextUtils.isEmpty(picurl_avatar)){
                    headerView.setVisibility(GONE);
                }

            }

        }
        if (flagView != null) {
            if(!TextUtils.isEmpty(picurl_azlan_mark)){
                flagView.setImageUrl(picurl_azlan_mark);
                flagView.setVisibility(VISIBLE);
            }else{
                if(TextUtils.isEmpty(picurl_azlan_mark)){
                    flagView.setVisibility(GONE);
                }
            }

        }
    }

}
