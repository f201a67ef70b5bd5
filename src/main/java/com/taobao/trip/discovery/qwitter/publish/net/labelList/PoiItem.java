/*
 * One topic entry in the list: a display name and an image URL.
 */
package com.taobao.trip.discovery.qwitter.publish.net.labelList;

import java.io.Serializable;

public class PoiItem implements Serializable {
    public String name;
    public String imgUrl;
}
