/*
 * An activity that, after TripBaseActivity's own setup, starts UT exposure tracking for itself
 * once it is created.
 */
package com.taobao.trip.discovery.qwitter.topic;

import android.os.Bundle;

import com.taobao.trip.common.app.TripBaseActivity;
import com.ut.mini.internal.UTTeamWork;

public class QwitterTopicHomeActivity extends TripBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UTTeamWork.getInstance().startExpoTrack(this);
    }
}
