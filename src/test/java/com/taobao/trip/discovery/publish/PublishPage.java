/*
 * Gives the publish tests a fresh backend per test and helpers that act like a user. startBackend
 * runs before each test and signs in u1 through system properties; stopBackend stops the backend
 * and clears every property a test may set. open launches a page by name, and answer runs the page
 * it started for a result and hands that result back. waitFor polls a condition while the main
 * looper advances, and picture, all and click create files, find views and tap texts.
 */
package com.taobao.trip.discovery.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.app.PageHelper;
import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.discovery.PageTest;
import com.taobao.trip.discovery.Screen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;

import backend.CommunityBackend;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the publishing tests: a backend stand-in from the bundled seed, user u1 signed in, pages
 * opened by name as the host opens them, and the host pages that a page opens for a result run and
 * answered back.
 */
public abstract class PublishPage extends PageTest {

    /**
     * Set anew by startBackend before each test; store is the backend's data, which tests seed and
     * inspect.
     */
    protected CommunityBackend backend;
    protected Store store;

    @Before
    public void startBackend() {
        backend = CommunityBackend.startAsGateway();
        store = backend.store();
        // u1 is signed in through the login properties, with the nick taken from the store's user
        // u1.
        System.setProperty("login.userId", "u1");
        System.setProperty("login.nick", store.user("u1").nick);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clearing every property a test may set keeps one test's pictures, web answers, location
        // or login from reaching the next test in the same JVM.
        for (String p : new String[]{"login.userId", "login.nick", "stub.photopicker.files", "stub.webview.answer",
                "location.latitude", "location.longitude", "location.city", "location.address", "location.desc"}) {
            System.clearProperty(p);
        }
    }

    /** Opens the page by name with the extras and lets it load. */
    protected static Activity open(String page, Bundle extras) throws Exception {
        // PageHelper builds the intent for the page name, so the page gets its extras the same way
        // the app hands them over.
        Intent intent = PageHelper.intentFor(Screen.app(), page, extras);
        Activity activity = Screen.launch(intent);
        Screen.settle();
        return activity;
    }

    /**
     * Returns the activity's page fragment cast to whatever type the caller assigns; the cast is
     * unchecked, so a wrong type fails with ClassCastException at the caller.
     */
    protected static <T extends Fragment> T page(Activity activity) {
        @SuppressWarnings("unchecked")
        T page = (T) ((TripBaseActivity) activity).getPageFragment();
        return page;
    }

    /** Runs the page that activity opened for a result, lets act work on it, and hands its answer back. */
    protected static Activity answer(Activity activity, PageAction act) throws Exception {
        // The activity must already have started a page for a result, or this is null and the next
        // line throws.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        Activity host = Screen.launch(new Intent(opened.intent));
        Screen.settle();
        act.on(host);
        Screen.settle();
        // The host's result code and data go back to the activity as the reply to the original
        // intent; settling after each step lets each page react before the next one acts.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        Screen.settle();
        return host;
    }

    protected interface PageAction {
        void on(Activity page) throws Exception;
    }

    /** Runs the main looper until the condition holds (or fails after 30 s). */
    protected static void waitFor(String what, Condition condition) throws Exception {
        // Each of the 300 rounds advances the main looper clock by 100 ms, giving 30 s of looper
        // time. The 20 ms real sleep lets work on other threads progress, so the real wait is
        // about 6 s plus run time. The condition is checked before the first idle, so one that
        // already holds returns at once.
        for (int i = 0; i < 300; i++) {
            if (condition.holds()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    /** A small picture file (a PNG of one colour) in the app's files folder. */
    protected static File picture(String name, int rgb) throws Exception {
        // The image is 8×8 truecolour: each of the 8 rows is a filter byte 0 followed by 8 RGB
        // triples taken from rgb, so raw holds 8 × (1 + 24) = 200 bytes; for example, 0xff0000
        // writes ff 00 00 for each pixel.
        int w = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG signature comes first, then IHDR with width, height, 8 bits per channel, colour
        // type 2 (RGB) and no interlace. The rows are zlib-compressed into IDAT, and an empty IEND
        // ends the file.
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        deflater.write(raw.toByteArray());
        deflater.close();
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        // The file goes to the app's files folder; an existing file with the same name is
        // overwritten.
        File file = new File(Screen.app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        return file;
    }

    /**
     * Writes one PNG chunk: the 4-byte big-endian length of data, the type, the data, then a CRC32
     * computed over type and data.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The shown views of a class under the activity's window, in layout order. */
    protected static <T extends View> List<T> all(Activity activity, Class<T> type) {
        // Walks the decor view depth first, a parent before its children, without checking
        // visibility.
        List<T> out = new ArrayList<T>();
        collect(activity.getWindow().getDecorView(), type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    protected static void click(Activity activity, String text) throws Exception {
        // textView looks up the TextView with this text; when there is none, the failure lists
        // every text on screen.
        TextView view = textView(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + texts(activity));
        }
        // a text inside a clickable item (a bar button) passes the tap to that item
        View target = view;
        // If no view up the chain has a listener, the loop stops at the top view and that view is
        // clicked.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        Screen.settle();
    }
}
