/*
 * Turns on the remote-config switch through system properties so the home tab mounts the weex home
 * instead of the native one. It then checks the page URL, the spm value taken from it, and the
 * appear and disappear events, read back from the log. Both properties are cleared after each test
 * so later tests get the native home again.
 */
package com.taobao.trip.discovery.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.QwitterHomeActivity;
import com.taobao.trip.discovery.qwitter.weex.QwitterHomeWeexFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The remote-config switch puts the weex home in the home tab, which tells its page when it shows. */
@RunWith(RobolectricTestRunner.class)
public class WeexHomeTest extends HomePage {

    /**
     * Config switch and page URL are read from these system property keys, and the switch must be
     * true for the weex home to mount.
     */
    private static final String SWITCH = "config.discovery_component_weex_or_native.weex";
    private static final String URL = "config.discovery_component_weex_or_native.weex_url";

    @After
    public void clearSwitch() {
        System.clearProperty(SWITCH);
        System.clearProperty(URL);
    }

    @Test
    public void theSwitchMountsTheWeexHomeWhichSendsAppearAndDisappear() throws Exception {
        System.setProperty(SWITCH, "true");
        System.setProperty(URL, "https://h5.example.com/discovery/index.html?spm=181.1");
        Screen.app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The activity is built through a controller instead of launch() so the test keeps it and
        // can later drive pause().
        ActivityController<QwitterHomeActivity> controller = Robolectric.buildActivity(QwitterHomeActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(Screen.app(), QwitterHomeActivity.class)).setup();
        Screen.settle();
        Activity activity = controller.get();
        QwitterHomeWeexFragment weexHome = (QwitterHomeWeexFragment) child(activity);
        assertEquals("https://h5.example.com/discovery/index.html?spm=181.1", weexHome.getCurrentUrl());
        // The spm value comes from the page URL's spm query parameter.
        assertEquals("181.1", homeTab(activity).getPageSpmCnt());
        assertTrue(logs("TripWeexFragment"), logs("TripWeexFragment").contains("event discoveryappear {isShow=1}"));
        assertTrue(logs("trip_weex"), logs("trip_weex").contains("into--[onRenderSuccess]"));

        // Pausing the activity makes the weex home send its disappear event, with no payload,
        // logged as null.
        controller.pause();
        assertTrue(logs("TripWeexFragment"), logs("TripWeexFragment").contains("event discoverydisappear null"));
    }

    /**
     * Joins every message logged under the tag, one per line, so a contains check sees all entries
     * and a failed assertion prints them all.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
