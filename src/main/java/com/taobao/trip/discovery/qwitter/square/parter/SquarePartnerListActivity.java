/*
 * Declares an activity type that inherits all behavior from the base trip activity.
 */
package com.taobao.trip.discovery.qwitter.square.parter;

import com.taobao.trip.common.app.TripBaseActivity;

public class SquarePartnerListActivity extends TripBaseActivity {
}
