/*
 * An empty activity that inherits all behaviour from TripBaseActivity.
 */
package com.taobao.trip.discovery.qwitter.topic;

import com.taobao.trip.common.app.TripBaseActivity;

public class QwitterTopicDetailActivity extends TripBaseActivity {
}
