/*
 * UI cell model extending DiscoveryDetailBaseCellModel with public slots for what a feed cell may
 * show: banner beans, a single Feed, a module group, a title image with background flag, and a
 * jump target.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailRecommandNetBean;

import java.util.List;

public class FeedsUIBaseModel extends DiscoveryDetailBaseCellModel {

    public List<DiscoveryBannerBean> banner;

    public DiscoverResponse.Feed data;

    public ModuleListBean double11Feeds;
    public boolean showTitleBg;
    public DiscoveryDetailRecommandNetBean.RecommendsBean.ImageInfoBean titleImage;
    public TripJumpInfo jumpInfo;
}
