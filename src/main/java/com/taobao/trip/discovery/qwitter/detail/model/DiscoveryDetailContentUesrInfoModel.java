/*
 * User info cell of type 1, holding avatar and icon strings, names, a jump target, attention text,
 * a short description, a together flag and the post's locations.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.util.List;

public class DiscoveryDetailContentUesrInfoModel extends DiscoveryDetailBaseCellModel {
    public String avatar;
    public String levelIcon;
    public String userLevelNickIcon;
    public String nick;
    public String userName;
    public TripJumpInfo jumpInfo;
    public String attention;//关注的

    public String shortDesc;
    //是否是同行
    public boolean isTogether;
    /**
     * Reuses the content model's LocationsBean, so both cells share one location type and a list
     * can be handed over by reference.
     */
    public List<DiscoveryDetailAllContentModel.LocationsBean> locationsBeans;

    public DiscoveryDetailContentUesrInfoModel() {
        mModelType = 1;
    }
}
