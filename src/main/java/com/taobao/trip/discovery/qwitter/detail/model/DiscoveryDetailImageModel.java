/*
 * Image cell of type 11 wrapping one public DiscoveryShowImageBean that is null until assigned.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryShowImageBean;

public class DiscoveryDetailImageModel extends DiscoveryDetailBaseCellModel {

    public DiscoveryShowImageBean imageBean;

    public DiscoveryDetailImageModel() {
        mModelType = 11;
    }

}
