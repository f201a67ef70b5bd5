/*
 * Describes one image: its source string plus width, height and ratio, all as strings.
 */
package com.taobao.trip.discovery.qwitter.detail.bean;

import java.io.Serializable;

public class DiscoveryShowImageBean implements Serializable {

    public String image;
    public String imgWidth;
    public String imgHeight;
    public String imgRatio;

}
