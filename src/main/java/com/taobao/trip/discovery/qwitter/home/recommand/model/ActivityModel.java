/*
 * Cell model that carries one activity section, a NetRecommendModel.DiscoverHomeActivityVO, for
 * the recommendation list; ActivityViewHolder reads it.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.model;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;

/**
 * 活动栏
 */
public class ActivityModel extends DiscoveryDetailBaseCellModel {
    public NetRecommendModel.DiscoverHomeActivityVO data;
}
