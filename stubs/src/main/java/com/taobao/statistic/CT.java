// Stand-in for the tracking SDK's control types.
package com.taobao.statistic;

public enum CT {
    Button
}
