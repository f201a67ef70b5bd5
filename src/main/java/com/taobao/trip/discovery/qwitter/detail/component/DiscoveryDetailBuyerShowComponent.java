/*
 * View holder for a full-width buyer-show note cell inside a staggered grid. getInstance inflates
 * the travel-note content layout, and the constructor looks up the views. bindView fills in the
 * essential badge, the title, the content text with inline tags, three labelled tip lines, and
 * then the goods card. The goods bean bound last is kept in a field, and the goods card click
 * handler opens its jump info. bindView replaces the base version without calling it, so this cell
 * records no exposure tracking.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryTagBean;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBuyerShowModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTravelNoteContentModel;
import com.taobao.trip.discovery.qwitter.detail.utils.DiscoveryTagUtils;
import com.taobao.trip.discovery.qwitter.home.follow.utils.UIUtils;
import com.taobao.trip.discovery.qwitter.publish.DiscoveryUtils;

import java.util.List;

public class DiscoveryDetailBuyerShowComponent extends BaseDiscoveryDetailComponent {

    public static final String TAG = "DiscoveryDetailBuyerShowComponent";
    protected ZenvelixImageView mEssencialView;
    protected TextView mContentTitle;
    protected TextView mContentText;
    protected TextView mTips;
    protected TextView mRecommand;
    protected TextView mHowGo;
    protected View mTipsLayout;

    protected LinearLayout mGoodsCellLayout;
    protected LinearLayout mGoodsTagContainer;
    protected ZenvelixImageView mGoodsMianPic;
    protected TextView mGoodsTitle;
    protected TextView mGoodsPrice;
    protected TextView mGoodsCommentCount;
    private TextView mGoodsDesp;
    protected Context mContext;
    private View tipsIcon;

    /**
     * bindView passes its buyer-show model here, so that model is a
     * DiscoveryDetailTravelNoteContentModel. A null goods bean hides the whole goods card.
     */
    public void bindBuyerShowInfo(DiscoveryDetailTravelNoteContentModel model) {
        if (model.discoveryGoodsBean != null) {
            discoveryGoodsBean = model.discoveryGoodsBean;
            mGoodsCellLayout.setVisibility(View.VISIBLE);

            mGoodsMianPic.setImageUrl(discoveryGoodsBean.coverImage);
            mGoodsTitle.setText(discoveryGoodsBean.title);
            // The price is written only when it is non-empty, so an empty price leaves the view's
            // current text.
            setPriceText(discoveryGoodsBean.price);
            // The sold-count string resource is a format pattern that receives the monthly sold
            // count.
            mGoodsCommentCount.setText(String.format(mContext.getResources().getString(R.string.discovery_goods_item_sold_count), discoveryGoodsBean.monthlySoldCount));

            // A null or empty tag list leaves the container as it is. Otherwise the old tag views
            // are removed before the new ones are added, so tags do not pile up when the view is
            // reused.
            bindTags(discoveryGoodsBean.itemTags);
            // The description view collapses when the text is empty, so no blank gap is left in
            // the card.
            if (TextUtils.isEmpty(discoveryGoodsBean.description)) {
                mGoodsDesp.setVisibility(View.GONE);
            } else {
                mGoodsDesp.setVisibility(View.VISIBLE);
                mGoodsDesp.setText(discoveryGoodsBean.description);
            }

        } else {
            mGoodsCellLayout.setVisibility(View.GONE);
        }
    }

    private void bindTags(List<DiscoveryTagBean> tags) {
        if (!CollectionUtils.isEmpty(tags)) {
            mGoodsTagContainer.removeAllViews();
            DiscoveryTagUtils.addTags(tags, mContext, mGoodsTagContainer);
        }
    }

    private void setPriceText(String price) {
        if (!TextUtils.isEmpty(price)) {
            // The yuan sign sits inside two nested small tags, so a price of "99" renders as a
            // doubly shrunk ¥ followed by 99 at normal size.
            mGoodsPrice.setText(Html.fromHtml("<small><small>￥</small></small>" + price));
        }
    }

    public DiscoveryDetailBuyerShowComponent(View itemView, Context context) {
        super(itemView);
        // The cast works because getInstance inflates the view against the RecyclerView parent,
        // which supplies its layout manager's params. Full span stretches this cell across every
        // column.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        mContext = context;
        initView(itemView);
    }

    public static  DiscoveryDetailBuyerShowComponent getInstance(ViewGroup parent,Context context) {
        // A null parent yields null instead of a holder.
        if(parent == null)
            return null;

        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it. The constructor's cast depends on this.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discovery_detail_travel_note_content_cell, parent, false);

        return new DiscoveryDetailBuyerShowComponent(itemView,context);
    }


    private void initView(View itemView) {
        mEssencialView = (ZenvelixImageView) itemView.findViewById(R.id.fiv_essencial);
        mContentTitle = (TextView) itemView.findViewById(R.id.tv_content_title);
        mContentText = (TextView) itemView.findViewById(R.id.tv_content_text);
        mTips = (TextView) itemView.findViewById(R.id.tv_tips);
        mRecommand = (TextView) itemView.findViewById(R.id.tv_recommand);
        mHowGo = (TextView) itemView.findViewById(R.id.tv_how_go);
        mTipsLayout = itemView.findViewById(R.id.ll_tips_layout_card_view);
        tipsIcon = itemView.findViewById(R.id.discovery_detial_tips_icon);
        // Raises the tips icon above its siblings in drawing order so it is not covered by the
        // tips card.
        tipsIcon.bringToFront();

        mGoodsMianPic = (ZenvelixImageView) itemView.findViewById(R.id.discovery_goods_mian_pic);
        mGoodsTitle = (TextView) itemView.findViewById(R.id.discovery_goods_title);
        mGoodsTagContainer = (LinearLayout) itemView.findViewById(R.id.discovery_goods_tag_container);
        mGoodsPrice = (TextView) itemView.findViewById(R.id.discovery_goods_price);
        mGoodsCommentCount = (TextView) itemView.findViewById(R.id.discovery_goods_comment_count);
        mGoodsCellLayout = (LinearLayout) itemView.findViewById(R.id.discovery_goods_cell_layout);
        mGoodsCellLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The click can arrive before any goods have been bound, so the check avoids
                // opening a page with no bean.
                if (discoveryGoodsBean != null) {
                    OpenPageUtil.openPageByJumpInfo(v.getContext(), discoveryGoodsBean.jumpInfo);
                }
            }
        });

        mGoodsDesp = (TextView) itemView.findViewById(R.id.discovery_goods_desp);

    }
    /**
     * Written by bindBuyerShowInfo and read by the goods card click listener.
     */
    private DiscoveryDetailTravelNoteContentModel.DiscoveryGoodsBean discoveryGoodsBean;

    public void bindView(DiscoveryDetailBaseCellModel data, int position) {
        // A model of another type throws ClassCastException. A null model skips all binding.
        DiscoveryDetailBuyerShowModel buyerShowModel = (DiscoveryDetailBuyerShowModel) data;
        if (buyerShowModel != null) {
            // The badge needs both the flag and the icon URL; if either is empty, the badge is
            // hidden.
            if (TextUtils.isEmpty(buyerShowModel.essential) || TextUtils.isEmpty(buyerShowModel.essentialIcon)) {
                mEssencialView.setVisibility(View.GONE);
            } else if ("1".equals(buyerShowModel.essential)) {//1 表示是精华
                // this note is essential, show the icon
                mEssencialView.setImageUrl(buyerShowModel.essentialIcon);
                mEssencialView.setVisibility(View.VISIBLE);
            } else {
                // this note is not essential , hide the icon view
                mEssencialView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(buyerShowModel.contentTitle)) {
                mContentTitle.setText(buyerShowModel.contentTitle);
                mContentTitle.setVisibility(View.VISIBLE);
            } else {
                mContentTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(buyerShowModel.contentText)) {
                // An empty content text leaves whatever text the view already shows.
                UIUtils.setInlineEntityText(mContentText, buyerShowModel.contentText, buyerShowModel.tags);
            }
            // Each tip line pairs a value with its label name from the model.
            DiscoveryUtils.setLabeledText(mRecommand, buyerShowModel.recommand, buyerShowModel.recommandName);
            DiscoveryUtils.setLabeledText(mTips, buyerShowModel.tips, buyerShowModel.tipsName);
            DiscoveryUtils.setLabeledText(mHowGo, buyerShowModel.howGo, buyerShowModel.howGoName);

            // The tips container is hidden only when all three values are empty. For example, only
            // howGo set still shows the container.
            if (TextUtils.isEmpty(buyerShowModel.tips) && TextUtils.isEmpty(buyerShowModel.recommand) && TextUtils.isEmpty(buyerShowModel.howGo)) {
                mTipsLayout.setVisibility(View.GONE);
            } else {
                mTipsLayout.setVisibility(View.VISIBLE);
            }
            bindBuyerShowInfo(buyerShowModel);

        }
    }
}
