/*
 * Empty serializable marker event whose type alone conveys the signal.
 */
package com.taobao.trip.discovery.qwitter.detail.event;

import java.io.Serializable;

public class DiscoveryPostDelEvt implements Serializable {

}
