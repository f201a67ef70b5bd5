/*
 * Turns a recommendation response into detail-page cells: one title cell followed by one card per
 * recommended feed. The base class is built with the request bean and, once a response arrives,
 * onResponseData rebuilds the cell list from the response data. onBindData and getOriginData then
 * return those cells and the raw response bean. Until a response has been handled, both return
 * null, because the list and the bean are only set there.
 */
package com.taobao.trip.discovery.qwitter.detail.builder;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailCellTitleModel;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailRecommandNet;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailRecommandNetBean;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.recommand.model.HomeCardModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryRecommandCellBuilder extends DiscoveryBaseDetailBuilder {
	DiscoveryDetailRecommandNetBean netBean;
	List<DiscoveryDetailBaseCellModel> cellModels;
	public DiscoveryRecommandCellBuilder(IMTOPDataObject mtopRequestBean) {
		super(mtopRequestBean);
	}
	@Override
	public int getBuilderType() {
		return 16;
	}


	@Override
	public void onResponseData(mtopsdk.mtop.domain.BaseOutDo mtopRespBean) {
		super.onResponseData(mtopRespBean);
		// A fresh list for each response means a repeated response replaces the earlier cells
		// instead of appending to them.
		cellModels = new ArrayList<DiscoveryDetailBaseCellModel>();
		// The cast relies on the response being the type declared by getResponseClass.
		buildCells(((DiscoveryDetailRecommandNet.Response)mtopRespBean).getData());
	}

	@Override
	public Class<? extends BaseOutDo> getResponseClass() {
		return DiscoveryDetailRecommandNet.Response.class;
	}

	private void buildCells(DiscoveryDetailRecommandNetBean data){
		// The bean is stored even when it is null or has no recommendations, so getOriginData
		// reflects the latest response.
		netBean = data;
		// With null data or an empty recommendation list, no title is added and the list stays
		// empty, so the section shows nothing.
		if(data != null && !CollectionUtils.isEmpty(data.getRecommends())){
			// The title cell takes the response title and shows its divider bar, which
			// DiscoveryDetailCellTitleComponent reads when binding.
			DiscoveryDetailCellTitleModel titleModel = new DiscoveryDetailCellTitleModel();
			titleModel.mTitleFirstString = data.getTitle();
			titleModel.showDividerBar = true;
			
			cellModels.add(titleModel);
			
			// Each feed is wrapped in its own card model in response order, so three
			// recommendations give four cells including the title.
			for(DiscoverResponse.Feed feed:data.getRecommends()){
				HomeCardModel model = new HomeCardModel();
				model.data = feed;
				model.mModelType = 5;
				model.mModelId = "DiscoveryRecommand";
				cellModels.add(model);
			}
		}
	}

	@Override
	public Object getOriginData() {
		return netBean;
	}

	@Override
	public List<DiscoveryDetailBaseCellModel> onBindData() {
		return cellModels;
	}

}
