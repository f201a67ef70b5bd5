/*
 * Renders one comment row in a list built on ABaseAdapter. inflateView looks up the child views
 * once and registers this object as the click listener for the avatar, the name and the time text.
 * bindingData fills those views for each comment and stores the comment's user as the tag on those
 * three views. onClick reads that tag back to open the user's profile. Because the user travels
 * through the tags, rows with no user get null tags, and tapping them does nothing.
 */
package com.taobao.trip.discovery.qwitter.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.adapter.ABaseAdapter;
import com.taobao.trip.discovery.qwitter.common.model.StatusComment;
import com.taobao.trip.discovery.qwitter.common.model.WeiBoUser;
import com.taobao.trip.discovery.qwitter.common.util.AisenUtils;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.widget.CircleImageView;

public class CommentItemView extends ABaseAdapter.AbstractItemView<StatusComment> implements View.OnClickListener {
    private static final String TAG = CommentItemView.class.getSimpleName();

    private CircleImageView imgPhoto;
    private ZenvelixImageView imgTalent;
    private TextView txtName;
    private TextView txtDesc;
    public TextView txtContent;
    private Context mContext;
    /**
     * Used only to obtain an Activity when opening a profile; if it is null, taps are ignored.
     */
    private TripBaseFragment bizFragment;

    @Override
    public void inflateView(View convertView) {
        imgPhoto = (CircleImageView) convertView.findViewById(R.id.discovery_square_detail_comment_imgPhoto);
        imgTalent = (ZenvelixImageView) convertView.findViewById(R.id.discovery_square_detail_comment_img_talent);
        // txtContent gets no listener, so tapping the comment text does not open the profile.
        imgPhoto.setOnClickListener(this);
        txtName = (TextView) convertView.findViewById(R.id.discovery_square_detail_comment_txtName);
        txtName.setOnClickListener(this);
        txtDesc = (TextView) convertView.findViewById(R.id.discovery_square_detail_comment_txtDesc);
        txtDesc.setOnClickListener(this);
        txtContent = (TextView) convertView.findViewById(R.id.discovery_square_detail_comment_txtContent);
    }

    public CommentItemView(Context mContext, TripBaseFragment bizFragment) {
        super();
        this.bizFragment = bizFragment;
        this.mContext = mContext;
    }

    @Override
    public int inflateViewId() {
        return R.layout.discovery_square_detail_comment;
    }

    @Override
    public void bindingData(View convertView, StatusComment data, int position) {
        WeiBoUser user = data.getUser();
        // Every field is set in both branches. A view bound earlier therefore keeps none of the
        // previous comment's avatar, badge, name or tag.
        if (user != null) {
            // An empty profile image URL falls back to the bundled default avatar.
            if (!TextUtils.isEmpty(user.getProfile_image_url())) {
                imgPhoto.setImageUrl(user.getProfile_image_url());
            } else {
                imgPhoto.setImageResource(R.drawable.ic_zenvelix_default_avatar);
            }
            // The badge is shown only when the user has a type URL; otherwise it is hidden
            // completely with GONE.
            if (!TextUtils.isEmpty(user.getTypeUrl())) {
                imgTalent.setVisibility(View.VISIBLE);
                imgTalent.setImageUrl(user.getTypeUrl());
            } else {
                imgTalent.setVisibility(View.GONE);
            }
            imgPhoto.setTag(user);
            txtName.setTag(user);
            txtName.setText(AisenUtils.getUserName(user));
        } else {
            imgPhoto.setImageResource(R.drawable.ic_zenvelix_default_avatar);
            imgTalent.setVisibility(View.GONE);
            imgPhoto.setTag(null);
            txtName.setTag(null);
            txtName.setText("");
        }
        // The raw text goes through stripReplyPrefix before being displayed.
        txtContent.setText(AisenUtils.stripReplyPrefix(data.getText()));
        // The creation time is formatted relative to mContext for display.
        String desc = AisenUtils.formatPublishTime(mContext, data.getCreated_at());
        txtDesc.setText(desc);
        // This is set after the branch, so with a null user the tag is null and tapping the time
        // is ignored.
        txtDesc.setTag(user);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.discovery_square_detail_comment_imgPhoto
                || id == R.id.discovery_square_detail_comment_txtName
                || id == R.id.discovery_square_detail_comment_txtDesc) {
            Object o = v.getTag();
            // The tag check covers rows bound with no user, whose tags are null.
            if (o != null && o instanceof WeiBoUser) {
                WeiBoUser user = (WeiBoUser) o;
                // Without a fragment there is no Activity to open the profile from, so the tap is
                // dropped.
                if (bizFragment != null) {
                    ContentUtil.openUserProfile(bizFragment.getActivity(), user);
                }
            }
        }
    }
}
