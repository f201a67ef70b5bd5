/*
 * Pairs a size suffix name with its fill ratio and orders instances by ascending fill so that
 * candidate lists can be sorted.
 */
package com.taobao.trip.discovery.qwitter.common.util;

public class CdnXzSuffixInfo implements Comparable<CdnXzSuffixInfo> {


    public String suffix;
    public float fill;

    @Override
    public int compareTo(CdnXzSuffixInfo another) {
        if (fill == another.fill) {
            return 0;
        } else {
            return fill > another.fill ? 1 : -1;
        }
    }
}
