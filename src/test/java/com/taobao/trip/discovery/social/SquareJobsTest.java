/*
 * Drives each job of the community square from its page opened by name. The jobs are the tab
 * lists, paging and pull-down refresh, likes, the row menu, the partner and buyer-show lists, and
 * the pending and failed posts from publishing. Tests read the fragments' getAllStatus lists and
 * the rendered texts. Navigation is checked through the intents Robolectric records, not through
 * the started pages. The static helpers findList, findRecycler, row and broadcast are also used by
 * SocialRulesTest and TopicJobsTest to find lists in popups and dialogs and to send publish
 * broadcasts.
 */
package com.taobao.trip.discovery.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareWrapperFragment;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.publish.module.PublishTextUploader;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.square.QwitterSquareHomeActivity;
import com.taobao.trip.discovery.qwitter.square.adapter.SlidingTabPagerAdapter;
import com.taobao.trip.discovery.qwitter.square.parter.SquarePartnerListFragment;
import com.taobao.trip.discovery.qwitter.square.show.SquareBuyerShowListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square's jobs, each from its page opened by name, on the seed (25 posts, 10 a page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SquareJobsTest extends SocialPage {

    /**
     * Position 0 is the dynamic tab and position 1 the following tab, as the tests below use them.
     */
    private static BaseSquareWrapperFragment<?> tab(Activity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_view_pager);
        return ((SlidingTabPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    private Activity openSquare() throws Exception {
        final Activity activity = open("community_square_home", null);
        // Both tabs must have loaded, since tests read the dynamic list or switch to the following
        // tab right after opening.
        settleUntil(() -> tab(activity, 0).getAllStatus() != null && tab(activity, 1).getAllStatus() != null);
        return activity;
    }

    private static String ids(List<StatusContent> list) {
        StringBuilder b = new StringBuilder();
        for (StatusContent s : list) {
            // Writes one token per row: banner for a banner row, else the post id, else for an
            // unsent post its retry mode, a colon and its cache name; tokens are joined by single
            // spaces with no trailing one.
            b.append(s.getBanner() != null ? "banner" : s.getId() != null ? s.getId() : s.getRetryPostMode() + ":" + s.getRetryCachedName()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void squareHomeShowsTheDynamicTabWithItsHeaderAndOpensThePublishPage() throws Exception {
        Activity activity = openSquare();
        assertTrue(activity instanceof QwitterSquareHomeActivity);
        String texts = texts(activity);
        for (String shown : new String[]{"旅行笔记", "动态", "关注", "大家都在聊", "#周末去哪儿#", "#城市美食地图#", "2条新消息", "六点到断桥"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        BaseSquareWrapperFragment<?> dynamic = tab(activity, 0);
        // The first page holds ten posts in order, p1 through p10.
        assertEquals("p1 p2 p3 p4 p5 p6 p7 p8 p9 p10", ids(dynamic.getAllStatus()));
        android.widget.ImageView picture = (android.widget.ImageView) row(dynamic.getView(), "六点到断桥")
                .findViewById(R.id.discovery_square_common_timeline_pic_item_img);
        // The row picture must end up as a decoded bitmap drawable; the drawable's text is printed
        // when it does not.
        assertTrue(String.valueOf(picture.getDrawable()), picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        click(activity.findViewById(R.id.img_publish));
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://community_publish", publish.getDataString());
        // The square opens the publish page with onlyPop true and minWordCount 1 as string extras.
        assertTrue(publish.getBooleanExtra("onlyPop", false));
        assertEquals("1", publish.getStringExtra("minWordCount"));
    }

    @Test
    public void dynamicTabPagesPullsDownAndTheFollowingTabShowsFollowedUsers() throws Exception {
        Activity activity = openSquare();
        BaseSquareWrapperFragment<?> dynamic = tab(activity, 0);
        ListView list = findList(dynamic.getView());
        // Selecting the last row reaches the list end and loads the second page, so 20 posts
        // follow with p11 at index 10.
        list.setSelection(list.getCount() - 1);
        Screen.settle();
        assertEquals(20, dynamic.getAllStatus().size());
        assertEquals("p11", dynamic.getAllStatus().get(10).getId());

        Store.Post fresh = new Store.Post();
        fresh.userId = "u2";
        fresh.content = "刚刚发的新帖";
        // A post added after the first load shows up only when the list refreshes from the top.
        store.addPost(fresh);
        list.setSelection(0);
        Screen.settle();
        ((com.taobao.trip.commonui.refreshview.RefreshViewLayout) dynamic.getView().findViewById(R.id.refreshview)).forcePullDownRefresh();
        Screen.settle();
        assertEquals(fresh.id, dynamic.getAllStatus().get(0).getId());
        assertEquals(10, dynamic.getAllStatus().size());

        ((ViewPager) activity.findViewById(R.id.id_view_pager)).setCurrentItem(1);
        Screen.settle();
        BaseSquareWrapperFragment<?> following = tab(activity, 1);
        // Every post on the following tab must come from u2 or u3, with p2 first; the author is
        // looked up in the store by post id.
        for (StatusContent s : following.getAllStatus()) {
            String author = store.post(s.getId()).userId;
            assertTrue(author, author.equals("u2") || author.equals("u3"));
        }
        assertEquals("p2", following.getAllStatus().get(0).getId());
    }

    @Test
    public void anAdminSwitchesTheDynamicTabToThePartnerReview() throws Exception {
        // The admin flag in u1's extra makes the publish button open a menu; its second item
        // switches the dynamic tab to the partner posts under review, here only the one added
        // next.
        store.user("u1").extra.addProperty("admin", true);
        partnerPost("u2", "一起去成都", "杭州", "成都");
        Activity activity = openSquare();
        click(activity.findViewById(R.id.img_publish));
        Dialog menu = ShadowDialog.getLatestDialog();
        String menuTexts = texts(menu.getWindow().getDecorView());
        assertTrue(menuTexts, menuTexts.contains("审核结伴新帖"));
        ListView items = findList(menu.getWindow().getDecorView());
        items.performItemClick(null, 1, 1);
        Screen.settle();
        BaseSquareWrapperFragment<?> dynamic = tab(activity, 0);
        assertEquals(1, dynamic.getAllStatus().size());
        assertTrue(texts(dynamic.getView()).contains("一起去成都"));
    }

    @Test
    public void aRowOpensItsPostAndItsAuthor() throws Exception {
        Activity activity = openSquare();
        BaseSquareWrapperFragment<?> dynamic = tab(activity, 0);
        View row = row(dynamic.getView(), "六点到断桥");
        ListView list = findList(dynamic.getView());
        // performItemClick plays the tap on the row; the detail page gets postId p1, and the name
        // view on the same row opens the author's page by nick.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screen.settle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://community_detail", detail.getDataString());
        assertEquals("p1", detail.getStringExtra("postId"));

        click(row.findViewById(R.id.txtName));
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://community_user_home", author.getDataString());
        assertEquals("旅行的猫", author.getStringExtra("userNick"));
    }

    @Test
    public void aRowsLikeButtonLikesAndUnlikesThePost() throws Exception {
        Activity activity = openSquare();
        BaseSquareWrapperFragment<?> dynamic = tab(activity, 0);
        StatusContent p4 = dynamic.getAllStatus().get(3);
        // p4 starts with one like; each click on btnLike toggles the like in the store and moves
        // the row's count by one without a reload.
        assertEquals(1, p4.getAttitudes_count());
        // The like icon's animation must be loaded before it is clicked.
        assertNotNull(((com.airbnb.lottie.LottieAnimationView) row(dynamic.getView(), "虾饺").findViewById(R.id.iconfont_like)).getComposition());
        click(row(dynamic.getView(), "虾饺").findViewById(R.id.btnLike));
        assertTrue(store.isLiked("u1", "p4"));
        assertEquals(2, p4.getAttitudes_count());
        click(row(dynamic.getView(), "虾饺").findViewById(R.id.btnLike));
        assertFalse(store.isLiked("u1", "p4"));
        assertEquals(1, p4.getAttitudes_count());
    }

    @Test
    public void theRowMenuDeletesTheUsersOwnPost() throws Exception {
        Activity activity = openSquare();
        BaseSquareWrapperFragment<?> dynamic = tab(activity, 0);
        View row = row(dynamic.getView(), "六点到断桥");
        // The menu of u1's own post p1 lists 删除 first, and the delete only happens after the
        // AlertDialog's positive button is clicked.
        click(row.findViewById(R.id.btnMenus));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(texts(menu.getWindow().getDecorView()).contains("删除"));
        findList(menu.getWindow().getDecorView()).performItemClick(null, 0, 0);
        Screen.settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        assertEquals(null, store.post("p1"));
        // The trailing space keeps a remaining p10 or p11 from counting as p1.
        assertFalse(ids(dynamic.getAllStatus()).contains("p1 "));
    }

    @Test
    public void partnerListFiltersByRankAndByThePickedDeparture() throws Exception {
        partnerPost("u2", "杭州出发去成都", "杭州", "成都");
        Store.Post liked = partnerPost("u3", "厦门出发去杭州", "厦门", "杭州");
        // The like puts the 厦门 post ahead when ranked, and its departure is the one picked later.
        store.like("u4", liked.id);
        Activity activity = open("community_square_partner", null);
        SquarePartnerListFragment partner = page(activity, SquarePartnerListFragment.class);
        settleUntil(() -> partner.getAllStatus() != null);
        String texts = texts(activity);
        assertTrue(texts, texts.contains("结伴"));
        assertTrue(texts, texts.contains("最新发布"));
        assertEquals(2, partner.getAllStatus().size());
        assertTrue(texts(partner.getView()), texts(partner.getView()).contains("杭州出发去成都"));

        click(activity.findViewById(R.id.ll_departure));
        // The departure picker is started for a result; feeding back city_name 厦门 reloads the list
        // with only the post leaving from there.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("zenvelix://commbiz_city_selection", pick.intent.getDataString());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("city_name", "厦门"));
        Screen.settle();
        assertEquals(1, partner.getAllStatus().size());
        assertEquals(liked.id, partner.getAllStatus().get(0).getId());
        assertTrue(texts(activity), texts(activity).contains("厦门"));
    }

    @Test
    public void buyerShowListShowsBuyerShowsWithoutAPublishButton() throws Exception {
        Store.Post show = new Store.Post();
        show.userId = "u4";
        show.content = "买的双肩包很能装";
        // type 5 in extra makes the post one the buyer-show page lists; the publish button is
        // hidden on that page.
        show.extra.addProperty("type", "5");
        store.addPost(show);
        Activity activity = open("community_square_buyer_show", null);
        SquareBuyerShowListFragment list = page(activity, SquareBuyerShowListFragment.class);
        settleUntil(() -> list.getAllStatus() != null);
        assertTrue(texts(activity).contains("买家秀"));
        assertEquals(View.GONE, activity.findViewById(R.id.img_publish).getVisibility());
        assertEquals(1, list.getAllStatus().size());
        assertTrue(texts(list.getView()).contains("买的双肩包很能装"));
    }

    @Test
    public void publishingAndFailedPostsComeFirstAndAFailedOneReopensThePublishPage() throws Exception {
        Activity activity = openSquare();
        BaseSquareWrapperFragment<?> dynamic = tab(activity, 0);
        PublishPostBean draft = new PublishPostBean();
        draft.setContent("还在路上的一篇笔记");
        // The same cache name links the saved draft, the pending row and both broadcasts below.
        String cacheName = PostsCacheHelper.savePost(Screen.app(), draft, "u1");
        JSONObject bean = new JSONObject();
        bean.put("cacheName", cacheName);
        bean.put("content", "还在路上的一篇笔记");
        broadcast("com.taobao.trip.community.publish_ing", bean);
        assertEquals(2, dynamic.getAllStatus().get(0).getRetryPostMode());
        assertTrue(texts(dynamic.getView()).contains("还在路上的一篇笔记"));

        // publish_fail turns the pending row into a failed one (retry mode 1) that stays ahead of
        // p1.
        broadcast("com.taobao.trip.community.publish_fail", bean);
        StatusContent failed = dynamic.getAllStatus().get(0);
        assertEquals(1, failed.getRetryPostMode());
        assertEquals(ids(dynamic.getAllStatus()), "p1", dynamic.getAllStatus().get(1).getId());

        View row = row(dynamic.getView(), "还在路上的一篇笔记");
        ListView list = findList(dynamic.getView());
        // Tapping a failed row reopens the publish page with retry true and the saved draft as
        // JSON in bean.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screen.settle();
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://community_publish", retry.getDataString());
        assertTrue(retry.getBooleanExtra("retry", false));
        assertTrue(retry.getStringExtra("bean").contains("还在路上的一篇笔记"));

        // sent again, the published post takes the failed one's place with its author's name
        draft.setCacheName(cacheName);
        // The upload runs off the test thread, so settleUntil waits until the first row has an id;
        // the cache name set above is what lets the published post take the failed row's place.
        new Thread(() -> new PublishTextUploader(draft).upload()).start();
        settleUntil(() -> dynamic.getAllStatus().get(0).getId() != null);
        assertEquals(store.postsBy("u1").get(0).id, dynamic.getAllStatus().get(0).getId());
        assertEquals("旅行的猫", ((TextView) row(dynamic.getView(), "还在路上的一篇笔记").findViewById(R.id.txtName)).getText().toString());
    }

    /**
     * Sends the bean as JSON under publishpostbean and settles, so the receivers have run before
     * the caller asserts.
     */
    static void broadcast(String action, JSONObject bean) throws Exception {
        android.support.v4.content.LocalBroadcastManager.getInstance(Screen.app())
                .sendBroadcast(new Intent(action).putExtra("publishpostbean", bean.toJSONString()));
        Screen.settle();
    }

    /**
     * Depth-first search that returns the first ListView at or under view in child order, or null
     * when there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findList, for the first RecyclerView at or under view.
     */
    static android.support.v7.widget.RecyclerView findRecycler(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = findRecycler(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row whose texts contain text. */
    static View row(View root, String text) {
        // Only rows currently laid out are searched, so the text must be on screen; the tall
        // screen set in @Config keeps a full page laid out. Throws an AssertionError listing the
        // visible texts when no row matches.
        ListView list = findList(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(root));
    }
}
