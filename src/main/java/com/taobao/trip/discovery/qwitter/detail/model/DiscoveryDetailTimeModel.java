/*
 * Cell model for a time row that also carries a shop bean; its constructor sets model type 10.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

public class DiscoveryDetailTimeModel extends DiscoveryDetailBaseCellModel {
    public String time;
    public DiscoveryDetailAllContentModel.DetailShopBean shopBean;
    public DiscoveryDetailTimeModel(){
        mModelType = 10;
    }
}
