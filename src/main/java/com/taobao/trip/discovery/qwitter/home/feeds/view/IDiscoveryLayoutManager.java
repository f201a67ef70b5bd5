/*
 * Lets feed code ask its layout manager whether the first item is fully visible.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.view;

public interface IDiscoveryLayoutManager {
    boolean isFirstPostionCompletelyVisable();
}
