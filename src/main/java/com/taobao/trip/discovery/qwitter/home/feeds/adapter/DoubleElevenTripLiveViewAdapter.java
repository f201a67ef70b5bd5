/*
 * Turns a list of DiscoveryBannerBean into live-style card views for an AdapterView. getView
 * inflates the card layout only when no recycled view is passed in, caches its child views in a
 * ViewHolder2 kept as the view's tag, and hands every call to bindData. bindData fills texts and
 * image from the bean at that position, styles the state badge from the bean's type, restarts a
 * looping like animation and attaches a click handler that tracks the click and opens the bean's
 * jump target. The constructor's list and context are kept by reference, and the list is never
 * modified here.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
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

public class DoubleElevenTripLiveViewAdapter extends BaseAdapter {
    /**
     * Log tag used when the like animation fails to load.
     */
    public static final String TAG = DoubleElevenTripLiveViewAdapter.class.getSimpleName();
    /**
     * Read by position in getItem and bindData, so later changes to the caller's list show up on
     * the next getCount and getView calls.
     */
    private List<DiscoveryBannerBean> mDataList;
    private Context mContext;

    public DoubleElevenTripLiveViewAdapter(List<DiscoveryBannerBean> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reports 0 whenever CollectionUtils.isEmpty holds for the list, otherwise its size.
        return CollectionUtils.isEmpty(mDataList)?0:mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Null only in the empty case; otherwise the index must lie within the list.
        return CollectionUtils.isEmpty(mDataList)?null:mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id shifts when items before it are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder2 holder = null;
        if (view == null) {
            holder = new ViewHolder2();
            // Inflating with a null root means the layout's own root layout_* attributes are not
            // applied against any parent.
            view = LayoutInflater.from(mContext).inflate(R.layout.discovery_double_eleven_trip_live_item,null);
            holder.bgImage = (CornerMaskZenvelixImageView) view.findViewById(R.id.cmfiv_bg_image);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.seeingPeopleNum = (TextView) view.findViewById(R.id.tv_seeing_people_num);
            holder.stateText = (TextView) view.findViewById(R.id.tv_state_text);
            holder.stateCircle = view.findViewById(R.id.view_live_state_circle);
            holder.likeCount = (TextView) view.findViewById(R.id.discovery_content_live_item_like_cnt);
            holder.likeLottie = (LottieAnimationView) view.findViewById(R.id.flv_like_lottie);
            holder.stateBg = view.findViewById(R.id.discovery_live_cell_state_bg);

            // The corner radius is set once at creation, because a recycled view keeps it.
            holder.bgImage.setRadius(3);
            // The tag carries the holder so the else branch can reuse it without new findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        bindData(view, holder, position);

        return view;
    }

    /**
     * Binds one card; a null holder or a null bean at this position leaves the view unbound.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void bindData(View convertView, ViewHolder2 holder, int position) {
        final DiscoveryBannerBean bannerBean = mDataList.get(position);
        if (holder == null || bannerBean == null){
            return;
        }
        String title = bannerBean.title;
        holder.title.setText(title);
        String stateTxt = bannerBean.subTitle;
        holder.stateText.setText(stateTxt);

        // An empty type skips badge styling entirely.
        if (!TextUtils.isEmpty(bannerBean.type)) {
            // The server value is inverted into bgType: "0" gives 1 (white style) and "1" gives 0
            // (yellow style); any other value stays -1.
            int bgType = -1;
            // "0"：白色样式，"1"：黄色样式
            switch (bannerBean.type) {
                case "0":
                    bgType = 1;
                    break;
                case "1":
                    bgType = 0;
                    break;
            }
            GradientDrawable stateBgDrawable = null;
            // Case 0 pairs the yellow drawable with black text and the black circle, case 1 pairs
            // the white drawable with white text and the white circle, and default leaves
            // stateBgDrawable null.
            switch (bgType) {
                case 0:
                    // The cast needs the resource to inflate as a GradientDrawable, or a
                    // ClassCastException is thrown.
                    stateBgDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.discovery_bg_zenvelix_yellow);
                    holder.stateText.setTextColor(0xFF000000);
                    holder.stateCircle.setBackground(mContext.getResources().getDrawable(R.drawable.discovery_bg_black_live_circle));
                    break;
                case 1:
                    stateBgDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.discovery_bg_zenvelix_white);
                    holder.stateText.setTextColor(0xFFFFFFFF);
                    holder.stateCircle.setBackground(mContext.getResources().getDrawable(R.drawable.discovery_bg_white_circle));
                    break;
                default:
                    break;
            }
            // setBackground exists from API 16; older versions use setBackgroundDrawable, and a
            // null drawable clears the badge background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.stateBg.setBackground(stateBgDrawable);
            } else {
                holder.stateBg.setBackgroundDrawable(stateBgDrawable);
            }
        }

        String p = bannerBean.viewCnt;
        holder.seeingPeopleNum.setText(p);

        // The image URL is set only when one is present.
        if (bannerBean.imageInfo != null && !TextUtils.isEmpty(bannerBean.imageInfo.image)) {
            holder.bgImage.setImageUrl(bannerBean.imageInfo.image);
        }

        if (bannerBean.likeInfo!=null && !TextUtils.isEmpty(bannerBean.likeInfo.count)) {
            holder.likeCount.setText(bannerBean.likeInfo.count);
        }
        // Loading the asset can throw; the catch logs the failure so the rest of the card still
        // shows.
        try {
            holder.likeLottie.setAnimation("lottie/live_like_lottie.json");
            holder.likeLottie.setImageAssetsFolder("lottie/images");
            holder.likeLottie.playAnimation();
            holder.likeLottie.loop(true);
        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, e.toString());
        }
        // A new listener replaces the previous one on every bind and captures this bind's bean and
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bannerBean.jumpInfo!=null){
                    // The tracking event is sent before navigation, using FeedsConfig.pageName and
                    // the position to build the spm; nothing happens without jumpInfo.
                    TripUserTrack.getInstance().uploadClickProps(view,"LIVE_MODULE",null, PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName,"LIVE_MODULE",position));
                    OpenPageUtil.openPageByJumpInfo(mContext,bannerBean.jumpInfo);
                }
            }
        });
    }

    /**
     * Holds the child views found once at inflation, reused through the view tag.
     */
    class ViewHolder2 {
        public CornerMaskZenvelixImageView bgImage;
        public TextView title;
        public TextView seeingPeopleNum;
        public TextView stateText;
        public View stateCircle;
        public TextView likeCount;
        public LottieAnimationView likeLottie;
        public View stateBg;
    }
}
