/*
 * Cell model wrapping one feed entry; DataManager.buildModels uses it, with model type 4, for
 * every feed type other than the two ad types.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.model;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;

public class HomeCardModel extends DiscoveryDetailBaseCellModel {
    public DiscoverResponse.Feed data;
}
