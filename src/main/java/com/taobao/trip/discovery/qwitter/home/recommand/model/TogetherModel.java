/*
 * Cell model carrying one together section, a DiscoverHomeTogetherVO, with its entries and its
 * section jump target.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.model;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;

/**
 * 同行栏
 */
public class TogetherModel extends DiscoveryDetailBaseCellModel{
    public NetRecommendModel.DiscoverHomeTogetherVO data;
}
