/*
 * Empty serializable marker event; its type alone is the signal, and it carries no data.
 */
package com.taobao.trip.discovery.qwitter.detail.event;

import java.io.Serializable;

public class DiscoveryCommentsRefreshEvt implements Serializable {

}
