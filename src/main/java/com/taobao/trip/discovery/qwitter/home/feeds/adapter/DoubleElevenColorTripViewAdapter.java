/*
 * Shows a list of DiscoveryBannerBean items in an AdapterView, one inflated cell each, with taps
 * tracked under COLOR_MODULE. getView reuses a recycled cell through the ColorTripHolder kept in
 * its tag. bindData fills in the title, the image and an optional colored tag, then sets a click
 * handler that logs the tap and opens the item's jump target. The constructor takes the list as
 * given, and the adapter never changes it.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.CornerMaskZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryBannerBean;
import com.taobao.trip.discovery.util.TLog;

import java.util.List;

public class DoubleElevenColorTripViewAdapter extends BaseAdapter {

    /**
     * Log tag for color strings that fail to parse.
     */
    public static final String TAG = DoubleElevenColorTripViewAdapter.class.getSimpleName();
    private List<DiscoveryBannerBean> mDataList;
    private Context mContext;

    public DoubleElevenColorTripViewAdapter(List<DiscoveryBannerBean> mDataList, Context context) {
        this.mDataList = mDataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Reports zero rows whenever CollectionUtils.isEmpty says the list is empty, so getView is
        // not asked for any row.
        return CollectionUtils.isEmpty(mDataList) ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return CollectionUtils.isEmpty(mDataList) ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorTripHolder holder = null;
        // Only a fresh cell inflates the layout and sets the fixed radius of 3 and the mask color.
        // A recycled cell takes its views from the tag and is fully bound again.
        if (convertView == null) {
            holder = new ColorTripHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discovery_double_eleven_color_trip_item, null);
            holder.imageView = (CornerMaskZenvelixImageView) convertView.findViewById(R.id.cmfiv_main_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.imageView.setRadius(3);
            holder.imageView.setMaskColor(0xfff7f7f7);
            convertView.setTag(holder);
        } else {
            holder = (ColorTripHolder) convertView.getTag();
        }
        bindData(convertView, holder, position);
        return convertView;
    }

    private void bindData(View content, final ColorTripHolder holder, final int position) {
        final DiscoveryBannerBean bannerBean = mDataList.get(position);
        if (holder == null || bannerBean == null) {
            return;
        }
        holder.titleView.setText(bannerBean.title);
        if (bannerBean.imageInfo != null) {
            holder.imageView.setImageUrl(bannerBean.imageInfo.image);
        }
        // Cells are recycled, so the subtitle's visibility is set in both branches. Otherwise a
        // tag shown for one item would linger on a later item without one.
        if (bannerBean.tag != null) {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(bannerBean.tag.title);
            setTitleBackGround(holder.subTitleView, bannerBean.tag.bgColor);
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so the captured bannerBean and
        // position always belong to the item now shown.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerBean == null || bannerBean.jumpInfo == null) {
                    return;
                }
                // The tap is tracked with an spm built from the page name, the module name and the
                // item position.
                TripUserTrack.getInstance().uploadClickProps(v, "COLOR_MODULE", null,
                        PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, "COLOR_MODULE",position));
                OpenPageUtil.openPageByJumpInfo(mContext, bannerBean.jumpInfo);
            }
        });
    }

    /**
     * Tints the subtitle background with a color string such as "#FF3300". mutate() limits the
     * change to this view's drawable instead of every view sharing the same background. The
     * background must be a GradientDrawable for the cast. An unparseable string is caught and
     * logged, and the previous color stays.
     */
    private void setTitleBackGround(TextView subTitleView, String color) {
        if (!TextUtils.isEmpty(color)) {
            GradientDrawable background = (GradientDrawable) subTitleView.getBackground().mutate();
            try {
                background.setColor(Color.parseColor(color));
            } catch (Exception e) {
                TLog.e(TAG, "discovery color trip exception: "+color);
            }
        }
    }

    /**
     * Views of one cell, kept in the cell's tag so that recycling skips findViewById.
     */
    class ColorTripHolder {
        public CornerMaskZenvelixImageView imageView;
        public TextView titleView;
        public TextView subTitleView;
    }

}
