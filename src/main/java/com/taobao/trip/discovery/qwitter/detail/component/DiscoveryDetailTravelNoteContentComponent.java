/*
 * Binds a travel note's body into a full-width cell. It shows an optional "essential" badge image,
 * a title, the main text with inline entities, and three labeled sections: recommendation, tips
 * and how to get there. Each labeled section is filled by DiscoveryUtils.setLabeledText, and the
 * card that holds them is hidden when all three values are empty.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTravelNoteContentModel;
import com.taobao.trip.discovery.qwitter.home.follow.utils.UIUtils;
import com.taobao.trip.discovery.qwitter.publish.DiscoveryUtils;

public class DiscoveryDetailTravelNoteContentComponent extends BaseDiscoveryDetailComponent {
    public static final String TAG = "DiscoveryDetailTravelNoteContentComponent";

    protected Context mContext;
    protected ZenvelixImageView mEssencialView;
    protected TextView mContentTitle;
    protected TextView mContentText;//主体文案
    protected TextView mTips;//旅行贴士
    protected TextView mRecommand;//推荐理由
    protected TextView mHowGo;//如何前去
    private View tipsIcon;
    protected View mTipsLayout;

    public DiscoveryDetailTravelNoteContentComponent(View itemView, Context context) {
        super(itemView);
        // The cast relies on inflation against a StaggeredGridLayoutManager parent. Full span lets
        // the note take the whole row.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        mContext = context;
        initView(itemView);
    }

    public static DiscoveryDetailTravelNoteContentComponent getInstance(ViewGroup parent, Context context) {
        if (parent == null) {
            return null;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_detail_travel_note_content_cell, parent, false);
        return new DiscoveryDetailTravelNoteContentComponent(view, context);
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
        // Moves the tips icon to the top of its parent's drawing order so it is drawn above
        // sibling views.
        tipsIcon.bringToFront();
    }

    @Override
    public void bindView(DiscoveryDetailBaseCellModel model, int position) {
        // The cast comes before the null check. A null model casts to null and leaves the views
        // unchanged, while a model of another type throws ClassCastException.
        DiscoveryDetailTravelNoteContentModel contentModel = (DiscoveryDetailTravelNoteContentModel) model;
        if (contentModel != null) {
            // The badge appears only when essential is exactly "1" and an icon URL is present. For
            // example, essential "0" or an empty icon hides it.
            if (!TextUtils.isEmpty(contentModel.essential) && !TextUtils.isEmpty(contentModel.essentialIcon)) {
                if ("1".equals(contentModel.essential)) {
                    mEssencialView.setImageUrl(contentModel.essentialIcon);
                    mEssencialView.setVisibility(View.VISIBLE);
                } else {
                    mEssencialView.setVisibility(View.GONE);
                }
            } else {
                mEssencialView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(contentModel.contentTitle)) {
                mContentTitle.setText(contentModel.contentTitle);
                mContentTitle.setVisibility(View.VISIBLE);
            } else {
                mContentTitle.setVisibility(View.GONE);
            }
            // An empty content text leaves mContentText as it was.
            if (!TextUtils.isEmpty(contentModel.contentText)) {
                UIUtils.setInlineEntityText(mContentText, contentModel.contentText, contentModel.tags);
            }
            // Each section's view is passed together with its value and its label name.
            DiscoveryUtils.setLabeledText(mRecommand, contentModel.recommand, contentModel.recommandName);
            DiscoveryUtils.setLabeledText(mTips, contentModel.tips, contentModel.tipsName);
            DiscoveryUtils.setLabeledText(mHowGo, contentModel.howGo, contentModel.howGoName);

            // The card hides only when tips, recommand and howGo are all empty. Any one non-empty
            // value shows it.
            if (TextUtils.isEmpty(contentModel.tips) && TextUtils.isEmpty(contentModel.recommand) && TextUtils.isEmpty(contentModel.howGo)) {
                mTipsLayout.setVisibility(View.GONE);
            } else {
                mTipsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
