/*
 * Serializable value object for a product-style feed item: cover image, title, description, price,
 * monthly sales, a jump target and display tags, all private with no accessors here.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.io.Serializable;
import java.util.List;

public class ContentItemVO implements Serializable {

    /**
     * Private, final and fixed to ITEM, so every instance reports the item block kind.
     */
    private final AbstractContentBlockVO.ContentBlockViewTypeEnum viewTypeEnum = AbstractContentBlockVO.ContentBlockViewTypeEnum.ITEM;
    private String coverImage;
    private String title;
    private String description;
    private String price;
    private String monthlySoldCount;

    private TripJumpInfo jumpInfo;
    private List<ItemTag> itemTags;


    public static class ItemTag {
        /**
         * 可选值 1 ：文字的浮层 ；2：图标+文字
         */
        private String type;
        /**
         * 可选值 1：圆形
         */
        private String style;
        private String title;
        private String bgColor;
        private String color;
        private String borderColor;
        private String icon;

    }
}
