/*
 * Extends the shared timeline item for the detail page: it swaps in a detail layout, adds a
 * country label from the post's geo data, and makes the description text open the author's
 * profile. bindingData runs the base binding first, then fills the country label and tags txtDesc
 * with the user so onClick can read it back.
 */
package com.taobao.trip.discovery.qwitter.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.model.WeiBoUser;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.widget.TimelineItemView;

public class TimelineItemViewDetail extends TimelineItemView{

    private TextView locationCountry;

    public TimelineItemViewDetail(Context context, TripBaseFragment bizFragment) {
        super(context, bizFragment);
    }

    @Override
    public void inflateView(View view) {
        // The base class inflates its views first; this only adds the country label, which must
        // exist in the layout returned by inflateViewId.
        super.inflateView(view);

        locationCountry = (TextView)view.findViewById(R.id.timeline_location_country);
    }

    @Override
    public int inflateViewId() {
        return R.layout.discovery_as_item_timeline_detail;
    }


    @Override
    public void bindingData(View rootView, final StatusContent data, int position) {
        // Null data returns before the base binding, so the views keep whatever they showed
        // before.
        if(data == null) return;
        super.bindingData(rootView, data, position);
        if(data.getGeo() != null && !TextUtils.isEmpty(data.getGeo().country)){
            // The country is followed by a middle-dot separator; for example, Japan is shown as
            // "Japan · ".
            locationCountry.setText(data.getGeo().country + " · ");
            // With a jump URL the label is blue and opens that URL through the fragment; without
            // one it is grey and not clickable. When geo or country is missing, the label is left
            // untouched.
            if(!TextUtils.isEmpty(data.getGeo().countryJumpUrl)){
                locationCountry.setClickable(true);
                locationCountry.setTextColor(mContext.getResources().getColor(R.color.discovery_text_blue));
                locationCountry.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ContentUtil.openFusionUrl(mBizFragment, data.getGeo().countryJumpUrl);
                    }
                });
            }else {
                locationCountry.setTextColor(mContext.getResources().getColor(R.color.discovery_text_ext));
                locationCountry.setClickable(false);
            }
        }

        WeiBoUser user = data.getUser();
        if(user != null) {
            // The user is stored as the view's tag for onClick to fetch; this item is the
            // listener, so clicks go through the overridden onClick.
            txtDesc.setTag(user);
            txtDesc.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the base handling, a click on txtDesc opens the tagged user's profile, but only
        // when a fragment is present.
        if(v.getId() == R.id.txtDesc){
            final WeiBoUser user = (WeiBoUser) v.getTag();
            if(mBizFragment != null){
                ContentUtil.openUserProfile(mBizFragment.getActivity(),user);
            }
        }
    }
}
