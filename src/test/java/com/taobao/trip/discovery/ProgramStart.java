/*
 * Runs one Robolectric test that starts the app and prints the result. It starts a backend through
 * Screen.backend, grants every permission the manifest requests, and launches the page chosen by
 * pageIntent. It then settles and dumps the visible texts and a PNG of the decor view. Screen does
 * the launching, settling and text reading.
 */
package com.taobao.trip.discovery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.taobao.trip.common.app.PageHelper;
import com.taobao.trip.discovery.qwitter.QwitterHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, the host's part: starts the backend stand-in on a free loopback port as the
 * gateway, launches the launcher activity (or the page named by
 * -Dpage, with -Dextras=key=value,...), runs the main looper until the page has loaded, prints the
 * texts on screen and writes a screenshot (-Dscreenshot, default target/screen.png).
 * Run it with: mvn test -Dtest=ProgramStart [-Dpage=NAME] [-Dextras=k=v,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        // The backend is started before the launch, so the page's first calls reach this backend
        // acting as the gateway.
        Screen.backend();
        // The person using the app grants what it asks for.
        String[] asked = Screen.app().getPackageManager().getPackageInfo(Screen.app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Grants exactly what the package's manifest requests, so permission checks in the page
        // pass the way they would for a user who allowed everything.
        shadowOf(Screen.app()).grantPermissions(asked);
        Activity activity = Screen.launch(pageIntent());
        // a page may ask for more once its first answer has landed (a tab, a list's next part)
        for (int i = 0; i < 3; i++) {
            Screen.settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(root)) {
            System.out.println(text);
        }
        // createBitmap throws when either size is 0, so this relies on the decor view having been
        // laid out by Screen.launch.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("screenshot", "target/screen.png");
        // try-with-resources closes the file even if compress throws; the quality of 100 has no
        // effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file);
    }

    private static Intent pageIntent() {
        // Without -Dpage, the home activity opens with ACTION_MAIN, as from the launcher.
        String page = System.getProperty("page", "");
        if (page.isEmpty()) {
            return new Intent(Intent.ACTION_MAIN).setClass(Screen.app(), QwitterHomeActivity.class);
        }
        Bundle extras = new Bundle();
        // Each pair is split at its first '=', so values may contain '='. Pairs with no '=' or an
        // empty key (eq 0) are skipped. For example, id=7,q=a=b gives id→7 and q→a=b, with every
        // value stored as a String.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                extras.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Intent intent = PageHelper.intentFor(Screen.app(), page, extras);
        // A null intent means the page name is unknown, and the run stops here instead of
        // launching nothing.
        if (intent == null) {
            throw new IllegalArgumentException("no page " + page);
        }
        return intent;
    }
}
