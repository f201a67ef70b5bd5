/*
 * Holds the views of one comment row for DiscoveryCommentListAdapter to fill in; they are looked
 * up once, when the holder is constructed. The header's click listener is attached here once per
 * holder. At click time it reads its target from the header's tag, which the list adapter sets to
 * the author's jump info during binding, so the listener needs no reference to the bound comment.
 * Each tap reports a tracked click before opening the page.
 */
package com.taobao.trip.discovery.qwitter.detail.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.CircleImageView;
import com.taobao.trip.discovery.qwitter.common.widget.EmbeddedListView;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearViewHolder;

/**
 * 评论的Holder
 *
 */
public class DiscoveryCommentsHolder extends NestedLinearViewHolder {
    public CircleImageView avatar;
    public TextView nameText;
    public TextView descText;
    public TextView contentText;
    public ZenvelixImageView talentFlag;
    public View divider;
    /**
     * The nested reply list; its adapter and item long-press listener are set on every bind, not
     * here.
     */
    public EmbeddedListView replyList;
    public LinearLayout timelineHeader;

    public DiscoveryCommentsHolder(View itemView) {
        super(itemView);
        // Lookup happens in the constructor, so every field is ready before the first bind.
        bindViews(itemView);


    }

    private void bindViews(View itemView) {
        itemView.findViewById(R.id.discovery_new_detail_comment_holder_layout);
        avatar = (CircleImageView) itemView
                .findViewById(R.id.discovery_new_detail_comment_imgPhoto);
        talentFlag = (ZenvelixImageView) itemView
                .findViewById(R.id.discovery_new_detail_comment_img_talent);
        nameText = (TextView) itemView
                .findViewById(R.id.discovery_new_detail_comment_txtName);
        descText = (TextView) itemView
                .findViewById(R.id.discovery_new_detail_comment_txtDesc);
        timelineHeader = (LinearLayout) itemView
                .findViewById(R.id.discovery_new_detail_comment_timeline_header);
        contentText = (TextView) itemView
                .findViewById(R.id.discovery_new_detail_comment_txtContent);
        divider = itemView
                .findViewById(R.id.discovery_new_detail_comment_listDiver);
        replyList = (EmbeddedListView) itemView
                .findViewById(R.id.discovery_new_detail_comment_reply_comments);
        timelineHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The click is tracked under the spm built from "detail_comment_btn" before
                // navigation starts.
                TripUserTrack.getInstance().uploadClickProps(v,"Button-comment-Profile",null,PostConfig.getInstance().buildPageSpm("detail_comment_btn"));
                // The cast relies on bindComment having set the tag to the author's jump info.
                OpenPageUtil.openPageByNearbyJumpInfo(v.getContext(), (TripNearbyJumpInfo) v.getTag());

            }
        });

    }
}
