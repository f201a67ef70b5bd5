/*
 * Image URL plus size data; imgRatio defaults to 0, while height and width may be null.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String image;
    public float imgRatio;
    public String displayType;
    public Double imgHeight;
    public Double imgWidth;
}
