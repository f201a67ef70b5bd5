package com.taobao.trip.common.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taobao.trip.common.app.router.RunningPageStack;

/**
 * Stand-in for the host's base activity: an AppCompatActivity whose arguments are its intent's
 * extras.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunningPageStack.track(getApplication());
    }

    public Bundle getArguments() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras : new Bundle();
    }
}
