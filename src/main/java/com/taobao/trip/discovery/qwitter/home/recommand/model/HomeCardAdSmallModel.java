/*
 * Cell model wrapping one feed entry; DataManager.buildModels creates it with model type 6 for
 * feeds whose type is card_ad_small.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.model;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;

public class HomeCardAdSmallModel extends DiscoveryDetailBaseCellModel {

    public DiscoverResponse.Feed data;
}
