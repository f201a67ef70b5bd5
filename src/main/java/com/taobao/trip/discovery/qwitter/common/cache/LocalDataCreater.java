/*
 * A contract for saving one item locally under a post id key.
 */
package com.taobao.trip.discovery.qwitter.common.cache;

public interface LocalDataCreater<K,V> {

    void saveLocalData(K postId, V item);

}
