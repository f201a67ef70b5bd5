/*
 * Base of the home tests. Before each test it starts the backend as the gateway, keeps its store
 * for seeding and assertions, and signs u1 in through system properties; after each test it stops
 * the backend and clears the login. The helpers find the home fragment among the activity's
 * fragments, the inner page in its container, and the tab pager with its current tab. The pager
 * helpers assume the native home is mounted.
 */
package com.taobao.trip.discovery.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.PageTest;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.QwitterHomeActivity;
import com.taobao.trip.discovery.qwitter.QwitterHomeFragment;
import com.taobao.trip.discovery.qwitter.home.newContent.adapter.PageAdapter;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;

import org.junit.After;
import org.junit.Before;

import backend.CommunityBackend;
import backend.Store;

/**
 * Base of the home tests: a backend stand-in from the bundled seed for each test, a signed-in user
 * (u1 unless a test signs in as another), and the launcher started as the host starts it.
 */
public abstract class HomePage extends PageTest {

    protected CommunityBackend backend;
    protected Store store;

    @Before
    public void startBackend() {
        backend = CommunityBackend.startAsGateway();
        store = backend.store();
        signIn("u1");
    }

    @After
    public void stopBackend() {
        backend.stop();
        signOut();
    }

    protected void signIn(String userId) {
        // The nick comes from the store, so the user id must exist in the seed. Properties stay
        // set until signOut, which the @After always calls.
        System.setProperty("login.userId", userId);
        System.setProperty("login.nick", store.user(userId).nick);
    }

    protected void signOut() {
        System.clearProperty("login.userId");
        System.clearProperty("login.nick");
    }

    /** Starts the launcher activity and lets the home load. */
    protected Activity launch() throws Exception {
        // The activity is started from a main intent, as a launcher would; the settle lets the
        // home's requests and first layout finish before tests look at it.
        Activity activity = Screen.launch(new Intent(Intent.ACTION_MAIN).setClass(Screen.app(), QwitterHomeActivity.class));
        Screen.settle();
        return activity;
    }

    /**
     * Returns null when no home fragment is attached, and child then fails on that null.
     */
    protected static QwitterHomeFragment homeTab(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof QwitterHomeFragment) {
                return (QwitterHomeFragment) f;
            }
        }
        return null;
    }

    protected static Fragment child(Activity activity) {
        return homeTab(activity).getChildFragmentManager().findFragmentById(R.id.discovery_home_container);
    }

    protected static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.content_viewpage);
    }

    /** Shows the tab at index as a swipe does, and lets it load. */
    protected static BaseTabFragment selectTab(Activity activity, int index) throws Exception {
        // Changing the pager's page creates or shows the tab, and the settle lets its first page
        // load before the fragment is returned.
        pager(activity).setCurrentItem(index);
        Screen.settle();
        return currentTab(activity);
    }

    protected static BaseTabFragment currentTab(Activity activity) {
        // The adapter tracks which fragment the pager shows, so this is the tab at the pager's
        // current item.
        return ((PageAdapter) pager(activity).getAdapter()).getCurrentFragment();
    }
}
