/*
 * Drives the title bar over the detail header as the DetailHeaderView's y moves from 0 to -200.
 * The bar background fades in while the left and right items first fade out. They then switch from
 * white icons with backdrop views to dark grey icons without them, and fade back in.
 * layoutDependsOn fills the cached subview fields, onDependentViewChanged reads the header
 * position and picks a style, and changeTitleForScroll applies that style through the cached
 * fields.
 */
package com.taobao.trip.discovery.qwitter.detail.behavior;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.NavigationView.NavigationImageView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.widget.DetailHeaderView;

import java.io.Serializable;

public class RecommandDetailBehavior extends CoordinatorLayout.Behavior<View> implements Serializable {
    public static final String TAG = "RecommandDetailBehavior";

    private float maxY;
    private float mOldHeaderHeight;
    /**
     * Header travel in px over which the bar changes. A y at or above half of this, -100, counts
     * as the upper half.
     */
    private float deltaY = -200;

    public RecommandDetailBehavior() {
        super();
    }

    public RecommandDetailBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Runs on every dependency check so the subviews are found before any change callback.
        // Each lookup only fills a field that is still null.
        initView(child);
        if (dependency instanceof DetailHeaderView) {
            return true;
        }
        return false;
    }

    private void initView(View child) {
        if (child != null && child instanceof NavgationbarView) {
            NavgationbarView titleBar = (NavgationbarView) child;
            if (mIftBack == null) {
                mIftBack = (TextView) titleBar.getLeftItem().findViewById(R.id.discovery_new_detail_left_icf);
            }
            if (mNivBackground == null) {
                mNivBackground = titleBar.getRightItem().findViewById(R.id.discovery_new_detail_navigation_bg);
            }
            if (mNivImg == null) {
                mNivImg = (NavigationImageView) titleBar.getRightItem().findViewById(R.id.discovery_new_detail_navigation_image);
            }
            if (mShareBtn == null) {
                mShareBtn = (TextView) titleBar.getRightItem().findViewById(R.id.discovery_new_detail_navigation_share_icon);
            }
            if (mShareBg == null) {
                mShareBg = titleBar.getRightItem().findViewById(R.id.discovery_new_detail_navigation_share_bg);
            }
            if(danmuBg ==null){
                danmuBg = titleBar.getRightItem().findViewById(R.id.discovery_new_detail_navigation_danmu_bg);
            }
            if (mDanmuBtn == null) {
                mDanmuBtn = (TextView) titleBar.getRightItem().findViewById(R.id.discovery_new_detail_navigation_danmu);
            }

        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float y = dependency.getY();

        // Background alpha is 0 when the header is at rest and 1 at y = -200; for example, y = -50
        // gives 0.25.
        float alpha = y / deltaY;

        if (child instanceof NavgationbarView) {
            NavgationbarView title = (NavgationbarView) child;

            title.setBackgroundAlpha(alpha);// 背景透明度

            // Stored before the branch because changeTitleForScroll(false) clears the left item's
            // background through this field.
            mVLeftItem = title.getLeftItem();
            mVRightItem = title.getRightItem();

            if (y >= deltaY/2) {
                changeTitleForScroll(true);

                // Set after the style switch, because the false branch removes this background.
                mVLeftItem.setBackgroundResource(R.drawable.discovery_detail_navi_icon_bg);
                // 顶部 也就是说 y 的范围是（0,deltaY）
                float slideAlpha = 1 - y / (deltaY * 0.5f);// 0~0.5 to 1~0
                if (slideAlpha < 0) {
                    slideAlpha = 0;
                }
                mVLeftItem.setAlpha(slideAlpha);

                if (slideAlpha < 0) {
                    slideAlpha = 0;
                }
                mVRightItem.setAlpha(slideAlpha);// 0~0.5 to 1~0
            }else {
                changeTitleForScroll(false);

                // For example, y = -150 gives (-150 + 100) / -100 = 0.5 and y = -200 gives 1.
                // Further travel is capped at 1, so the dark items fade back in fully.
                float slideAlpha = (y - deltaY / 2) / (deltaY * 0.5f);
                if (slideAlpha > 1) {
                    slideAlpha = 1;
                }
                mVLeftItem.setAlpha(slideAlpha);
                if (slideAlpha > 1) {
                    slideAlpha = 1;
                }
                mVRightItem.setAlpha(slideAlpha);
            }

        }

        return true;
    }

    /**
     * true sets white text and icons and shows the backdrop views. false uses dark grey, hides the
     * backdrops and removes the left item's background. Every field set by initView must be
     * non-null before this is called.
     */
    private void changeTitleForScroll(boolean bgStatus) {
        if (bgStatus) {
            mIftBack.setTextColor(Color.WHITE);
            mNivBackground.setVisibility(View.VISIBLE);
            mNivImg.setIconColor("#ffffffff");
            mShareBtn.setTextColor(Color.WHITE);
            mDanmuBtn.setTextColor(Color.WHITE);
            mShareBg.setVisibility(View.VISIBLE);
            danmuBg.setVisibility(View.VISIBLE);

        } else {
            mIftBack.setTextColor(0xFF3D3D3D);
            mNivBackground.setVisibility(View.GONE);
            mNivImg.setIconColor("#ff3d3d3d");
            mShareBtn.setTextColor(0xFF3D3D3D);
            mDanmuBtn.setTextColor(0xFF3D3D3D);
            mShareBg.setVisibility(View.GONE);
            mVLeftItem.setBackgroundDrawable(null);
            danmuBg.setVisibility(View.GONE);
        }
    }


    private NavigationImageView mNivImg;
    private TextView mDanmuBtn;
    private TextView mShareBtn;
    private View mNivBackground;
    private TextView mIftBack;
    private View mVLeftItem;
    private View mVRightItem;
    private View mShareBg;
    private View danmuBg;
}
