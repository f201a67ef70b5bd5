/*
 * Contract for reacting to a tab click and reporting the page name.
 */
package com.taobao.trip.discovery.qwitter.home;

public interface QwitterHomeWrapper {
    void onTabClick();
    String getCurPageName();
}
