/*
 * Shared base for the detail page tests. Before each test it starts the backend as a gateway and
 * signs in u2; after each test it stops the backend and clears sign-in, so no store change carries
 * over. Sign-in is kept in system properties. The UI helpers settle after acting so requests and
 * posted work land before a test asserts. The menu helpers read the latest list dialog, and
 * lastOpened drains the started-activity queue.
 */
package com.taobao.trip.discovery.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.common.app.PageHelper;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.PageTest;
import com.taobao.trip.discovery.Screen;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonParser;

import backend.CommunityBackend;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the detail page tests: a backend stand-in from the bundled seed for each test, a signed-in
 * user (u2 unless a test signs in as another), and the page opened by its page name with a post id.
 */
public abstract class DetailPage extends PageTest {

    protected CommunityBackend backend;
    protected Store store;

    @Before
    public void startBackend() {
        backend = CommunityBackend.startAsGateway();
        store = backend.store();
        signIn("u2");
    }

    @After
    public void stopBackend() {
        backend.stop();
        signOut();
        // login.account.userId is set by one test to sign in mid-flow. signOut does not clear it,
        // so it is cleared here.
        System.clearProperty("login.account.userId");
    }

    protected void signIn(String userId) {
        System.setProperty("login.userId", userId);
        System.setProperty("login.nick", store.user(userId).nick);
        System.setProperty("login.headPic", store.user(userId).avatar);
    }

    protected void signOut() {
        System.clearProperty("login.userId");
        System.clearProperty("login.nick");
        System.clearProperty("login.headPic");
    }

    /** Stores a new post of user u3 with the given extra (JSON text, may be null). */
    protected Store.Post addPost(String id, String title, String content, String extraJson) {
        Store.Post post = new Store.Post();
        post.id = id;
        post.userId = "u3";
        post.title = title;
        post.content = content;
        if (extraJson != null) {
            // {base} placeholders become the running backend's base URL before the JSON is parsed.
            post.extra = JsonParser.parseString(extraJson.replace("{base}", store.baseUrl())).getAsJsonObject();
        }
        return store.addPost(post);
    }

    /** Opens community_detail for the post as the host does and lets its requests land. */
    protected Activity open(String postId) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("postId", postId);
        Activity activity = Screen.launch(PageHelper.intentFor(Screen.app(), "community_detail", extras));
        Screen.settle();
        return activity;
    }

    protected static TextView textView(Activity activity, String text) {
        return textView(activity.getWindow().getDecorView(), text);
    }

    /** The shown view of the post's list (content, comments, recommendations) with that text, or null. */
    protected static TextView listText(Activity activity, String text) {
        // The search is limited to the page's recycler view, so texts in the header or bottom bar
        // are not matched.
        return textView(activity.findViewById(R.id.rv_recommand_detail_recycler_view), text);
    }

    /** The list's row that holds the view. */
    protected static View rowOf(View view) {
        // Climbs parents until reaching the direct child of a RecyclerView. The view must sit
        // inside one, or the climb passes the view tree's root.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        Screen.settle();
    }

    /** The rows of the list dialog shown last (the action menus). */
    protected static ListView menu() {
        return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView found, or null when the dialog holds
        // none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String menuItems() {
        ListView list = menu();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are joined with commas and no spaces, for example "复制,删除,举报", to compare with
            // one expected string.
            sb.append(i == 0 ? "" : ",").append(list.getAdapter().getItem(i));
        }
        return sb.toString();
    }

    protected static void chooseMenuItem(String name) throws InterruptedException {
        ListView list = menu();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // Calls the item listener for position i, with a null view and i as id, as a tap
                // on that row would.
                list.performItemClick(null, i, i);
                Screen.settle();
                return;
            }
        }
        // The failure lists the items actually offered.
        throw new AssertionError("no menu item " + name + " in " + menuItems());
    }

    /** The page opened last (and forgets the ones before it). */
    protected static Intent lastOpened() {
        Intent last = null;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // keeps the last one; it returns null if nothing was started.
        for (Intent next = shadowOf(Screen.app()).getNextStartedActivity(); next != null;
             next = shadowOf(Screen.app()).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }
}
