/*
 * Cell model for a travel-note body: three text sections (howGo, recommand, tips), each with a
 * matching display-name field, plus an essential label and icon, a content title and text, an
 * optional goods card, tags and buyer images. The constructor sets model type 6, which separates
 * it from the other cell models built on the same base.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryShowImageBean;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryTagBean;

import java.util.List;

public class DiscoveryDetailTravelNoteContentModel extends DiscoveryDetailBaseCellModel {

    public String essentialIcon;
    public String essential;
    public String howGo;
    public String recommand;
    public String tips;
    public String howGoName;
    public String recommandName;
    public String tipsName;

    public String contentTitle;
    public String contentText;
    public DiscoveryGoodsBean discoveryGoodsBean;

    public List<DiscoveryDetailAllContentModel.BodyBean.BlocksBean.InlineEntitiesBean> tags;
    public List<DiscoveryShowImageBean> buyerImageList;

    public DiscoveryDetailTravelNoteContentModel(){
        mModelType = 6;
    }

    /**
     * Goods card data: cover image, description, title, item tags and a jump target, with monthly
     * sold count and price kept as strings as received rather than parsed numbers.
     */
    public static class DiscoveryGoodsBean{
        public String coverImage;
        public String description;
        public String monthlySoldCount;
        public String price;
        public String title;
        public List<DiscoveryTagBean> itemTags;
        public TripJumpInfo jumpInfo;
    }
}
