/*
 * Cell model carrying one on-the-way section, a NetRecommendModel.DiscoverHomeOnWayVO, for the
 * recommendation list.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.model;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;

public class OnWayModel extends DiscoveryDetailBaseCellModel{
    public NetRecommendModel.DiscoverHomeOnWayVO data;
}
