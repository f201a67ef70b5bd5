package com.taobao.trip.discovery.qwitter.common.template;

/**
 * Callback interface for data queries
 *
 * @param <T>
 */
public interface DataOpeateCallback<T> {

    //is need to query network data
    void queryNet(boolean isNeedQuery, boolean isShowProcess);

    //query local database data finish
    void onFinishDbData(T t);
}
