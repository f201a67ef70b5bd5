/*
 * An empty activity subclass; all of its behaviour comes from TripBaseActivity.
 */
package com.taobao.trip.discovery.qwitter;

import com.taobao.trip.common.app.TripBaseActivity;

public class QwitterHomeActivity extends TripBaseActivity {

}
