// Stand-in for uikit's smooth-scroll feature of TRecyclerView: with it, a jump to a position
// scrolls there smoothly.
package com.taobao.uikit.extend.feature.features;

public class SmoothRecyclerScrollFeature {
}
