/*
 * Cell model wrapping one feed entry; DataManager.buildModels creates it with model type 5 for
 * feeds whose type is card_ad_big, and CardAdBigViewHolder binds it.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.model;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;

/**
 * 大卡片
 */
public class HomeCardAdBigModel extends DiscoveryDetailBaseCellModel {

    public DiscoverResponse.Feed data;
}
