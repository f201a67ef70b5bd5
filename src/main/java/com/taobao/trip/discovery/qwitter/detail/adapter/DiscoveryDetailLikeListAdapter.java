/*
 * Feeds the avatars of users who liked a post (UserInfoBean) into a wrapping tag view.
 * updateSelection is given the laid-out tag view and picks its last visible child. When more
 * likers exist than are shown, it records that child's index so the slot becomes a "more" marker.
 * getView then draws the more view at that position in place of the avatar and flag icon, and
 * draws every other position with its user's icons.
 */
package com.taobao.trip.discovery.qwitter.detail.adapter;

import android.content.Context;
import android.view.View;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.widget.CircleImageView;
import com.taobao.trip.discovery.qwitter.detail.bean.UserInfoBean;

/**
 * 点赞列表的adapter
 *
 */
public class DiscoveryDetailLikeListAdapter extends BaseTagAdapter<UserInfoBean> {

    /**
     * Index of the slot shown as the more marker; -1 means no marker.
     */
    private int selectedIndex = -1;

    public DiscoveryDetailLikeListAdapter(Context c) {
        super(c);
    }

    public void updateSelection(FilggyAutoTagView tagView) {
        if (null == tagView)
            return;

        int selectedIndexTmp = -1;
        // Scans from the last child and stops at the first visible one. For example, with 10
        // likers and 6 visible children, i is 5 and 6 < 10, so index 5 becomes the marker. With 4
        // likers all visible, i is 3 and 4 < 4 fails, so the index stays -1.
        for (int i = tagView.getChildCount() - 1; i >= 0; i--) {
            View v = tagView.getChildAt(i);
            if (null == v || v.getVisibility() != View.VISIBLE)
                continue;
            if (i + 1 < getCount()) {
                Object tagObj = v.getTag();
                if (null != tagObj && tagObj instanceof LikeViewHolder) {
                    ((LikeViewHolder) tagObj).avatar.setVisibility(View.GONE);
                    ((LikeViewHolder) tagObj).moreView.setVisibility(View.VISIBLE);
                    selectedIndexTmp = i;
                }
            }
            break;
        }

        // Re-notifies only when the marker moves, so an unchanged layout does not rebuild the tag
        // views.
        if (selectedIndex != selectedIndexTmp) {
            selectedIndex = selectedIndexTmp;
            notifyDataSetChangedInternal();
        }
    }

    @Override
    public View getView(View v, int position, View reusedV) {
        final LikeViewHolder holder;
        // A new view is inflated only when none is passed in, and its holder is stored as the tag
        // for later reuse.
        if (v == null) {
            v = mInflater.inflate(R.layout.discovery_post_detail_comments_like_list_item, null);
            holder = new LikeViewHolder();
            holder.avatar = (CircleImageView) v
                    .findViewById(R.id.discovery_square_detail_comment_like_imgPhoto);
            holder.moreView = v.findViewById(R.id.discovery_square_detail_comment_like_more);

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });
            holder.flagIcon= (ZenvelixImageView) v.findViewById(R.id.discovery_detail_like_list_flag_img);
            v.setTag(holder);
        } else {
            holder = (LikeViewHolder) v.getTag();
        }
        
        UserInfoBean userInfo= getItem(position);
        // Only the marker position hides the avatar and flag; every other position shows its
        // user's icon and flag icon.
        if (selectedIndex == position) {
            holder.avatar.setVisibility(View.GONE);
            holder.flagIcon.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.VISIBLE);
        } else {

            holder.avatar.setVisibility(View.VISIBLE);
            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.avatar.setImageUrl(userInfo.icon);
            holder.flagIcon.setImageUrl(userInfo.flagIcon);
            holder.moreView.setVisibility(View.GONE);
        }

        return v;
    }

    class LikeViewHolder {
        CircleImageView avatar;
        ZenvelixImageView flagIcon;
        View moreView;
    }

}
