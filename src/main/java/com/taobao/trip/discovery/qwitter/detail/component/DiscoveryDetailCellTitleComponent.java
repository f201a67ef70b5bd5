/*
 * Full-width title cell. It inflates the title layout, caches two title views and a divider, and
 * copies the model's first and second title strings on bind. The divider's visibility follows
 * showDividerBar. A null model or a model of another type is ignored, so the views keep their
 * previous content.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailCellTitleModel;

public class DiscoveryDetailCellTitleComponent extends BaseDiscoveryDetailComponent{
	public static final String TAG = "DiscoveryDetailCellTitleComponent";
	/**
	 * Holds the model bound last. It is set only when bindView receives a title model.
	 */
	public DiscoveryDetailCellTitleModel dataModel;
	private Context mContext;

	private TextView discoveryNewDetailTitleTxtSecond;
	private TextView discoveryNewDetailTitleTxtFirst;
	private View discoveryDetailDividerBar;


	public DiscoveryDetailCellTitleComponent(View itemView,
			Context mContext) {
		super(itemView);
		// The cast relies on inflation against a RecyclerView whose layout manager is staggered.
		// Full span makes the title cover every column.
		StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
		layoutParams.setFullSpan(true);
		this.mContext = mContext;
		initView(itemView);
	}


	public static  DiscoveryDetailCellTitleComponent getInstance(ViewGroup parent,Context context) {
		// A null parent yields null instead of a holder.
		if(parent == null)
			return null;

		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.discovery_new_detail_title_layout, parent, false);

		return new DiscoveryDetailCellTitleComponent(itemView,context);
	}

	public void bindView(DiscoveryDetailBaseCellModel data, int position) {
		// The instanceof check already rejects null, so any non-title model simply returns without
		// touching the views.
		if(data == null ||!(data instanceof DiscoveryDetailCellTitleModel))
			return;
		dataModel = (DiscoveryDetailCellTitleModel) data;
		discoveryNewDetailTitleTxtFirst.setText(dataModel.mTitleFirstString);
		discoveryNewDetailTitleTxtSecond.setText(dataModel.mTitleSecondString);
		// Visibility is set in both branches so a recycled view does not keep the previous cell's
		// divider state.
		if(!dataModel.showDividerBar){
			discoveryDetailDividerBar.setVisibility(View.GONE);
		}else{
			discoveryDetailDividerBar.setVisibility(View.VISIBLE);
		}
	}
	private void initView(View parent){
		discoveryNewDetailTitleTxtSecond = (TextView) parent.findViewById(R.id.discovery_new_detail_title_txt_second);
		discoveryNewDetailTitleTxtFirst = (TextView) parent.findViewById(R.id.discovery_new_detail_title_txt_first);
		discoveryDetailDividerBar = parent.findViewById(R.id.discovery_new_detail_divider_bar);

	}
	
}
