/*
 * Serializable holder for a list of StatusContent items, kept by the reference passed to the
 * constructor.
 */
package com.taobao.trip.discovery.qwitter.detail.data.local;

import com.taobao.trip.discovery.qwitter.common.model.StatusContent;

import java.io.Serializable;
import java.util.List;

public class DetailPageData implements Serializable {
    private static final long serialVersionUID = 7332051950371457348L;
    private List<StatusContent> dataList;

    public DetailPageData(List<StatusContent> dataList) {
        this.dataList = dataList;
    }

    public List<StatusContent> getDataList() {
        return dataList;
    }

    /**
     * Delegates to Object.equals, so two instances are equal only when they are the same object,
     * whatever their lists contain.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

}
