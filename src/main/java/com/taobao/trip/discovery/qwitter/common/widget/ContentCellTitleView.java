/*
 * Title row for a content cell, with a tappable more area that reports a click track and then
 * navigates. Binders set the title, the more visibility, the destination and the tracking values
 * through the setters. The click handler reads those fields at click time, so they can change
 * after construction.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;

public class ContentCellTitleView extends LinearLayout {
    Context mContext;
    TextView mTitle;
    TextView mMore;
    String mJumpUrl;
    TripJumpInfo mJumpInfo;

    private String mCellType;
    private int currentIndex;

    public ContentCellTitleView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ContentCellTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initView();
    }

    public ContentCellTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates with this view as root, so the views found below are its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.discovery_content_title_layout, this);
        mTitle = (TextView) view.findViewById(R.id.title_tv);
        mMoreLayout = view.findViewById(R.id.discovery_title_more_layout);
        mMore = (TextView) view.findViewById(R.id.more);
        mMoreLayout.setOnClickListener(v -> {

            // The spm is built from the cell type and index last passed to setTrackParam; if it
            // was never called they are null and 0.
            TripUserTrack.getInstance(
            ).uploadClickProps(
                v,
                "moreClick",
                null, PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, mCellType, currentIndex));

            // Jump info wins over the url; with neither set, the tap only sends the track.
            if (mJumpInfo != null) {
                Utils.openJumpInfo(getContext(), mJumpInfo);
            } else if (!TextUtils.isEmpty(mJumpUrl)) {
                Nav.from(getContext()).toUri(mJumpUrl);
            }
        });
    }

    private View mMoreLayout;

    public void setTitle(String title) {
        mTitle.setText(title);

    }

    public void showMore(boolean isShow) {

        if (isShow) {
            mMoreLayout.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden more area takes no space in the row.
            mMoreLayout.setVisibility(GONE);
        }

    }

    public void setJumpInfo(TripJumpInfo info) {
        mJumpInfo = info;

    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    /**
     * Affects only tracking; call it before a click so the spm names the right cell and position.
     */
    public void setTrackParam(int index, String cellType) {
        currentIndex = index;
        mCellType = cellType;
    }

}
