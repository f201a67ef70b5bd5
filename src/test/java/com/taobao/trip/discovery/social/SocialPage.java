/*
 * Gives each social-page test a fresh community backend, a signed-in user and helpers to open
 * pages and wait for their loads. startBackend runs before every test: it starts the backend as
 * the gateway, signs in u1 and empties the process-wide caches, so no list from an earlier test
 * shows up. stopBackend undoes both after the test. Pages are launched through an ACTION_VIEW
 * intent and then settled, and settleUntil gives slow loads more rounds. Sign-in lives only in two
 * system properties, so a test can switch users between steps.
 */
package com.taobao.trip.discovery.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.taobao.trip.discovery.PageTest;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import backend.CommunityBackend;
import backend.Store;

/**
 * Base of the square, topic and user-home tests: a backend stand-in from the bundled seed for each
 * test, u1 ("旅行的猫") signed in unless a test changes it, and pages opened by name as the host opens
 * them (zenvelix://name with the extras).
 */
public abstract class SocialPage extends PageTest {

    /**
     * Started anew for every test and stopped after it; store is its data, which tests edit
     * directly to add or remove posts, topics and users before or after a page loads.
     */
    protected CommunityBackend backend;
    protected Store store;

    @Before
    public void startBackend() {
        backend = CommunityBackend.startAsGateway();
        store = backend.store();
        // signIn reads the nick from store, so it has to run after store is assigned.
        signIn("u1");
        // The list caches outlive a test (the DAO and the styled-text cache are process-wide), and
        // every test's store numbers its new posts from the same id.
        com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper.spannableCache.clear();
        // Emptying these DAO tables keeps a page from first showing rows that an earlier test's
        // run left in the list caches.
        for (String table : new String[]{"QueryHomePostList", "QueryTopicList", "QueryTopicDetail", "QueryPrivatePostList"}) {
            DiscoveryDaoImpl.getInstance().deleteAll(table);
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
        signOut();
    }

    /**
     * store.user(userId) must find the user, since its nick is read here; an unknown id fails on
     * that read.
     */
    protected void signIn(String userId) {
        System.setProperty("login.userId", userId);
        System.setProperty("login.nick", store.user(userId).nick);
    }

    protected void signOut() {
        System.clearProperty("login.userId");
        System.clearProperty("login.nick");
    }

    /** Opens the page by name with the extras and lets it load. */
    protected Activity open(String page, Bundle extras) throws Exception {
        // setPackage keeps the intent inside this app; whichever activity answers the zenvelix URI
        // for the page name is started.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("zenvelix://" + page)).setPackage(Screen.app().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity activity = Screen.launch(intent);
        Screen.settle();
        return activity;
    }

    /** Lets background work land until done holds (the first page of a run loads slowly). */
    protected static void settleUntil(Callable<Boolean> done) throws Exception {
        // Runs at most 20 settle rounds and returns quietly if done never holds, so the caller's
        // next assertion is what reports a load that never came; a condition already true costs no
        // round.
        for (int i = 0; i < 20 && !done.call(); i++) {
            Screen.settle();
        }
    }

    protected static Bundle extras(String... keyValues) {
        Bundle b = new Bundle();
        // Takes keys and values in turn, so the count must be even; extras("topicId", "t1") gives
        // one string extra topicId=t1.
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }

    /** The page fragment the activity shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(Activity activity, Class<T> type) {
        // Returns the first attached fragment of the given type, or null when there is none; the
        // activity must be a FragmentActivity or the cast throws.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** A partner post (one with a departure) of the user, created now. */
    protected Store.Post partnerPost(String userId, String title, String departure, String destination) {
        // The title is also used as content so the row can be found by it, and departure and
        // destination in extra mark the post as a partner post; addPost hands back the stored post
        // whose id tests compare against.
        Store.Post p = new Store.Post();
        p.userId = userId;
        p.title = title;
        p.content = title;
        p.extra.addProperty("departure", departure);
        p.extra.addProperty("destination", destination);
        return store.addPost(p);
    }
}
