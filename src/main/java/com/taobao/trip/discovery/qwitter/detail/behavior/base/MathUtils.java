/*
 * Returns min for values below min, max for values above max, otherwise the value unchanged.
 */
package com.taobao.trip.discovery.qwitter.detail.behavior.base;

public class MathUtils {
    static int clamp(int value, int min, int max) {
        int r;
        if (value < min) {
            r = min;
        }else if(value > max){
            r = max;
        }else {
            r = value;
        }
        return r;
    }
}
