/*
 * Title cell of type 4 with two title strings and a flag for showing a divider bar.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

public class DiscoveryDetailCellTitleModel extends DiscoveryDetailBaseCellModel {

    public String mTitleFirstString;
    public String mTitleSecondString;
    public boolean showDividerBar;

    public DiscoveryDetailCellTitleModel() {
        mModelType = 4;
    }

}
