/*
 * Builds its views in code once and reconfigures them on each bindData call. The image view is the
 * first child and a vertical title and abstract column is the second. bindData switches the
 * orientation and the sizes of both children by csstype, so one instance can be rebound to either
 * card style, as in a recycled list row.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.discovery.qwitter.common.net.data.PostCardInfo;
import com.zenvelix.commonui.widget.ZenvelixImageView;

/**
 * A link card under a post: image, title and abstract; the big card (csstype 2) puts a wide image
 * above the texts, the small one a square image beside them. Its tag is the card's url.
 */
public class PostCardView extends LinearLayout {

    private final ZenvelixImageView mImage;
    private final TextView mTitle;
    private final TextView mAbstract;

    public PostCardView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        mImage = new ZenvelixImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setMaxLines(1);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAbstract = new TextView(context);
        mAbstract.setTextColor(Color.parseColor("#999999"));
        mAbstract.setMaxLines(2);
        mAbstract.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mTitle);
        texts.addView(mAbstract);
        // The text column starts at width 0 with weight 1, so in the horizontal layout it takes
        // the width left beside the image.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void bindData(PostCardInfo info) {
        setTag(info.getPostCardURL());
        // Any csstype other than CSSTYPE_BIG gives the small layout.
        boolean big = info.getCsstype() == PostCardInfo.CSSTYPE_BIG;
        setOrientation(big ? VERTICAL : HORIZONTAL);
        // New LayoutParams are set on every bind, so a view that switches style also changes size:
        // full width by 150 dp when big, 60 by 60 dp when small.
        mImage.setLayoutParams(big ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(150))
                : new LayoutParams(dp(60), dp(60)));
        mImage.setImageUrl(info.getPostCardImgUrl());
        ((LayoutParams) ((ViewGroup) mTitle.getParent()).getLayoutParams()).width = big ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
        mTitle.setText(info.getPostCardTitle());
        mAbstract.setText(info.getPostCardAbstract());
    }

    private int dp(int v) {
        // Converts dp to pixels, rounded to the nearest pixel. For example, 60 dp at density 2.625
        // is 157.5 + 0.5, which gives 158.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
