/*
 * Serializable wrapper whose single data field holds the DiscoveryConfig carried by the response.
 */
package com.taobao.trip.discovery.qwitter.home.net.oldconfig;

import java.io.Serializable;

public class DiscoveryConfigWrap implements Serializable {

    public DiscoveryConfig data;

    private static final long serialVersionUID = -4006971464980207570L;

}
