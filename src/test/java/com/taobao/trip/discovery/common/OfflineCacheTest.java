/*
 * Checks the offline caches under Robolectric. The first is DiscoveryCacheHelper's keyed file
 * cache, covering overwrite, delete, expiry and size-based eviction, with instances taken either
 * for the app or for a folder with explicit limits. The second is DiscoveryDaoImpl's ORMLite
 * key/value tables, which cap rows per tab or per table. The DAO test deletes every row it wrote,
 * so later runs start from the same tables.
 */
package com.taobao.trip.discovery.common;

import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.biz.dao.bean.HomePostListBean;
import com.taobao.trip.discovery.biz.dao.bean.TopicDetailBean;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;
import com.taobao.trip.discovery.qwitter.common.cache.DiscoveryCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The offline list caches: the tab file cache and the ORMLite key/value tables. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    @Test
    public void tabCacheKeepsTheLastListUntilDeleted() {
        DiscoveryCacheHelper cache = DiscoveryCacheHelper.getInstance(Screen.app());
        cache.write("tab-feeds", "{\"list\":[1]}");
        // A second write to the same key replaces the first, so read returns the two-element list.
        cache.write("tab-feeds", "{\"list\":[1,2]}");
        assertEquals("{\"list\":[1,2]}", cache.read("tab-feeds"));
        cache.delete2("tab-feeds");
        assertNull(cache.read("tab-feeds"));
    }

    @Test
    public void expiredEntryIsNotServed() {
        DiscoveryCacheHelper cache = DiscoveryCacheHelper.getInstance(Screen.app());
        // Values start with a 13-digit zero-padded millisecond time, then a dash and a number kept
        // at 60 for both entries. read strips that prefix, returning "kept", and returns null for
        // the entry stamped 1000 ms after the epoch.
        cache.write("old", "0000000001000-60 stale");
        String now = String.format("%013d", System.currentTimeMillis());
        cache.write("fresh", now + "-60 kept");
        assertNull(cache.read("old"));
        assertEquals("kept", cache.read("fresh"));
    }

    @Test
    public void fullCacheEvictsTheOldestEntry() throws InterruptedException {
        File dir = new File(Screen.app().getCacheDir(), "small");
        // The first limit is 10 and the second is left unbounded. Two 6-character values total 12,
        // over 10, so writing the second must evict the first, the oldest.
        DiscoveryCacheHelper cache = DiscoveryCacheHelper.getInstance(dir, 10, Integer.MAX_VALUE);
        Thread.sleep(200); // the cache first counts its folder in the background, as at the app's start
        cache.write("first", "123456");
        cache.write("second", "abcdef");
        assertNull(cache.read("first"));
        assertEquals("abcdef", cache.read("second"));
    }

    @Test
    public void readingAMissingKeyDoesNotStopEviction() throws InterruptedException {
        File dir = new File(Screen.app().getCacheDir(), "missed");
        DiscoveryCacheHelper cache = DiscoveryCacheHelper.getInstance(dir, 10, Integer.MAX_VALUE);
        // A miss on a key never written comes before the folder count finishes and must not leave
        // the cache stuck.
        assertNull(cache.read("never written"));
        Thread.sleep(200); // the cache first counts its folder in the background, as at the app's start
        // The writes run on a daemon thread joined with a 5 s timeout, so a hang fails the
        // assertion below instead of freezing the test run.
        Thread writer = new Thread(() -> {
            cache.write("first", "123456");
            cache.write("second", "abcdef");
        });
        writer.setDaemon(true);
        writer.start();
        writer.join(5000);
        assertFalse("the second write never returned", writer.isAlive());
        assertEquals("abcdef", cache.read("second"));
    }

    @Test
    public void daoKeepsAFewHomePagesPerTabAndDropsTheOldestTopicRow() {
        DiscoveryDaoImpl dao = DiscoveryDaoImpl.getInstance();
        for (int i = 0; i < 4; i++) {
            // Four pages for tab 7 with a limit of 3: p0 to p2 are stored and the fourth, p3, is
            // ignored.
            dao.createAndIgnoreNewerHomePosts(homePost("p" + i + "_tabtype7", "v" + i), "QueryHomePostList", 7, 3);
        }
        // Tab 8 is counted on its own, so its first page is stored even though tab 7 is full.
        dao.createAndIgnoreNewerHomePosts(homePost("p0_tabtype8", "other tab"), "QueryHomePostList", 8, 3);
        assertEquals("v2", dao.queryValue("p2_tabtype7", "QueryHomePostList"));
        assertNull(dao.queryValue("p3_tabtype7", "QueryHomePostList"));
        assertEquals("other tab", dao.queryValue("p0_tabtype8", "QueryHomePostList"));

        dao.deleteAll("QueryHomePostList", "p2_tabtype7");
        assertNull(dao.queryValue("p2_tabtype7", "QueryHomePostList"));
        // A null key finds nothing rather than matching any row.
        assertNull(dao.queryValue(null, "QueryHomePostList"));

        dao.deleteAll("QueryTopicDetail");
        // With a limit of 2, adding t3 removes t1, the oldest row, and keeps t2 and t3.
        dao.createAndRemoveOlder(topic("t1", "a"), "QueryTopicDetail", 2);
        dao.createAndRemoveOlder(topic("t2", "b"), "QueryTopicDetail", 2);
        dao.createAndRemoveOlder(topic("t3", "c"), "QueryTopicDetail", 2);
        assertNull(dao.queryValue("t1", "QueryTopicDetail"));
        assertNotNull(dao.queryValue("t2", "QueryTopicDetail"));
        assertEquals("c", dao.queryValue("t3", "QueryTopicDetail"));

        // Cleanup of every key written above; p2_tabtype7 was already deleted.
        dao.deleteAll("QueryTopicDetail");
        for (String key : new String[]{"p0_tabtype7", "p1_tabtype7", "p0_tabtype8"}) {
            dao.deleteAll("QueryHomePostList", key);
        }
    }

    private static HomePostListBean homePost(String key, String value) {
        HomePostListBean bean = new HomePostListBean();
        bean.mKey = key;
        bean.mValue = value;
        return bean;
    }

    private static TopicDetailBean topic(String key, String value) {
        TopicDetailBean bean = new TopicDetailBean();
        bean.mKey = key;
        bean.mValue = value;
        return bean;
    }
}
