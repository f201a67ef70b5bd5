/*
 * Declares a user home activity that adds nothing beyond what TripBaseActivity provides.
 */
package com.taobao.trip.discovery.qwitter.user;

import com.taobao.trip.common.app.TripBaseActivity;

public class QwitterUserHomeActivity  extends TripBaseActivity{
}
