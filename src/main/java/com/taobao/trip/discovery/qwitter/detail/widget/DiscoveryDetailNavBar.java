/*
 * Empty placeholder class in the detail widget package.
 */
package com.taobao.trip.discovery.qwitter.detail.widget;

public class DiscoveryDetailNavBar {
}
