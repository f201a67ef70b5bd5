/*
 * Plain row bean for a POI list: a name, an address, a PoiItem, a selection flag and a view type.
 */
package com.taobao.trip.discovery.qwitter.poiSearch.model;

import com.amap.api.services.core.PoiItem;

/**
 * One row of the POI list: view type 0 is a POI, 1 the load-more footer (which carries no POI).
 */
public class PoiSearchModel {
    private boolean isSelected;
    private String poiName;
    private String poiAddress;
    private PoiItem poiItem;
    /**
     * Defaults to 0, so a row is a POI row unless set to 1. Footer rows leave poiItem null.
     */
    private int viewType;

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
