/*
 * Cell model holding start, end and publish times, destination list, route text, description,
 * tags, the date field keys and the raw body block it came from. The constructor sets model type
 * 2, so code holding the shared base cell type can tell this row apart.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

import java.util.List;

public class DiscoveryDetailTogetherContentModel extends DiscoveryDetailBaseCellModel {

    public String startTime;
    public String endTime;
    public String publishTime;
    public List<String> dests;
    public String destRoad;
    public String otherOperate;
    public String description;
    public List<DiscoveryDetailAllContentModel.BodyBean.BlocksBean.InlineEntitiesBean> tags;
    public String startTimeKey;
    public String endTimeKey;
    public DiscoveryDetailAllContentModel.BodyBean bodyBlockBean;

    public DiscoveryDetailTogetherContentModel(){
        mModelType = 2;
    }
}
