/*
 * Test helper shared by ProgramStart and PageTest. It keeps one CommunityBackend serving as the
 * mtop gateway, and launches activities through Robolectric with the full start sequence. It runs
 * the main looper until both the gateway and the looper are quiet, and collects the texts of
 * visible TextViews in layout order.
 */
package com.taobao.trip.discovery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.CommunityBackend;
import mtopsdk.mtop.intf.MtopGateway;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: launches pages as the host does, lets background work land, reads the screen. */
public class Screen {

    /**
     * The one running backend, kept so that the next call to backend stops it before starting
     * another.
     */
    private static CommunityBackend sBackend;

    /** Starts a fresh backend stand-in, seeded, as the gateway (stopping the one before). */
    public static CommunityBackend backend() {
        if (sBackend != null) {
            sBackend.stop();
        }
        sBackend = CommunityBackend.startAsGateway();
        return sBackend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity that the intent resolves to, through its whole start. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            // An intent with no component is resolved through the package manager. If nothing
            // matches, info is null and the next line throws a NullPointerException.
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app(), info.activityInfo.name);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the activity is shown and
        // laid out when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper while background work (network, actors) posts back to it. */
    public static void settle() throws InterruptedException {
        int quiet = 0;
        // Each pass advances the looper clock by 100 ms and sleeps 20 ms of real time so
        // background threads can post back. Five quiet passes in a row, with no pending gateway
        // calls and an idle looper, end the wait, and any busy pass resets the count to 0. After
        // 200 passes, which is 20 s of looper time and 4 s of sleep, it returns without failing.
        for (int i = 0; i < 200 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quiet = MtopGateway.pendingCalls() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view cuts off its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped, so the list holds only strings that are actually shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
