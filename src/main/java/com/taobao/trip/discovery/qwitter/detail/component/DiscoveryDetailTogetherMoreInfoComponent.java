/*
 * Full-width cell that shows a title, an optional subtitle and a "to together" label. A tap
 * anywhere on the item uploads a click event and opens the jump info captured by the most recent
 * bindView. The click listener is registered once in the constructor and reads mJumpInfo at tap
 * time.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTogetherMoreModel;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;

public class DiscoveryDetailTogetherMoreInfoComponent extends BaseDiscoveryDetailComponent {

    private Context mContext;
    private TextView mExtraTitle;
    private TextView mExtraSubTitle;
    private TextView mToTogether;
    /**
     * Written by bindView and read by the item click listener. While it is null, taps do nothing.
     */
    private TripJumpInfo mJumpInfo;

    public DiscoveryDetailTogetherMoreInfoComponent(View itemView, Context context) {
        super(itemView);
        // The staggered-grid layout params from inflation are cast so the cell can span all
        // columns.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        mContext = context;
        initView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mJumpInfo != null) {
                    // The click is tracked with a page spm built from PostConfig before navigating
                    // through Utils.openJumpInfo with the stored context.
                    TripUserTrack.getInstance().uploadClickProps(null, "more_info", null, PostConfig.getInstance().buildPageSpm("more_info"));
                    Utils.openJumpInfo(mContext, mJumpInfo);
                }
            }
        });
    }

    public static DiscoveryDetailTogetherMoreInfoComponent getInstance(ViewGroup parent, Context context) {
        if (parent == null) {
            return null;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_detail_together_more_cell, parent, false);
        return new DiscoveryDetailTogetherMoreInfoComponent(view, context);
    }

    private void initView(View itemView) {
        mExtraTitle = (TextView) itemView.findViewById(R.id.tv_extra_title);
        mExtraSubTitle = (TextView) itemView.findViewById(R.id.tv_extra_sub_title);
        mToTogether = (TextView) itemView.findViewById(R.id.tv_to_together);
    }

    @Override
    public void bindView(DiscoveryDetailBaseCellModel model, int position) {
        if (model != null) {
            // A model of another type throws ClassCastException. The title is set unconditionally,
            // even when it is null.
            DiscoveryDetailTogetherMoreModel dataModel = (DiscoveryDetailTogetherMoreModel)model;
            mExtraTitle.setText(dataModel.title);
            if (!TextUtils.isEmpty(dataModel.subTitle)) {
                mExtraSubTitle.setText(dataModel.subTitle);
                mExtraSubTitle.setVisibility(View.VISIBLE);
            } else {
                mExtraSubTitle.setVisibility(View.GONE);
            }
            // An empty toTogether leaves the label unchanged rather than hiding it.
            if (!TextUtils.isEmpty(dataModel.toTogether)) {
                mToTogether.setText(dataModel.toTogether);
            }
            // Replaced on every bind, including with null, which turns item taps into no-ops.
            mJumpInfo = dataModel.jumpInfo;
        }
    }
}
