/*
 * Travel-note cell retyped as 9; the value is set after the parent constructor runs, so 9 wins.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

public class DiscoveryDetailBuyerShowModel extends DiscoveryDetailTravelNoteContentModel {
    public DiscoveryDetailBuyerShowModel() {
        mModelType = 9;
    }
}
