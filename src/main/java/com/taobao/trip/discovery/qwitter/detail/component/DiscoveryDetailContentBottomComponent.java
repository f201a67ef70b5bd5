/*
 * Bottom cell of a detail page. It shows a time line, an operate button that opens the post action
 * menu through the base class, and an optional shop row with a jump button. bindView stores its
 * model in a field, and the shop button reads that field when clicked, so a click opens the shop
 * of the model bound last. The constructor makes the cell span the full width of the staggered
 * grid. bindView overrides the base version without calling it, so no exposure tracking is
 * recorded here.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTimeModel;

public class DiscoveryDetailContentBottomComponent extends BaseDiscoveryDetailComponent {

    protected TextView mTime;
    protected TextView mOtherOperate;
    /**
     * Read by the shop jump click listener, so it must reflect the model currently shown.
     */
    DiscoveryDetailTimeModel model;
    private final Context mContext;
    private ZenvelixImageView discoveryDetailShopIcon;
    private TextView discoveryDetailShopName;
    private TextView discoveryDetailShopJumpBtn;
    private ZenvelixImageView discoveryDetailShopSubIcon;
    private LinearLayout discoveryDetailShopLayout;


    public DiscoveryDetailContentBottomComponent(View itemView, Context context) {
        super(itemView);
        // The cast relies on inflation against a RecyclerView with a staggered layout manager.
        // Full span makes the cell cover every column.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        mContext = context;
        initView(itemView);
    }

    private void initView(View itemView) {
        mTime = (TextView) itemView.findViewById(R.id.discovery_detail_tv_time);
        mOtherOperate = (TextView) itemView.findViewById(R.id.discovery_detail_tv_other_operate);
        mOtherOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new PostActionManager from the clicked view's context and
                // applies the post actions.
                showActionMenu(v);
            }
        });

        discoveryDetailShopIcon = (ZenvelixImageView) itemView.findViewById(R.id.discovery_detail_shop_icon);
        discoveryDetailShopName = (TextView) itemView.findViewById(R.id.discovery_detail_shop_name);
        discoveryDetailShopSubIcon = (ZenvelixImageView) itemView.findViewById(R.id.discovery_detail_shop_sub_icon);
        discoveryDetailShopJumpBtn = (TextView) itemView.findViewById(R.id.discovery_detail_shop_jump_btn);
        discoveryDetailShopJumpBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both checks are needed because a click can come before any bind or on a model
                // without a shop.
                if (model != null && model.shopBean != null) {
                    OpenPageUtil.openPageByJumpInfo(v.getContext(), model.shopBean.jumpInfo);
                }
            }
        });
        discoveryDetailShopLayout = (LinearLayout) itemView.findViewById(R.id.discovery_detail_shop_layout);
    }

    public static DiscoveryDetailContentBottomComponent getInstance(ViewGroup parent, Context context) {
        // A null parent yields null instead of a holder.
        if (parent == null)
            return null;

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discovery_detail_content_bottom_cell, parent, false);

        return new DiscoveryDetailContentBottomComponent(itemView, context);
    }


    public void bindView(DiscoveryDetailBaseCellModel data, int position) {
        // The data must be a non-null DiscoveryDetailTimeModel. Another type fails the cast, and
        // null throws on the next line when model.time is read.
        model = (DiscoveryDetailTimeModel) data;
        // An empty time leaves the view's current text unchanged.
        if(!TextUtils.isEmpty(model.time)){
            mTime.setText(model.time);
        }

        // The shop row needs both a shop bean and a shop name. The icon URLs are passed through
        // without any check.
        if (model.shopBean == null || TextUtils.isEmpty(model.shopBean.shopName)) {
            discoveryDetailShopLayout.setVisibility(View.GONE);
        } else {
            discoveryDetailShopLayout.setVisibility(View.VISIBLE);
            discoveryDetailShopIcon.setImageUrl(model.shopBean.shopIcon);
            discoveryDetailShopName.setText(model.shopBean.shopName);
            discoveryDetailShopSubIcon.setImageUrl(model.shopBean.shopSubIcon);
        }

    }

}
