/*
 * Robolectric tests that open the user home screen through the community_user_home route, pick the
 * user by the userNick extra alone, and check what the page shows and which screens it starts.
 * Where a test needs other data, it changes the shared store or the posts cache before opening the
 * page. It then reads the page's texts or views, clicks, and checks the intents recorded by the
 * activity's shadow. Lists are reached through the fragment's RecyclerView and rows by layout
 * position, with position 1 taken as the first listed item. The tall-screen qualifier lets enough
 * rows be laid out, since findViewByPosition returns null for rows that are off screen.
 */
package com.taobao.trip.discovery.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.user.QwitterUserHomeFragment;
import com.taobao.trip.discovery.qwitter.user.adapter.UserHomeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user home's jobs, opened by name with the user's nick as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class UserHomeJobsTest extends SocialPage {

    /**
     * In these tests 旅行的猫 is the signed-in user u1, so opening that nick gives the own page, and
     * any other nick gives another user's page.
     */
    private Activity openUser(String nick) throws Exception {
        return open("community_user_home", extras("userNick", nick));
    }

    /**
     * Label of the follow button: 关注 while u1 does not follow the shown user, 相互关注 once both
     * follow each other.
     */
    private static String attention(Activity activity) {
        return ((TextView) activity.findViewById(R.id.private_zone_attention_tv)).getText().toString();
    }

    @Test
    public void anotherUsersPageShowsTheirHeaderAndPostsAndOpensAPost() throws Exception {
        // Writes a real 60x60 PNG into the store and makes it the first picture of p3, the post
        // this user's page lists first. The image loader then gets bytes it can decode, and the
        // drawable check below can expect a BitmapDrawable.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        store.post("p3").pictures.set(0, store.fileUrl(store.putFile("a.png", "image/png", png.toByteArray()).id));
        Activity activity = openUser("山野阿杰");
        String texts = texts(activity);
        // The nick, the mutual-follow label, the fans label and the text of post p3 must all
        // appear somewhere on the page.
        for (String shown : new String[]{"山野阿杰", "相互关注", "粉丝", "凌晨三点出发"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // The seed data gives this user exactly one fan.
        assertEquals("1", ((TextView) activity.findViewById(R.id.user_fans_num_tv)).getText().toString());
        // On another user's page the tab title is hidden; on the own page, the 发布 and 点评 tabs
        // appear instead (see the draft test).
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.user_home_tab_title).getVisibility());

        QwitterUserHomeFragment page = page(activity, QwitterUserHomeFragment.class);
        RecyclerView list = SquareJobsTest.findRecycler(page.getView());
        android.widget.ImageView picture = (android.widget.ImageView) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.discovery_square_common_timeline_pic_item_img);
        assertTrue(String.valueOf(picture.getDrawable()), picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        click(list.getLayoutManager().findViewByPosition(1));
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("zenvelix://community_detail", detail.intent.getDataString());
        Activity post = Screen.launch(detail.intent);
        Screen.settle();
        assertTrue(texts(post), texts(post).contains("凌晨三点出发"));
    }

    @Test
    public void followingAUserAndUnfollowingAfterConfirming() throws Exception {
        // The signed-in user u1 starts out not following u4, so the first click follows at once,
        // without asking.
        Activity activity = openUser("吃货老王");
        assertEquals("关注", attention(activity));
        click(activity.findViewById(R.id.private_zone_attention_ll));
        assertTrue(store.isFollowing("u1", "u4"));
        assertEquals("相互关注", attention(activity));

        // Unfollowing asks first: until the positive button is pressed, the store still holds the
        // follow (checked just below).
        click(activity.findViewById(R.id.private_zone_attention_ll));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(store.isFollowing("u1", "u4"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settle after confirming, because the store and the label are only checked once pending
        // work has run.
        Screen.settle();
        assertFalse(store.isFollowing("u1", "u4"));
        assertEquals("关注", attention(activity));
    }

    @Test
    public void theOwnPageListsDraftsFirstAndAFailedOneReopensThePublishPage() throws Exception {
        // Saving a draft for u1 and then removing it from the publishing set leaves it as a post
        // that failed to send. The own page lists it at position 1, ahead of the published post
        // 六点到断桥 at position 2.
        PublishPostBean draft = new PublishPostBean();
        draft.setContent("没发出去的一篇草稿");
        PostsCacheHelper.removePublishing(PostsCacheHelper.savePost(Screen.app(), draft, "u1"));
        Activity activity = openUser("旅行的猫");
        QwitterUserHomeFragment page = page(activity, QwitterUserHomeFragment.class);
        String texts = texts(activity);
        // These tab titles show only on the own page.
        assertTrue(texts, texts.contains("发布"));
        assertTrue(texts, texts.contains("点评"));
        RecyclerView list = SquareJobsTest.findRecycler(page.getView());
        assertTrue(texts(list.getLayoutManager().findViewByPosition(1)), texts(list.getLayoutManager().findViewByPosition(1)).contains("没发出去的一篇草稿"));
        assertTrue(texts(list.getLayoutManager().findViewByPosition(2)).contains("六点到断桥"));

        // The failed draft's retry button reopens the publish route with retry=true rather than
        // sending again from this page.
        click(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.retry_post));
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://community_publish", retry.getDataString());
        assertTrue(retry.getBooleanExtra("retry", false));
    }

    @Test
    public void theOwnPagesReviewTabListsThePostsTheUserCommentedOn() throws Exception {
        Activity activity = openUser("旅行的猫");
        QwitterUserHomeFragment page = page(activity, QwitterUserHomeFragment.class);
        // Switching to the review tab changes the fragment state, and the adapter is refilled with
        // the posts u1 commented on.
        click(activity.findViewById(R.id.user_home_comment));
        assertEquals(QwitterUserHomeFragment.FRAGMENT_STATE_SELF_COMMENT, page.getFragmentState());
        UserHomeAdapter adapter = (UserHomeAdapter) SquareJobsTest.findRecycler(page.getView()).getAdapter();
        // The seed data holds u1 comments on p1 and p4, and they are listed in that order.
        assertEquals(2, adapter.getAllStatus().size());
        assertEquals("p1", adapter.getAllStatus().get(0).getId());
        assertEquals("p4", adapter.getAllStatus().get(1).getId());
    }

    @Test
    public void afterOpeningAReviewedPostTheReviewTabLoadsItsNextPage() throws Exception {
        // Ten more u1 comments, on p5 to p14, make twelve commented posts together with the seeded
        // p1 and p4. The tab's first page holds ten, so the next page must bring exactly the two
        // that are left.
        for (int i = 5; i < 15; i++) {
            Store.Comment c = new Store.Comment();
            c.postId = "p" + i;
            c.userId = "u1";
            c.content = "去过，推荐";
            store.addComment(c);
        }
        Activity activity = openUser("旅行的猫");
        QwitterUserHomeFragment page = page(activity, QwitterUserHomeFragment.class);
        click(activity.findViewById(R.id.user_home_comment));
        RecyclerView list = SquareJobsTest.findRecycler(page.getView());
        UserHomeAdapter adapter = (UserHomeAdapter) list.getAdapter();
        assertEquals(10, adapter.getAllStatus().size());
        // Opens one reviewed post before scrolling; the test checks that paging still works after
        // the page has started another screen.
        click(list.getLayoutManager().findViewByPosition(1));
        // Scrolling to the last row and then well past it reaches the end of the list, which is
        // what makes the tab ask for the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        list.scrollBy(0, 20000);
        settleUntil(() -> adapter.getAllStatus().size() > 10);
        // 10 + 2 = 12: the second page adds only the remaining posts, with none of the first page
        // repeated.
        assertEquals(12, adapter.getAllStatus().size());
    }

    @Test
    public void theFansBannerOpensItsLinkAndBackReturnsTheAskedResult() throws Exception {
        Bundle args = extras("userNick", "旅行的猫");
        // With needResult set, leaving the page must hand a result back to the caller.
        args.putBoolean("needResult", true);
        Activity activity = open("community_user_home", args);
        click(activity.findViewById(R.id.user_fans_ll));
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://act_webview", fans.getDataString());
        // The fans banner opens the web view route, pointing at the fans page for the shown user's
        // id.
        assertTrue(fans.getStringExtra("url").endsWith("/h5/fans?uid=u1"));

        // Back finishes the page with RESULT_OK and puts the user's avatar URL into
        // private_img_url.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(store.user("u1").avatar, shadowOf(activity).getResultIntent().getStringExtra("private_img_url"));
    }

    @Test
    public void aUserWithoutPostsGetsALinkToTheHome() throws Exception {
        // A user added with no posts and no comments, so the page shows its empty state.
        Store.User quiet = new Store.User();
        quiet.id = "u9";
        quiet.nick = "安静的人";
        quiet.avatar = store.imageUrl(120, 120, "90a4ae");
        store.users.put(quiet.id, quiet);
        Activity activity = openUser("安静的人");
        // Looked up by its visible text; the link takes the reader to the square tab of the
        // discovery home.
        TextView toHome = textView(activity.getWindow().getDecorView(), "去首页逛逛");
        assertTrue(texts(activity), texts(activity).contains("还没有发布内容呢"));
        click(toHome);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://discovery_home", home.getDataString());
        assertEquals("square", home.getStringExtra("tabtype"));
    }
}
