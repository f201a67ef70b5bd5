/*
 * Provides a full-width staggered-grid row that cycles through the entries of a TogetherModel's
 * togetherList in a ViewFlipper, shows a title and opens a jump target when tapped. The
 * constructor sets the flipper's in and out animations and starts it flipping once. bindData swaps
 * the flipper's children for one freshly inflated view per list entry, built by
 * getViewFlipperItem. The jump info stored by bindData is shared with the click listener set in
 * the constructor, which reads it at tap time.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.phenix.intf.Phenix;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.recommand.model.NetRecommendModel;
import com.taobao.trip.discovery.qwitter.home.recommand.model.TogetherModel;

/**
 * "together" view holder
 **/
public class TogetherViewHolder extends RecyclerView.ViewHolder {

    ViewFlipper flipper;
    TextView title;
    Context mContext;
    View more;
    /**
     * Set by each bindData, even to null; while it is null a tap on the row does nothing.
     */
    TripJumpInfo mTripJumpInfo;

    public TogetherViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        title = (TextView) itemView.findViewById(R.id.title);
        more = itemView.findViewById(R.id.more_container);
        flipper = (ViewFlipper) itemView.findViewById(R.id.flipper);
        flipper.setInAnimation(mContext, R.anim.discovery_flipper_in_anim);
        flipper.setOutAnimation(mContext, R.anim.discovery_flipper_out_anim);
        flipper.startFlipping();
        // The cast needs the parent RecyclerView's layout manager to be a
        // StaggeredGridLayoutManager, as the params come from that parent at inflation.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking is uploaded only for taps that actually open a jump.
                if(mTripJumpInfo != null){
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null,"click-together",null,"jumpTogether","0");
                    Utils.openJumpInfo(mContext,mTripJumpInfo);
                }
            }
        });
    }

    public static TogetherViewHolder getInstance(ViewGroup parentViewGroup){

        if(parentViewGroup == null){
            return null;
        }

        View v = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.discovery_together_item_layout,parentViewGroup,false);

        return new TogetherViewHolder(v);
    }

    public void bindData(int position, DiscoveryDetailBaseCellModel data){
        if(data == null || !(data instanceof TogetherModel)){
            return;
        }
        TogetherModel model = (TogetherModel) data;
        // A model without data returns before touching the flipper, so the previous entries, title
        // and jump info stay.
        if(model.data == null){
            return;
        }
        // Clearing first keeps entries from an earlier bind of this recycled holder from piling
        // up; a null or empty list leaves the flipper with no children.
        flipper.removeAllViews();
        if(model.data.togetherList != null && model.data.togetherList.size() >0){
            for(NetRecommendModel.DiscoverHomeTogether together : model.data.togetherList){
                View flipperItem = getViewFlipperItem(together);
                flipper.addView(flipperItem);
            }
        }
        // An empty title keeps whatever text the view already had.
        if(!TextUtils.isEmpty(model.data.togetherTitle)){
            title.setText(model.data.togetherTitle);
        }
        mTripJumpInfo = model.data.jumpInfo;
    }

    private View getViewFlipperItem(NetRecommendModel.DiscoverHomeTogether together){
        View rootView = null;
        // Each entry is a new view inflated without a parent, so empty fields below simply keep
        // the layout's defaults.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.discovery_view_flipper_item_layout,null);
        if(rootView != null){
            TextView time = (TextView) rootView.findViewById(R.id.time);
            TextView path = (TextView) rootView.findViewById(R.id.path);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.header);
            // A non-empty userIcon goes through the Phenix chain together with the default avatar
            // resource; an empty one shows that avatar directly.
            if (!TextUtils.isEmpty(together.userIcon)) {
                Phenix.a().a(together.userIcon).a(R.drawable.ic_element_default_avatar).a(imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_element_default_avatar);
            }
            if(!TextUtils.isEmpty(together.depDate)){
                time.setText(together.depDate+"出发");
            }
            if(!TextUtils.isEmpty(together.travelRoute)){
                path.setText(together.travelRoute);
            }
        }
        return rootView;
    }

}
