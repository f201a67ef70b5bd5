/*
 * Event carrying one integer switch type, set by the constructor and read back through its getter.
 */
package com.taobao.trip.discovery.qwitter.detail.data.events;

public class SwitchAdminEvent {

    private int switchType = 8;

    public SwitchAdminEvent(int type) {
        switchType = type;
    }

    public int getSwitchType() {
        return switchType;
    }
}
