/*
 * Declares an activity that adds nothing to TripBaseActivity.
 */
package com.taobao.trip.discovery.qwitter.publish;

import com.taobao.trip.common.app.TripBaseActivity;

public class SyncQwitterPublishActivity  extends TripBaseActivity {
}
