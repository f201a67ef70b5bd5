/*
 * Holds a tag's title, icon, border color and text color as strings.
 */
package com.taobao.trip.discovery.qwitter.detail.bean;

import java.io.Serializable;

public class DiscoveryTagBean implements Serializable {

    public String title;
    public String icon;
    public String borderColor;
    public String color;

}
