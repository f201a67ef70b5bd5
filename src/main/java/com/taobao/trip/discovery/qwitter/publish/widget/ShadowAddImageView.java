/*
 * An add tile for the publish screen. init inflates the add-picture layout into this FrameLayout,
 * sizes the image area with SHAWOW_WIDTH and gives the shadow view a background of the same width
 * through DiscoveryUtils. Callers then set the label text and choose whether the icon-font or the
 * image form of the add icon shows.
 */
package com.taobao.trip.discovery.qwitter.publish.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.publish.DiscoveryUtils;

//阴影边框,
public class ShadowAddImageView extends FrameLayout {
    /**
     * Passed to both the item-size and the shadow-background helpers, so the image area and its
     * shadow use the same width.
     */
    public static final int SHAWOW_WIDTH = 4;
    private View imageIv;
    private View mShadowView;
    private View rootView;
    private Context mContext;
    private TextView addTextV;
    private View addVideoIcon;
    private View addVideoImg;

    public ShadowAddImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShadowAddImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShadowAddImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns this view itself, so rootView is this frame and
        // the lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.discovery_item_feedback_pic_add, this, true);
        imageIv = rootView.findViewById(R.id.discovery_item_image_icon);
        mShadowView = rootView.findViewById(R.id.discovery_item_image_add_shadow);
        addTextV = (TextView) rootView.findViewById(R.id.discovery_publish_add_text);
        addVideoIcon = rootView.findViewById(R.id.discovery_publish_add_iconfont);
        addVideoImg = rootView.findViewById(R.id.discovery_publish_add_img);
        DiscoveryUtils.setItemSize(imageIv,SHAWOW_WIDTH);
        // The shadow view is reset before its shadow background is applied.
        DiscoveryUtils.resetItemView(mShadowView);
        DiscoveryUtils.setShadowBackground(mShadowView,SHAWOW_WIDTH);

    }

    public void setAddTextV(String text) {
        addTextV.setText(text);
    }

    /**
     * Exactly one of the two add-icon views is visible after each call: true shows the icon font,
     * false shows the image.
     */
    public void iconFontMode(boolean iconFontShow) {
        if(iconFontShow){
            addVideoImg.setVisibility(GONE);
            addVideoIcon.setVisibility(VISIBLE);
        } else {
            addVideoImg.setVisibility(VISIBLE);
            addVideoIcon.setVisibility(GONE);
        }
    }

}
