// Stand-in for the host's badge node: a count and how it shows (style 0: a number).
package com.taobao.trip.commonservice.badge;

public class NodeItem {

    private final int count;
    private final int style;

    public NodeItem(int count, int style) {
        this.count = count;
        this.style = style;
    }

    public int getCount() {
        return count;
    }

    public int getStyle() {
        return style;
    }
}
