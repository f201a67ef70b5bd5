/*
 * Base for detail cells: a numeric type code that each subclass constructor sets and an optional
 * string id, both public.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

public class DiscoveryDetailBaseCellModel {
    public int mModelType;
    public String mModelId;

}
