// Stand-in for the host's tracking marker: a page that reports its URL parameters to page tracking.
package com.taobao.trip.common.app.track;

public interface TrackUrlParams {
}
