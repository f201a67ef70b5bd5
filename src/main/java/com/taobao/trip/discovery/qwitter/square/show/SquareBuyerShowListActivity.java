/*
 * An empty subclass of TripBaseActivity that adds no behavior.
 */
package com.taobao.trip.discovery.qwitter.square.show;

import com.taobao.trip.common.app.TripBaseActivity;

public class SquareBuyerShowListActivity extends TripBaseActivity {
}
