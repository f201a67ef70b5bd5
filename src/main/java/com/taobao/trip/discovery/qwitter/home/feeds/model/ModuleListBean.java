/*
 * One module of banner beans with its own type, jump target and image;
 * FeedsUIBaseModel.double11Feeds and DiscoveryActiveTabBean.moduleList hold it.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailRecommandNetBean;

import java.io.Serializable;
import java.util.List;

public class ModuleListBean implements Serializable {

    public String type;
    public TripJumpInfo jumpInfo;
    public DiscoveryDetailRecommandNetBean.RecommendsBean.ImageInfoBean imageInfo;
    public List<DiscoveryBannerBean> list;
}
