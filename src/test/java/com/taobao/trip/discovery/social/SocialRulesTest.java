/*
 * Checks the rules and failure paths of the square, partner, topic detail and user-home pages
 * against the per-test backend from SocialPage. Each test first edits the store or the sign-in,
 * then opens a page by name and waits with settleUntil. It then inspects the page fragment's list
 * or the visible texts. Publishing is driven by local broadcasts that carry the draft's cache
 * name. The gone-topic, gone-user and server-down tests remove data or redirect the gateway
 * property only after a page has loaded, so that just the later request meets the change.
 */
package com.taobao.trip.discovery.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.square.parter.SquarePartnerListFragment;
import com.taobao.trip.discovery.qwitter.topic.QwitterTopicDetailFragment;
import com.taobao.trip.discovery.qwitter.user.QwitterUserHomeFragment;
import com.taobao.trip.discovery.qwitter.user.adapter.UserHomeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules and error paths under the square, topic and user-home jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SocialRulesTest extends SocialPage {

    @Test
    public void partnerRankFilterOrdersByLikes() throws Exception {
        Store.Post older = partnerPost("u2", "去成都", "杭州", "成都");
        // Moving older back one minute after it was added leaves newer as the latest post, so the
        // default order puts newer first.
        older.createTime -= 60000;
        Store.Post newer = partnerPost("u3", "去厦门", "杭州", "厦门");
        // The single like from u4 is what lets older overtake newer once the list is ranked by
        // likes.
        store.like("u4", older.id);
        Activity activity = open("community_square_partner", null);
        SquarePartnerListFragment partner = page(activity, SquarePartnerListFragment.class);
        settleUntil(() -> partner.getAllStatus() != null);
        assertEquals(newer.id, partner.getAllStatus().get(0).getId());

        click(activity.findViewById(R.id.ll_filter_option));
        // The filter options open in a popup window outside the activity's view tree, so the list
        // is searched in the window added last.
        ListView options = SquareJobsTest.findList(topWindow());
        // Position 1 is the second option, which must be the likes ranking, as the label check
        // below confirms.
        options.performItemClick(null, 1, 1);
        Screen.settle();
        assertEquals(older.id, partner.getAllStatus().get(0).getId());
        assertEquals("最多点赞", ((TextView) activity.findViewById(R.id.tv_filter_option)).getText().toString());
    }

    @Test
    public void aSucceededPublishReplacesItsPendingRowOnTheSquare() throws Exception {
        final Activity activity = open("community_square_home", null);
        final BaseSquareWrapperFragment<?> dynamic = dynamicTab(activity);
        // Waits for the first load so the pending row is put in front of loaded posts.
        settleUntil(() -> dynamic.getAllStatus() != null);
        PublishPostBean draft = new PublishPostBean();
        draft.setContent("发出去的笔记");
        // The returned cache name ties together the saved draft, the publish_ing broadcast and the
        // later publish_success broadcast.
        String cacheName = PostsCacheHelper.savePost(Screen.app(), draft, "u1");
        JSONObject bean = new JSONObject();
        bean.put("cacheName", cacheName);
        bean.put("content", "发出去的笔记");
        SquareJobsTest.broadcast("com.taobao.trip.community.publish_ing", bean);
        // Retry mode 2 marks a post still being published, shown ahead of the loaded posts.
        assertEquals(2, dynamic.getAllStatus().get(0).getRetryPostMode());

        JSONObject data = new JSONObject();
        JSONObject postInfo = new JSONObject();
        postInfo.put("postId", "777");
        postInfo.put("content", "发出去的笔记");
        data.put("postInfo", postInfo);
        JSONObject user = new JSONObject();
        user.put("nick", "旅行的猫");
        data.put("userInfo", user);
        // The success broadcast carries the server reply as JSON plus the same cache name; the row
        // with that cache name becomes post 777 with retry mode 0 and p1 stays second, so the
        // pending row was replaced rather than joined by a new one.
        LocalBroadcastManager.getInstance(Screen.app()).sendBroadcast(new Intent("com.taobao.trip.community.publish_success")
                .putExtra("responsedata", data.toJSONString()).putExtra("cachename", cacheName));
        Screen.settle();
        StatusContent first = dynamic.getAllStatus().get(0);
        assertEquals("777", first.getId());
        assertEquals(0, first.getRetryPostMode());
        assertEquals("p1", dynamic.getAllStatus().get(1).getId());
    }

    @Test
    public void topicDetailPagesByTheLastPost() throws Exception {
        // These six posts add to the ones t1 already has; the final assertion expects the second
        // page to add exactly three rows, so changing this count changes that number.
        for (int i = 0; i < 6; i++) {
            Store.Post p = new Store.Post();
            p.userId = "u2";
            p.content = "周末短途第" + i + "篇";
            p.topicIds.add("t1");
            store.addPost(p);
        }
        Activity activity = open("community_topic_detail", extras("topicId", "t1"));
        QwitterTopicDetailFragment page = page(activity, QwitterTopicDetailFragment.class);
        final RecyclerView list = page.getRecyclerView();
        settleUntil(() -> list.getAdapter().getItemCount() > 1);
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the last row and 20000 pixels past it reaches the end of the list, where
        // the next page is asked for.
        list.scrollToPosition(firstPage - 1);
        list.scrollBy(0, 20000);
        settleUntil(() -> list.getAdapter().getItemCount() > firstPage);
        assertEquals(firstPage + 3, list.getAdapter().getItemCount());
    }

    @Test
    public void followingATopicThatIsGoneSaysSoAndKeepsTheButton() throws Exception {
        Activity activity = open("community_topic_detail", extras("topicId", "t2"));
        // The topic is removed after the page has loaded it, so only the follow request finds it
        // missing; the toast reports that and the button keeps its unfollowed text.
        store.topics.remove("t2");
        click(activity.findViewById(R.id.topic_follow_tv));
        assertEquals("话题不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("+订阅", ((TextView) activity.findViewById(R.id.topic_follow_tv)).getText().toString());
    }

    @Test
    public void followingAUserWhoIsGoneSaysSo() throws Exception {
        Activity activity = open("community_user_home", extras("userNick", "吃货老王"));
        // The page was opened by the nick 吃货老王, and the test removes u4 as that user after
        // loading, so only the follow request fails.
        store.users.remove("u4");
        click(activity.findViewById(R.id.private_zone_attention_ll));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", ((TextView) activity.findViewById(R.id.private_zone_attention_tv)).getText().toString());
    }

    @Test
    public void deletingADraftOnTheOwnPageDropsItFromTheCache() throws Exception {
        PublishPostBean draft = new PublishPostBean();
        draft.setContent("不要了的草稿");
        // removePublishing leaves the draft in the cache but no longer publishing, so the user
        // page shows it as a failed draft (retry mode 1) above p1.
        PostsCacheHelper.removePublishing(PostsCacheHelper.savePost(Screen.app(), draft, "u1"));
        Activity activity = open("community_user_home", extras("userNick", "旅行的猫"));
        QwitterUserHomeFragment page = page(activity, QwitterUserHomeFragment.class);
        RecyclerView list = SquareJobsTest.findRecycler(page.getView());
        UserHomeAdapter adapter = (UserHomeAdapter) list.getAdapter();
        settleUntil(() -> adapter.getAllStatus().size() > 1);
        assertEquals(1, adapter.getAllStatus().get(0).getRetryPostMode());
        // Layout position 1 holds the row for getAllStatus().get(0), one ahead of the data index.
        click(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.del_post));
        // Deleting removes the draft from u1's saved posts as well as from the list.
        assertEquals(0, PostsCacheHelper.loadAllPosts(Screen.app(), "u1").size());
        assertFalse(texts(list).contains("不要了的草稿"));
        assertEquals("p1", adapter.getAllStatus().get(0).getId());
        // It stays gone after the review tab and back.
        click(activity.findViewById(R.id.user_home_comment));
        click(activity.findViewById(R.id.user_home_publish));
        assertFalse(texts(list).contains("不要了的草稿"));
        assertEquals("p1", adapter.getAllStatus().get(0).getId());
    }

    @Test
    public void signedOutTheSquareShowsTheErrorPageAndRetriesOnceSignedIn() throws Exception {
        // Signed out, the square's first load fails and shows the error page with its 刷新 button
        // instead of the posts.
        signOut();
        final Activity activity = open("community_square_home", null);
        settleUntil(() -> textView(activity.getWindow().getDecorView(), "刷新") != null);
        assertFalse(texts(activity), texts(activity).contains("六点到断桥"));

        // Signing in only sets the properties; nothing reloads until 刷新 on the dynamic tab is
        // clicked.
        signIn("u1");
        final BaseSquareWrapperFragment<?> dynamic = dynamicTab(activity);
        click(textView(dynamic.getView(), "刷新"));
        settleUntil(() -> dynamic.getAllStatus() != null);
        assertTrue(texts(activity), texts(activity).contains("六点到断桥"));
    }

    @Test
    public void theSquareHomeForwardsTabValueSixToThePartnerPage() throws Exception {
        // With tabValue 6 the square home finishes at once and starts the partner page, passing
        // departure along.
        Activity activity = open("community_square_home", extras("tabValue", "6", "departure", "杭州"));
        assertTrue(activity.isFinishing());
        // Robolectric records the started intent without running the partner page, so its URI and
        // extras can be read here.
        Intent partner = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://community_square_partner", partner.getDataString());
        assertEquals("杭州", partner.getStringExtra("departure"));
    }

    @Test
    public void topicDetailAndUserHomeShowTheirCachedCopyWhenTheServerIsDown() throws Exception {
        Activity topic = open("community_topic_detail", extras("topicId", "t1"));
        settleUntil(() -> texts(topic).contains("六点到断桥"));
        Activity user = open("community_user_home", extras("userNick", "山野阿杰"));
        settleUntil(() -> texts(user).contains("凌晨三点出发"));

        // From here every request goes to a gateway address nothing is expected to answer at, so
        // the reopened pages can fill only from what the first two opens cached.
        System.setProperty("mtop.gateway", "http://127.0.0.1:1/gateway");
        Activity topicAgain = open("community_topic_detail", extras("topicId", "t1"));
        settleUntil(() -> texts(topicAgain).contains("六点到断桥"));
        assertTrue(texts(topicAgain), texts(topicAgain).contains("#周末去哪儿#"));
        Activity userAgain = open("community_user_home", extras("userNick", "山野阿杰"));
        settleUntil(() -> texts(userAgain).contains("凌晨三点出发"));
        assertTrue(texts(userAgain), texts(userAgain).contains("凌晨三点出发"));
    }

    /** The view of the window opened last (a popup), as the window manager holds it. */
    @SuppressWarnings("unchecked")
    private static android.view.View topWindow() throws Exception {
        // Reads the private mViews list of WindowManagerGlobal by reflection; its last entry is
        // the root view of the window added most recently, here the filter popup.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        java.util.List<android.view.View> list = (java.util.List<android.view.View>) views.get(instance);
        return list.get(list.size() - 1);
    }

    private static BaseSquareWrapperFragment<?> dynamicTab(Activity activity) {
        // Tab 0 of the square's pager is the dynamic tab; getFragment returns the fragment the
        // adapter made for that position.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.id_view_pager);
        return ((com.taobao.trip.discovery.qwitter.square.adapter.SlidingTabPagerAdapter) pager.getAdapter()).getFragment(0);
    }
}
