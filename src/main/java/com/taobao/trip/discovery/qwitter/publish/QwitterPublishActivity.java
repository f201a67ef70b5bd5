/*
 * Publish activity with no behaviour beyond its base activity.
 */
package com.taobao.trip.discovery.qwitter.publish;

import com.taobao.trip.common.app.TripBaseActivity;

public class QwitterPublishActivity extends TripBaseActivity{

}
