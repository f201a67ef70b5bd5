/*
 * Shows the users who liked a post as a full-width staggered-grid cell, or a notice when there are
 * none. bindView fills a tag view from a freshly made adapter and hands this cell's notice layout,
 * list layout, count TextView and adapter to the like model, so the model holds the views it was
 * last bound to. After the next layout pass, the adapter's updateSelection runs once against the
 * tag view. Tapping the list area opens the model's "more" link.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.adapter.DiscoveryDetailLikeListAdapter;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailLikeListModel;
import com.taobao.trip.discovery.qwitter.detail.utils.JumpUtils;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;

public class DiscoveryDetailLikeListComponent extends BaseDiscoveryDetailComponent {
    private LinearLayout discoveryNewDetailLikeLayoutNullNoticeLayout;
    private TextView discoveryNewDetailCommentsHeaderTxtLike;
    private FilggyAutoTagView discoveryNewDetailLikeInfoList;
    private RelativeLayout discoveryNewDetailLikeLayoutInfoListLayout;
    private Context mContext;
    /**
     * The last bound like model, kept across binds and read by the click handler.
     */
    private DiscoveryDetailLikeListModel mLikeModel;
    public DiscoveryDetailLikeListComponent(View itemView,Context context) {
        super(itemView);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        initView(itemView);
        mContext = context;
    }

    public static DiscoveryDetailLikeListComponent getInstance(ViewGroup parent,Context mContext) {
        DiscoveryDetailLikeListComponent component = null;
        if(parent!=null){
            View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_new_detail_like_layout, parent, false);
            component = new DiscoveryDetailLikeListComponent(childView,mContext);
        }
        return component;
    }

    public void bindView(DiscoveryDetailBaseCellModel baseCellModel, int position) {
        // Without braces only the assignment is conditional. A null or foreign model leaves
        // mLikeModel as the previous bind set it, and the rest of the method runs on that model.
        if (baseCellModel != null && baseCellModel instanceof DiscoveryDetailLikeListModel)
            mLikeModel = (DiscoveryDetailLikeListModel) baseCellModel;

        // A model without like info leaves every view untouched.
        if (mLikeModel.mLikeInfo != null) {
            mLikeModel.discoveryNewDetailLikeLayoutNullNoticeLayout = discoveryNewDetailLikeLayoutNullNoticeLayout;
            mLikeModel.discoveryNewDetailLikeLayoutInfoListLayout = discoveryNewDetailLikeLayoutInfoListLayout;
            // A new adapter is created on every bind, replacing the one stored by any earlier
            // bind.
            mLikeModel.mLikeListAdapter = new DiscoveryDetailLikeListAdapter(mContext);
            mLikeModel.mLikeListAdapter.setDatas(mLikeModel.mLikeInfo.getUsers());
            discoveryNewDetailLikeInfoList.setAdapter(mLikeModel.mLikeListAdapter);
            // An empty or missing user list shows the notice and hides the list; otherwise the
            // reverse.
            if (CollectionUtils.isEmpty(mLikeModel.mLikeInfo.getUsers())) {
                mLikeModel.discoveryNewDetailLikeLayoutNullNoticeLayout.setVisibility(View.VISIBLE);
                mLikeModel.discoveryNewDetailLikeLayoutInfoListLayout.setVisibility(View.GONE);
            } else {
                mLikeModel.discoveryNewDetailLikeLayoutNullNoticeLayout.setVisibility(View.GONE);
                mLikeModel.discoveryNewDetailLikeLayoutInfoListLayout.setVisibility(View.VISIBLE);
                // updateSelection is deferred until the tag view has been laid out. The listener
                // removes itself first, so it runs once per bind.
                discoveryNewDetailCommentsHeaderTxtLike.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        discoveryNewDetailCommentsHeaderTxtLike.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mLikeModel.mLikeListAdapter.updateSelection(discoveryNewDetailLikeInfoList);
                    }
                });
            }

            mLikeModel.mLikeCountTv = discoveryNewDetailCommentsHeaderTxtLike;
            // The count is set after the empty check, so it is written in both branches.
            discoveryNewDetailCommentsHeaderTxtLike.setText(mLikeModel.mLikeInfo.getCount());
        }
    }

    private void initView(View rootView) {
        discoveryNewDetailLikeLayoutNullNoticeLayout = (LinearLayout) rootView.findViewById(R.id.discovery_new_detail_like_layout_null_notice_layout);
        discoveryNewDetailCommentsHeaderTxtLike = (TextView) rootView.findViewById(R.id.discovery_new_detail_comments_header_txtLike);
        discoveryNewDetailLikeInfoList = (FilggyAutoTagView) rootView.findViewById(R.id.discovery_new_detail_like_info_list);
        discoveryNewDetailLikeLayoutInfoListLayout = (RelativeLayout) rootView.findViewById(R.id.discovery_new_detail_like_layout_info_list_layout);

        discoveryNewDetailLikeLayoutInfoListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "jump-agree", null, PostConfig.getInstance().buildPageSpm("jumpagree"));
                // The tap is tracked first; the jump is skipped when the model, its like info or
                // its more link is missing.
                if (mLikeModel == null || mLikeModel.mLikeInfo == null
                        || mLikeModel.mLikeInfo.moreLink == null)
                    return;
                JumpUtils.openJumpInfo(v.getContext(), mLikeModel.mLikeInfo.moreLink.getJumpInfo(), null);
            }
        });

    }

}
