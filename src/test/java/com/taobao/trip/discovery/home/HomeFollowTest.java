/*
 * Drives the home's follow tab (index 2) and Double-11 tab (index 3) from the launcher against the
 * seeded backend. Each test launches through HomePage.launch, picks a tab with selectTab and finds
 * cards by the text they show. Likes, follows, resends and deletes are tapped like a user would,
 * and the store or the local post cache is read back to prove the change went through. Failed
 * drafts are written into u1's post cache before launch so the follow tab lists them on top.
 * Publish state changes arrive as local broadcasts. Screen.settle follows every action so the UI
 * has caught up before anything is asserted.
 */
package com.taobao.trip.discovery.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.home.follow.QwitterHomeFollowFragment;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;
import com.taobao.trip.discovery.qwitter.home.recommand.fragment.Double11FeedsFragment;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's follow and Double-11 tabs from the launcher, on the backend stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeFollowTest extends HomePage {

    /**
     * The line the follow tab shows when the signed-in user follows nobody; u1 must never see it,
     * while u4 does once its only follow is dropped.
     */
    private static final String RECOMMEND = "你还没有关注任何人，先看看这些达人的分享吧";

    @Test
    public void followTabShowsThePostsOfTheFollowedUsers() throws Exception {
        Activity activity = launch();
        // Index 2 in the server's tab order is the follow tab, which the instanceof check then
        // pins down.
        BaseTabFragment tab = selectTab(activity, 2);
        assertTrue(tab instanceof QwitterHomeFollowFragment);
        String texts = texts(tab.getView());
        assertTrue(texts, texts.contains("海边的小鹿"));
        assertTrue(texts, texts.contains("山野阿杰"));
        // A post whose author u1 does not follow has to stay out of this feed.
        assertFalse(texts, texts.contains("吃货老王"));
        assertFalse(texts, texts.contains(RECOMMEND));
    }

    @Test
    public void followingNobodyShowsTheRecommendCellAboveOthersPosts() throws Exception {
        // Dropping u4's follow of u1 leaves u4 following nobody. signIn runs before launch so the
        // home is built for u4, and the feed then falls back to the recommend cell plus other
        // users' posts.
        store.unfollow("u4", "u1");
        signIn("u4");
        Activity activity = launch();
        String texts = texts(selectTab(activity, 2).getView());
        assertTrue(texts, texts.contains(RECOMMEND));
        assertTrue(texts, texts.contains("旅行的猫"));
    }

    @Test
    public void followAndUnfollowAnAuthor() throws Exception {
        // After these two calls u1 follows u4 but not the other way round, so u4 following back
        // makes the relation mutual. That is why the first click turns the button into the
        // mutual-follow text and not a plain followed label.
        store.unfollow("u4", "u1");
        store.follow("u1", "u4");
        signIn("u4");
        Activity activity = launch();
        View card = cardOf(selectTab(activity, 2), "旅行的猫");
        TextView button = (TextView) card.findViewById(R.id.tv_attention);
        assertEquals("+关注", button.getText().toString());

        click(button);
        assertEquals("互相关注", button.getText().toString());
        assertTrue(store.isFollowing("u4", "u1"));

        // A second click on the same button undoes the follow, and the label and store both go
        // back.
        click(button);
        assertEquals("+关注", button.getText().toString());
        assertFalse(store.isFollowing("u4", "u1"));
    }

    @Test
    public void likeAndUnlikeOnAFollowCard() throws Exception {
        Activity activity = launch();
        View card = cardOf(selectTab(activity, 2), "海边的小鹿");
        TextView count = (TextView) card.findViewById(R.id.tv_like_count);
        // The card starts at 2 likes with u1 already liking p2. The tap therefore unlikes: 2
        // becomes 1, and the store no longer records the like.
        assertEquals("2", count.getText().toString());

        click(card.findViewById(R.id.ll_like));
        assertEquals("1", count.getText().toString());
        assertFalse(store.isLiked("u1", "p2"));
    }

    @Test
    public void signedOutALikeAsksForSignInAndIsDoneOnceSignedIn() throws Exception {
        // Signed out, a like has to go through sign-in first. The login.account.userId property
        // names the account that sign-in finishes as, so the like lands as u1's and p1 goes from 4
        // to 5. The finally block clears the property because system properties outlive the test.
        signOut();
        System.setProperty("login.account.userId", "u1");
        try {
            Activity activity = launch();
            View card = cardOf(selectTab(activity, 2), "旅行的猫");
            click(card.findViewById(R.id.ll_like));
            assertTrue(store.isLiked("u1", "p1"));
            // The card is looked up again from the tab shown now, so the assertion reads what the
            // screen holds after sign-in and the deferred like.
            assertEquals("5", ((TextView) cardOf(currentTab(activity), "旅行的猫").findViewById(R.id.tv_like_count)).getText().toString());
        } finally {
            System.clearProperty("login.account.userId");
        }
    }

    @Test
    public void double11TabShowsItsModules() throws Exception {
        Activity activity = launch();
        // Index 3 is the Double-11 tab. It must show both its own module title and a feed post.
        BaseTabFragment tab = selectTab(activity, 3);
        assertTrue(tab instanceof Double11FeedsFragment);
        String texts = texts(tab.getView());
        assertTrue(texts, texts.contains("周末去哪儿"));
        assertTrue(texts, texts.contains("西湖的清晨"));
    }

    @Test
    public void failedPostsShowOnTopAndAreResentOrDeletedTogetherOnesToo() throws Exception {
        // The two saves are kept at least 5 ms apart so the second draft is strictly newer. The
        // row-0 check relies on the newest failed draft being listed first.
        String note = failedDraft("另一条没发出去的", null);
        Thread.sleep(5);
        String together = failedDraft("一起去爬山吗", "杭州");
        Activity activity = launch();
        BaseTabFragment tab = selectTab(activity, 2);
        assertTrue(texts(row(tab, 0)), texts(row(tab, 0)).contains("一起去爬山吗"));

        // Resend starts the publish page as a retry. resent consumes that started intent and
        // returns its bean, so its cache name must be the tapped draft's.
        click(row(tab, 0).findViewById(R.id.tv_resend));
        assertEquals(together, resent(activity).getCacheName());
        // Delete takes the draft off the screen and out of u1's cache, leaving exactly the older
        // draft, which then moves up to row 0.
        click(row(tab, 0).findViewById(R.id.tv_delete));
        assertFalse(texts(tab.getView()), texts(tab.getView()).contains("一起去爬山吗"));
        assertEquals(note, PostsCacheHelper.loadAllPosts(Screen.app(), "u1").get(0).getCacheName());
        assertEquals(1, PostsCacheHelper.loadAllPosts(Screen.app(), "u1").size());

        View top = row(tab, 0);
        assertTrue(texts(top), texts(top).contains("另一条没发出去的"));
        assertTrue(texts(top), texts(top).contains("发布失败"));
        click(top.findViewById(R.id.tv_resend));
        assertEquals(note, resent(activity).getCacheName());
        // Once the last draft is gone, row 0 is a regular feed post again and the cache is empty.
        click(top.findViewById(R.id.tv_delete));
        assertFalse(texts(tab.getView()), texts(tab.getView()).contains("另一条没发出去的"));
        assertTrue(texts(tab.getView()), texts(tab.getView()).contains("海边的小鹿"));
        assertTrue(PostsCacheHelper.loadAllPosts(Screen.app(), "u1").isEmpty());
    }

    /**
     * The short screen lets a scroll reach the list's end and ask for the next page; the
     * class-wide tall screen lays out many rows at once.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPublishEndingAfterTheNextPageKeepsTheEarlierPages() throws Exception {
        PublishPostBean draft = new PublishPostBean();
        draft.setContent("正在发的一条笔记");
        // The draft is saved but not taken out of the publishing set, unlike in failedDraft, so it
        // still counts as in flight when the broadcast arrives.
        String cacheName = PostsCacheHelper.savePost(Screen.app(), draft, "u1");
        Activity activity = launch();
        BaseTabFragment tab = selectTab(activity, 2);
        JSONObject bean = new JSONObject();
        bean.put("cacheName", cacheName);
        bean.put("content", "正在发的一条笔记");
        // The publishing broadcast adds one row on top of the first page: 1 + 8.
        publishBroadcast("com.taobao.trip.community.publish_ing", bean);
        RecyclerView list = tab.getContentRecyclerView();
        assertEquals(1 + 8, list.getAdapter().getItemCount());
        // Scrolling far past the end loads the next page, taking the follow feed to 10 posts
        // behind the publishing row.
        list.scrollBy(0, 20000);
        Screen.settle();
        assertEquals(1 + 10, list.getAdapter().getItemCount());

        // The failure arrives after page two loaded. The count stays at 1 + 10, showing the
        // earlier pages were kept, and only the top row changes to the failed state.
        publishBroadcast("com.taobao.trip.community.publish_fail", bean);
        assertEquals(1 + 10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        Screen.settle();
        assertTrue(texts(row(tab, 0)), texts(row(tab, 0)).contains("发布失败"));
    }

    /**
     * The bean travels as a JSON string in the publishpostbean extra, sent through the local
     * broadcast manager; the settle lets the tab's receiver update the list before returning.
     */
    private static void publishBroadcast(String action, JSONObject bean) throws Exception {
        LocalBroadcastManager.getInstance(Screen.app())
                .sendBroadcast(new Intent(action).putExtra("publishpostbean", bean.toJSONString()));
        Screen.settle();
    }

    /**
     * Robolectric's getNextStartedActivity pops the intent, so call this once per resend tap. The
     * intent must target the community_publish host with retry set to true, and its bean extra is
     * parsed back into a PublishPostBean.
     */
    private static PublishPostBean resent(Activity activity) {
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals("community_publish", retry.getData().getHost());
        assertTrue(retry.getBooleanExtra("retry", false));
        return JSON.parseObject(retry.getStringExtra("bean"), PublishPostBean.class);
    }

    /** Puts a post that failed to publish into u1's cache, a together post when departure is given. */
    private static String failedDraft(String content, String departure) {
        // Setting an error message marks the draft as failed. Removing its cache name from the
        // publishing set keeps the tab from treating it as still in flight. The cache name is
        // returned so tests can match resend intents and cache entries.
        PublishPostBean draft = new PublishPostBean();
        draft.setContent(content);
        draft.setDeparture(departure);
        draft.setErrorMsg("网络不好");
        String cacheName = PostsCacheHelper.savePost(Screen.app(), draft, "u1");
        PostsCacheHelper.removePublishing(cacheName);
        return cacheName;
    }

    /**
     * findViewByPosition gives null for a position that is not laid out, so callers rely on the
     * row being on screen.
     */
    private static View row(BaseTabFragment tab, int position) {
        RecyclerView list = tab.getContentRecyclerView();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The follow card whose author is nick (the first one shown). */
    private static View cardOf(BaseTabFragment tab, String nick) {
        // Climbs from the nick's TextView to the first ancestor holding a like button, which is
        // the whole card. If no ancestor has one, the cast fails once the climb passes the top
        // view.
        View view = textView(tab.getView(), nick);
        while (view.findViewById(R.id.ll_like) == null) {
            view = (View) view.getParent();
        }
        return view;
    }
}
