/*
 * Shows a list of DiscoveryBannerBean items in an AdapterView, one inflated cell each, with taps
 * tracked under HOT_LIST_MODULE. getView reuses a recycled cell through the MustBuyHolder stored
 * in its tag. bindData then sets the title, an optional colored tag and the image, and installs a
 * click handler that logs the tap and opens the item's jump target. The list passed to the
 * constructor is used as given and never changed.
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

import java.util.List;

public class DoubleElevenMustBuyViewAdapter extends BaseAdapter {
    public static final String TAG = DoubleElevenMustBuyViewAdapter.class.getSimpleName();
    private List<DiscoveryBannerBean> mDataList;
    private Context mContext;

    public DoubleElevenMustBuyViewAdapter(List<DiscoveryBannerBean> mDataList, Context context) {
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
        MustBuyHolder holder = null;
        // Only a fresh cell inflates the layout and sets the corner layout and the radius of 3. A
        // recycled cell takes its views from the tag and is bound again.
        if (convertView == null) {
            holder = new MustBuyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discovery_double_eleven_must_buy_item, null);
            holder.imageView = (CornerMaskZenvelixImageView) convertView.findViewById(R.id.fiv_main_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.imageView.setCornerLayout(true, true, false, false);
            holder.imageView.setRadius(3);
            convertView.setTag(holder);
        } else {
            holder = (MustBuyHolder) convertView.getTag();
        }
        bindData(convertView, holder, position);
        return convertView;
    }

    private void bindData(View content, final MustBuyHolder holder, final int position) {
        final DiscoveryBannerBean bannerBean = mDataList.get(position);
        if (holder == null || bannerBean == null) {
            return;
        }
        holder.titleView.setText(bannerBean.title);
        // Cells are recycled, so the subtitle's visibility is set in both branches, keeping an
        // earlier item's tag from showing on an item without one.
        if (bannerBean.tag != null) {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(bannerBean.tag.title);
            setTitleBackGround(holder.subTitleView, bannerBean.tag.bgColor);
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }
        if (bannerBean.imageInfo != null) {
            holder.imageView.setImageUrl(bannerBean.imageInfo.image);
        }
        // Each bind replaces the listener, so the captured bannerBean and position always match
        // the item currently in the cell.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerBean == null || bannerBean.jumpInfo == null) {
                    return;
                }
                // The tap is tracked with an spm built from the page name, the module name and the
                // item position.
                TripUserTrack.getInstance().uploadClickProps(v, "HOT_LIST_MODULE", null,
                        PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, "HOT_LIST_MODULE",position));
                OpenPageUtil.openPageByJumpInfo(mContext, bannerBean.jumpInfo);
            }
        });
    }

    /**
     * Tints the subtitle background with the given color string. mutate() keeps the change on this
     * view's drawable rather than on a shared background, and the background must be a
     * GradientDrawable for the cast.
     */
    private void setTitleBackGround(TextView subTitleView, String color) {
        if (!TextUtils.isEmpty(color)) {
            GradientDrawable background = (GradientDrawable) subTitleView.getBackground().mutate();
            background.setColor(Color.parseColor(color));
        }
    }


    /**
     * Views of one cell, kept in the cell's tag so that recycling skips findViewById.
     */
    class MustBuyHolder {
        public CornerMaskZenvelixImageView imageView;
        public TextView titleView;
        public TextView subTitleView;
    }

}
