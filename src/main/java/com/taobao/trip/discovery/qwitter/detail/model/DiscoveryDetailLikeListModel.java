/*
 * Like-list cell of type 7 holding the like data along with its adapter and view references, so
 * the model ties data to views.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

import android.view.View;
import android.widget.TextView;

import com.taobao.trip.discovery.qwitter.detail.adapter.DiscoveryDetailLikeListAdapter;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailCommentNetBean;

public class DiscoveryDetailLikeListModel extends DiscoveryDetailBaseCellModel {
    public DiscoveryDetailCommentNetBean.LikeInfoBean mLikeInfo;
    /**
     * Holding the adapter and views here keeps them reachable for as long as the model itself is
     * reachable.
     */
    public DiscoveryDetailLikeListAdapter mLikeListAdapter;
    public TextView mLikeCountTv;
    public View discoveryNewDetailLikeLayoutInfoListLayout;
    public View discoveryNewDetailLikeLayoutNullNoticeLayout;

    public DiscoveryDetailLikeListModel() {
        mModelType = 7;
    }
}
