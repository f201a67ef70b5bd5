/*
 * Checks the native home's feeds tab, waterfall tab, paging, pull-to-refresh and offline fallbacks
 * from the launcher against the seeded backend, which serves 8 posts a page. Tests launch through
 * HomePage, read the tab's RecyclerView and its pageNo, and drive it with scrolls or a pullDown
 * gesture sent through the window. Going offline means pointing the mtop.gateway property at a
 * port nothing answers on, then restoring backend.gatewayUrl(). Those offline tests rely on a
 * first launch having filled the local feed cache.
 */
package com.taobao.trip.discovery.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.home.feeds.FeedsTabFragment;
import com.taobao.trip.discovery.qwitter.home.newContent.NewContentHomePageFragment;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;
import com.taobao.trip.discovery.qwitter.home.recommand.fragment.WaterfallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native home's jobs from the launcher, on the backend stand-in's seed (8 posts a page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeJobsTest extends HomePage {

    @Test
    public void launcherShowsTheNativeHomeWithTheServersTabs() throws Exception {
        Activity activity = launch();
        // The launcher has to host the home fragment, with the native new-content page in its
        // container and all four tab titles from the server on screen.
        assertNotNull(homeTab(activity));
        assertTrue(child(activity) instanceof NewContentHomePageFragment);
        String texts = texts(activity);
        for (String tab : new String[]{"推荐", "发现", "关注", "双11"}) {
            assertTrue(texts, texts.contains(tab));
        }
    }

    @Test
    public void feedsTabShowsThePostsAndATapOpensTheDetail() throws Exception {
        Activity activity = launch();
        BaseTabFragment tab = currentTab(activity);
        assertTrue(tab instanceof FeedsTabFragment);
        String texts = texts(tab.getView());
        assertTrue(texts, texts.contains("西湖的清晨"));
        assertTrue(texts, texts.contains("鼓浪屿的慢时光"));
        assertTrue(texts, texts.contains("周末去哪儿"));
        // A post beyond the first page must not be shown yet.
        assertFalse(texts, texts.contains("雨后的山路"));

        View card = textView(tab.getView(), "西湖的清晨");
        // Climbs to the one-image card container, the view that takes the tap; tapping the title
        // text alone might not open anything.
        while (card.getId() != R.id.discovery_content_one_image_container) {
            card = (View) card.getParent();
        }
        click(card);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://community_detail", opened.getDataString());
        assertEquals("p1", opened.getStringExtra("postId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingLoadsTheNextPageAndPullDownAnother() throws Exception {
        Activity activity = launch();
        BaseTabFragment tab = currentTab(activity);
        RecyclerView list = tab.getContentRecyclerView();
        // pageNo is one past the last page loaded. Launch loads page 1 and leaves it at 2, this
        // scroll loads page 2 and 8 more rows, leaving it at 3.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollBy(0, 20000);
        Screen.settle();
        assertEquals(firstPage + 8, list.getAdapter().getItemCount());
        assertEquals(3, tab.pageNo);

        // back at the top, a pull-down puts the next page on top
        list.scrollToPosition(0);
        Screen.settle();
        // A pull-down at the top loads page 3 above the existing rows instead of reloading page 1,
        // so pageNo becomes 4.
        pullDown(activity, list);
        String texts = texts(tab.getView());
        assertTrue(texts, texts.contains("灵隐寺的银杏"));
        assertEquals(4, tab.pageNo);
    }

    /** A finger dragged 300dp down over the view, through the window as the user's touch goes. */
    private static void pullDown(Activity activity, View view) throws Exception {
        // The drag starts 20dp below the view's top in window coordinates. It then makes ten moves
        // of 30dp each, 10 ms apart, and lifts at 300dp; at density 2 that is a 600 px drag.
        // Events go to the decor view so any refresh container above the list sees the touch, as
        // it would with a real finger.
        float density = view.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + 20 * density;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 30 * density, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y + 300 * density, 0));
        Screen.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pastTheLastPageTheTabSaysThereIsNoMoreAndAPullDownStartsOver() throws Exception {
        Activity activity = launch();
        BaseTabFragment tab = currentTab(activity);
        // The seed's 25 posts fill pages of 8, 8, 8 and 1. Three scrolls load pages 2 to 4; the
        // fourth asks for page 5, gets nothing and shows the no-more toast. The list then holds
        // one extra row plus the 25 posts.
        for (int i = 0; i < 4; i++) {
            tab.getContentRecyclerView().scrollBy(0, 20000);
            Screen.settle();
        }
        assertEquals(1 + 25, tab.getContentRecyclerView().getAdapter().getItemCount());
        assertEquals("暂时没有新内容了, 请稍后再试哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Store.Post fresh = new Store.Post();
        fresh.userId = "u2";
        fresh.title = "刚刚发的新帖";
        // A post added after the last page is only reached by starting over. The pull-down reloads
        // page 1 with it, giving 1 + 8 rows and pageNo 2.
        store.addPost(fresh);
        tab.getContentRecyclerView().scrollToPosition(0);
        Screen.settle();
        pullDown(activity, tab.getContentRecyclerView());
        assertTrue(texts(tab.getView()), texts(tab.getView()).contains("刚刚发的新帖"));
        assertEquals(1 + 8, tab.getContentRecyclerView().getAdapter().getItemCount());
        assertEquals(2, tab.pageNo);
    }

    @Test
    public void waterfallLikesAndUnlikesACard() throws Exception {
        Activity activity = launch();
        BaseTabFragment tab = selectTab(activity, 1);
        assertTrue(tab instanceof WaterfallFragment);
        View card = textView(tab.getView(), "旅行的猫");
        // The like views sit beside content_container, so the lookup goes up one more level to the
        // card root. The count of p1 goes 4 to 5 to 4, and the store follows.
        while (card.getId() != R.id.content_container) {
            card = (View) card.getParent();
        }
        View cardRoot = (View) card.getParent();
        TextView count = (TextView) cardRoot.findViewById(R.id.good_number);
        assertEquals("4", count.getText().toString());

        click(cardRoot.findViewById(R.id.good));
        assertEquals("5", count.getText().toString());
        assertTrue(store.isLiked("u1", "p1"));

        click(cardRoot.findViewById(R.id.good));
        assertEquals("4", count.getText().toString());
        assertFalse(store.isLiked("u1", "p1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void offlineTheWaterfallShowsItsCacheAndBackOnlineScrollingLoadsTheNextPage() throws Exception {
        // The first launch fills the waterfall cache. The second, with the gateway unreachable,
        // can only show that cache.
        selectTab(launch(), 1);
        System.setProperty("mtop.gateway", "http://127.0.0.1:1/gateway");
        BaseTabFragment tab = selectTab(launch(), 1);
        assertTrue(texts(tab.getView()), texts(tab.getView()).contains("旅行的猫"));
        int cachedPage = tab.pageNo;

        System.setProperty("mtop.gateway", backend.gatewayUrl());
        tab.getContentRecyclerView().scrollBy(0, 20000);
        Screen.settle();
        // Back online, a single scroll must load exactly one more page, whatever page the cache
        // ended on.
        assertEquals(cachedPage + 1, tab.pageNo);
    }

    @Test
    public void withoutTheServerTheHomeShowsTheErrorPageAndRetries() throws Exception {
        // With no gateway from the start there is nothing to fall back on, so the error page with
        // its refresh button shows. The button is clicked only after the gateway is restored.
        System.setProperty("mtop.gateway", "http://127.0.0.1:1/gateway");
        Activity activity = launch();
        TextView retry = textView(activity.getWindow().getDecorView(), "刷新");
        assertNotNull(texts(activity), retry);

        System.setProperty("mtop.gateway", backend.gatewayUrl());
        click(retry);
        assertTrue(texts(activity), texts(activity).contains("西湖的清晨"));
    }

    @Test
    public void aFailedTabRequestShowsTheCachedFeed() throws Exception {
        launch();
        // Only the tab request fails here. The tab titles still show, and the feed comes from what
        // the first launch cached.
        System.setProperty("mtop.gateway", "http://127.0.0.1:1/gateway");
        Activity again = launch();
        String texts = texts(again);
        assertTrue(texts, texts.contains("发现"));
        assertTrue(texts, texts.contains("西湖的清晨"));
    }
}
