// Stand-in for the host's badge listener.
package com.taobao.trip.commonservice.badge;

public interface BadgeListener {

    void badgeChanged(String name, NodeItem item);
}
