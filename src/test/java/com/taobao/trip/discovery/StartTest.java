/*
 * Checks under Robolectric that a launcher intent aimed at the app's own package starts
 * QwitterHomeActivity, and that the running application object is a DiscoveryApplication.
 */
package com.taobao.trip.discovery;

import android.app.Activity;
import android.content.Intent;

import com.taobao.trip.discovery.qwitter.QwitterHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheDiscoveryHome() throws Exception {
        // Setting the package limits resolution to this app, so the launcher activity it declares
        // is the one that starts.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Screen.app().getPackageName());
        Activity activity = Screen.launch(main);
        assertTrue(activity instanceof QwitterHomeActivity);
        assertTrue(Screen.app() instanceof DiscoveryApplication);
    }
}
