/*
 * Shows one image of a post detail as a full-width staggered-grid cell and hides the image area
 * when the bound model has no image URL. getInstance inflates the layout, the constructor finds
 * the two views, and bindView stores the model in the public dataModel field before loading the
 * URL.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailImageModel;

public class DiscoveryDetailImageComponent extends BaseDiscoveryDetailComponent {

    public static final String TAG = "DiscoveryDetailImageComponent";
    private ZenvelixImageView imageView;
    private View imageLayout;
    private Context mContext;
    public DiscoveryDetailImageModel dataModel;
    public DiscoveryDetailImageComponent(View itemView,Context context) {
        super(itemView);
        // Same cast rule as the other detail cells: the parent must be a RecyclerView with a
        // StaggeredGridLayoutManager, or this throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        mContext = context;
        initView(itemView);
    }

    public static DiscoveryDetailImageComponent getInstance(ViewGroup parent,Context mContext) {
        DiscoveryDetailImageComponent component = null;
        if(parent!=null){
            View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_new_detail_image_layout, parent, false);
            component = new DiscoveryDetailImageComponent(childView,mContext);
        }
        return component;
    }



    public void bindView(DiscoveryDetailBaseCellModel baseCellModel, int position) {

        // A null model or a model of another type is ignored, leaving the cell as its previous
        // binding left it.
        if (baseCellModel != null && baseCellModel instanceof DiscoveryDetailImageModel) {
            dataModel = (DiscoveryDetailImageModel) baseCellModel;

            // The image area is shown only for a non-empty URL; a missing bean or a blank URL
            // hides it.
            if (dataModel != null && dataModel.imageBean != null && !TextUtils.isEmpty(dataModel.imageBean.image)) {
                imageLayout.setVisibility(View.VISIBLE);
                imageView.setImageUrl(dataModel.imageBean.image);
            } else {
                imageLayout.setVisibility(View.GONE);
            }
        }

    }

    private void initView(View rootView) {
        imageView = (ZenvelixImageView) rootView.findViewById(R.id.discovery_detail_image);
        imageLayout = rootView.findViewById(R.id.discovery_detail_image_layout);
    }

}
