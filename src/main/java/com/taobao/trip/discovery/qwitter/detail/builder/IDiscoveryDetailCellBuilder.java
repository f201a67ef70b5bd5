/*
 * Contract for a detail-page cell source: fetch data, report back through the callback with the
 * builder itself, then expose a type code, the raw data and the cell models to bind.
 */
package com.taobao.trip.discovery.qwitter.detail.builder;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;

import java.util.List;

public interface IDiscoveryDetailCellBuilder {
	public abstract void onRequestData(OnRequestDataCallBack callBack);
	public int getBuilderType();
	public Object getOriginData();
	public List<DiscoveryDetailBaseCellModel> onBindData();
	interface OnRequestDataCallBack{
		void onSuccess(IDiscoveryDetailCellBuilder builder);
		void onFail(IDiscoveryDetailCellBuilder builder);
	}

}
