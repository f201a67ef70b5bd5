/*
 * Feeds a list of users to a ListView-style widget. setData or addData copy UserInfo items into an
 * internal list and trigger a redraw. getView then inflates or reuses a row, fills in the
 * nickname, avatar and talent badge, and wires a click that opens the user's jump target. The
 * PhenixOptions built in the constructor are shared by every avatar load. Rows are reused, so each
 * branch in getView resets what it touches, except the name, which keeps its old text when the new
 * nickname is empty.
 */
package com.taobao.trip.discovery.qwitter.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.util.ViewHolder;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import java.util.ArrayList;
import java.util.List;

public class FollowsAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: callers' lists are copied in element by element and never kept, so
     * later changes to those lists do not affect the rows.
     */
    List<UserInfo> mData = new ArrayList<>();
    private static final String TAG = "QwitterFollowsAdapter";
    private TripBaseFragment mFragment;
    private Context mContext;
    private PhenixOptions mPhenixOptions = new PhenixOptions();


    public FollowsAdapter(TripBaseFragment mAttentFragment, Context context) {
        this.mFragment = mAttentFragment;
        this.mContext = context;

        mPhenixOptions.a(new BitmapProcessor[]{new CropCircleBitmapProcessor()});

    }

    /**
     * Replaces every row with the given items; a null list makes addAll throw NullPointerException
     * after the old rows have already been cleared.
     */
    public void setData(List<UserInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of users after the existing rows; duplicates are kept, since nothing compares
     * users.
     */
    public void addData(List<UserInfo> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public UserInfo getItem(int position) {
        // Returns null for positions at or past the end instead of throwing, and getView relies on
        // that to skip binding.
        return mData != null && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row; a reused row still carries the previous
        // user's values until the code below overwrites them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discovery_qwitter_follow_list_item, parent, false);
        }

        ZenvelixImageView avatar_iv = (ZenvelixImageView) ViewHolder.find(convertView, R.id.qwitter_follow_avatar_iv);
        TextView name_tv = (TextView) ViewHolder.find(convertView, R.id.qwitter_follow_name_tv);
        ZenvelixImageView talent_iv = (ZenvelixImageView) ViewHolder.find(convertView, R.id.qwitter_follow_talent_iv);

        final UserInfo userInfo = getItem(position);

        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getTbNick())) {
                name_tv.setText(userInfo.getTbNick());
            }

            final TripNearbyJumpInfo nearbyJumpInfo = userInfo.getJumpInfo();
            // Without a jump target the row is made non-clickable, which stops a listener left
            // over from a previous user from firing on a recycled row.
            if (nearbyJumpInfo != null) {
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenPageUtil.openPageByNearbyJumpInfo(mContext, nearbyJumpInfo);
                    }
                });
            } else {
                convertView.setClickable(false);
            }

            if (!TextUtils.isEmpty(userInfo.getImg()) && avatar_iv != null) {
                avatar_iv.setImageUrl(userInfo.getImg(), mPhenixOptions);
            } else {
                avatar_iv.setImageUrl("", mPhenixOptions);
            }


            // The talent badge appears only for a non-blank type URL and is hidden otherwise, so a
            // recycled row never shows a stale badge.
            if (!StringUtils.isBlank(userInfo.getTypeUrl())) {
                talent_iv.setVisibility(View.VISIBLE);
                talent_iv.setImageUrl(userInfo.getTypeUrl());
            } else {
                talent_iv.setVisibility(View.GONE);
            }

        }


        return convertView;
    }
}
