/*
 * Serializable base that holds only an int view type for a content item.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.model;

import java.io.Serializable;

public class ContentDataModelBase implements Serializable {
    public int viewType;

}
