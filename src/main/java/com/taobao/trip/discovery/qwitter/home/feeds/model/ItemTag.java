/*
 * Serializable tag of text and color, separate from ContentItemVO.ItemTag.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import java.io.Serializable;

/**
 * feed卡片里的标签
 */
public class ItemTag implements Serializable {
    public String color;
    public String title;
}
