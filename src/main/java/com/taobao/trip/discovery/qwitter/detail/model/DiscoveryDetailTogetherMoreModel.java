/*
 * Cell model holding a jump target, title, subtitle and together text; the constructor sets model
 * type 8.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

public class DiscoveryDetailTogetherMoreModel extends DiscoveryDetailBaseCellModel {
    public TripJumpInfo jumpInfo;
    public String title;
    public String subTitle;
    public String toTogether;

    public DiscoveryDetailTogetherMoreModel(){
        mModelType = 8;
    }
}
