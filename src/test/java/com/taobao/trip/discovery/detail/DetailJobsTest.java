/*
 * One test per user-facing job of the community_detail page. Each opens a seeded post through
 * DetailPage.open, drives views by id, then checks shown text, toasts, started intents or the
 * store. The base class starts a fresh backend and signs in u2 before each test, so test order
 * does not matter. A bare lastOpened() call before an action drains earlier started intents, so
 * the intent read after the action belongs to it. The Config qualifier gives a tall 360×2400 dp
 * screen for the page's long list.
 */
package com.taobao.trip.discovery.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.detail.widget.BarrageView;
import com.zenvelix.commonui.photobrowser.bean.ZenvelixPhotoBrowserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One test a job of the post detail page (community_detail), on the backend stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DetailJobsTest extends DetailPage {

    @Test
    public void showsThePostItsCommentsAndRecommendations() throws Exception {
        Activity page = open("p1");
        String texts = texts(page);
        assertTrue(texts, texts.contains("旅行的猫"));
        assertTrue(texts, texts.contains("西湖的清晨"));
        assertTrue(texts, texts.contains("六点到断桥"));
        assertTrue(texts, texts.contains("/2"));
        assertTrue(texts, texts.contains("断桥的雾景太美了，下次也要早起去看"));
        // A reply is shown as one text: the replier's nick, 回复, the replied-to nick, a full-width
        // colon, then the content.
        assertTrue(texts, texts.contains("旅行的猫回复背包客Lina：孤山路口那家老店，很好找"));
        assertTrue(texts, texts.contains("相关推荐"));
        assertTrue(texts, texts.contains("西栅的夜晚比白天更美，灯光倒映在水里，坐摇橹船慢慢晃，时间都慢下来了。"));
    }

    @Test
    public void likeAndUnlikeChangeTheCount() throws Exception {
        Activity page = open("p1");
        TextView count = (TextView) page.findViewById(R.id.discovery_detail_like_count_tv);
        ViewGroup likers = (ViewGroup) page.findViewById(R.id.discovery_new_detail_like_info_list);
        // In the seed, u2 has already liked p1, so the page starts at 4 likes and 4 liker views.
        // The first click unlikes, dropping both to 3, and the store agrees.
        assertEquals("4", count.getText().toString());
        assertEquals(4, likers.getChildCount());
        click(page, R.id.discovery_detail_bottom_like_icon);
        assertEquals("3", count.getText().toString());
        assertEquals(3, likers.getChildCount());
        assertFalse(store.isLiked("u2", "p1"));
        // The second click likes again, restoring both counts to 4 and the store's like.
        click(page, R.id.discovery_detail_bottom_like_icon);
        assertEquals("4", count.getText().toString());
        assertEquals(4, likers.getChildCount());
        assertTrue(store.isLiked("u2", "p1"));
    }

    @Test
    public void collectAndUncollect() throws Exception {
        Activity page = open("p1");
        TextView icon = (TextView) page.findViewById(R.id.discovery_detail_bottom_collection_icon);
        // ☆ is the not-collected icon text and ★ the collected one; each toggle also toasts its
        // result.
        assertEquals("☆", icon.getText().toString());
        click(page, R.id.discovery_detail_bottom_collection_icon);
        assertEquals("★", icon.getText().toString());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        click(page, R.id.discovery_detail_bottom_collection_icon);
        assertEquals("☆", icon.getText().toString());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentShowsInTheList() throws Exception {
        Activity page = open("p1");
        // Tapping the entry view first opens the comment input, as a user would, before the
        // EditText is filled.
        click(page, R.id.discovery_new_detail_comment_edit_view);
        ((EditText) page.findViewById(R.id.discovery_detail_comment_edit)).setText("雾里的断桥像水墨画");
        click(page, R.id.discovery_detail_comment_send);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(listText(page, "雾里的断桥像水墨画"));
        // p1 has 3 comments in the seed, so one successful send makes 4.
        assertEquals(4, store.commentsOf("p1").size());
    }

    @Test
    public void aReplyGoesUnderTheComment() throws Exception {
        Activity page = open("p1");
        // Tapping a comment aims the reply at that comment's author, which shows in the edit hint.
        listText(page, "片儿川是哪家店呀？").performClick();
        EditText edit = (EditText) page.findViewById(R.id.discovery_detail_comment_edit);
        assertEquals("回复背包客Lina：", edit.getHint().toString());
        edit.setText("我也想知道");
        click(page, R.id.discovery_detail_comment_send);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The new reply shows under the signed-in u2's nick, 山野阿杰.
        assertNotNull(listText(page, "山野阿杰回复背包客Lina：我也想知道"));
    }

    @Test
    public void deletingOwnCommentFromItsMenu() throws Exception {
        Activity page = open("p1");
        // u2 wrote c1, so the long-press menu offers delete between copy and report. Delete asks
        // for confirmation in an alert dialog, and its positive button carries it out.
        listText(page, "断桥的雾景太美了，下次也要早起去看").performLongClick();
        assertEquals("复制,删除,举报", menuItems());
        chooseMenuItem("删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the delete request land before the store and list are checked.
        Screen.settle();
        assertNull(store.comment("c1"));
        assertNull(listText(page, "断桥的雾景太美了，下次也要早起去看"));
    }

    @Test
    public void deletingOwnPostClosesThePage() throws Exception {
        // Signed in as p1's author u1, the more-operations menu offers delete. After confirmation
        // the post leaves the store and the page finishes.
        signIn("u1");
        Activity page = open("p1");
        click(page, R.id.discovery_detail_tv_other_operate);
        chooseMenuItem("删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        assertNull(store.post("p1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareHandsThePostToTheSharePage() throws Exception {
        Activity page = open("p1");
        // Drains the intents started while opening, so the next read returns the share page's
        // intent.
        lastOpened();
        click(page, R.id.discovery_new_detail_navigation_share_icon);
        Intent share = lastOpened();
        assertEquals("西湖的清晨", share.getStringExtra("title"));
        assertTrue(share.getStringExtra("content").startsWith("六点到断桥"));
    }

    @Test
    public void followTheAuthor() throws Exception {
        Activity page = open("p2");
        // p2 is by u3, whom u2 does not follow in the seed, so the follow button is shown.
        assertTrue(page.findViewById(R.id.tv_attention).isShown());
        click(page, R.id.tv_attention);
        assertTrue(store.isFollowing("u2", "u3"));
    }

    @Test
    public void barrageRunsOverTheHeaderAndItsSwitchIsKept() throws Exception {
        Activity page = open("p1");
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        // The barrage view is the decor view's last child, laid over the page rather than inside
        // its layout.
        BarrageView barrage = (BarrageView) decor.getChildAt(decor.getChildCount() - 1);
        TextView toggle = (TextView) page.findViewById(R.id.discovery_new_detail_navigation_danmu);
        assertTrue(barrage.isRunning());
        assertEquals("弹幕开", toggle.getText().toString());
        click(page, R.id.discovery_new_detail_navigation_danmu);
        assertFalse(barrage.isRunning());
        assertEquals("弹幕关", toggle.getText().toString());
        // Switching it off is saved in the activity's private preferences under "showbarrage",
        // which defaults to true.
        assertFalse(page.getPreferences(Activity.MODE_PRIVATE).getBoolean("showbarrage", true));
        click(page, R.id.discovery_new_detail_navigation_danmu);
        assertTrue(barrage.isRunning());
    }

    @Test
    public void authorAndRecommendationOpenTheirPages() throws Exception {
        Activity page = open("p1");
        lastOpened();
        page.findViewById(R.id.fl_avatar).performClick();
        Intent user = lastOpened();
        assertEquals("旅行的猫", user.getStringExtra("userNick"));
        // rowOf climbs from the text to its list row, so the click lands on the row's listener and
        // opens recommended post p5.
        rowOf(listText(page, "西栅的夜晚比白天更美，灯光倒映在水里，坐摇橹船慢慢晃，时间都慢下来了。")).performClick();
        Intent post = lastOpened();
        assertEquals("p5", post.getStringExtra("postId"));
    }

    @Test
    public void errorPageThenRetry() throws Exception {
        // p99 is not in the store, so loading fails with the busy-network toast. Adding the post
        // and tapping the error page's refresh button reloads the page with it.
        Activity page = open("p99");
        assertEquals("网络繁忙，请稍候再试", ShadowToast.getTextOfLatestToast());
        Store.Post post = new Store.Post();
        post.id = "p99";
        post.userId = "u3";
        post.title = "迟到的游记";
        post.content = "终于写完了";
        store.addPost(post);
        click(page, R.id.trip_btn_refresh);
        assertTrue(texts(page), texts(page).contains("迟到的游记"));
    }

    @Test
    public void togetherAndBuyerShowPostsShowTheirBodies() throws Exception {
        // addPost swaps {base} for the backend's base URL, so H5 jump URLs point at the running
        // backend. The assertions below check only each URL's path suffix.
        addPost("p70", "周末结伴去莫干山", "找两位同伴，AA 拼车", "{\"bizType\":\"i.i3\",\"together\":{\"dests\":[\"杭州\",\"莫干山\"],"
                + "\"startTime\":\"6月1日\",\"endTime\":\"6月2日\"},\"moreInfos\":[{\"title\":\"已有3人报名\",\"subTitle\":\"还差2人\","
                + "\"toTogether\":\"去看看\",\"jumpInfo\":{\"jumpNative\":false,\"jumpH5Url\":\"{base}/h5/together?id=p70\"}}]}");
        Activity together = open("p70");
        String texts = texts(together);
        // The dests array is joined with "->" into one route text.
        assertTrue(texts, texts.contains("杭州->莫干山"));
        assertTrue(texts, texts.contains("出发时间:"));
        assertTrue(texts, texts.contains("已有3人报名"));
        lastOpened();
        rowOf(listText(together, "已有3人报名")).performClick();
        assertTrue(lastOpened().getStringExtra("url").endsWith("/h5/together?id=p70"));

        addPost("p71", "买家秀：防晒衣", "轻薄透气", "{\"bizType\":\"i.i6\",\"goods\":{\"title\":\"冰丝防晒衣\",\"price\":\"89\","
                + "\"monthlySoldCount\":\"1200\",\"jumpInfo\":{\"jumpNative\":false,\"jumpH5Url\":\"{base}/h5/item?id=9\"}},"
                + "\"shop\":{\"shopName\":\"山野户外店\",\"jumpInfo\":{\"jumpNative\":false,\"jumpH5Url\":\"{base}/h5/shop?id=3\"}}}");
        Activity show = open("p71");
        texts = texts(show);
        assertTrue(texts, texts.contains("冰丝防晒衣"));
        // monthlySoldCount "1200" is shown as 月销1200笔.
        assertTrue(texts, texts.contains("月销1200笔"));
        assertTrue(texts, texts.contains("山野户外店"));
        lastOpened();
        click(show, R.id.discovery_goods_cell_layout);
        assertTrue(lastOpened().getStringExtra("url").endsWith("/h5/item?id=9"));
        click(show, R.id.discovery_detail_shop_jump_btn);
        assertTrue(lastOpened().getStringExtra("url").endsWith("/h5/shop?id=3"));
    }

    @Test
    public void aTapOnTheHeaderOpensTheBigImage() throws Exception {
        Activity page = open("p1");
        lastOpened();
        View root = page.findViewById(R.id.discovery_detail_root_layout);
        // The tap is a down and an up 50 ms apart, at x 100 and halfway down the header. Both are
        // dispatched through the root layout as a real touch would be.
        float y = page.findViewById(R.id.discovery_post_detail_header).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
        Screen.settle();
        Intent browser = lastOpened();
        List<ZenvelixPhotoBrowserBean> pictures = (List<ZenvelixPhotoBrowserBean>) browser.getSerializableExtra("dataBean");
        // The photo browser receives the header pictures as a serializable list, and the first is
        // p1's seeded image.
        assertTrue(pictures.get(0).url.endsWith("/img/600x450/5c6bc0.png"));
    }

    @Test
    public void theHeaderVideoPlaysAndOpensItsLayer() throws Exception {
        // The post gets a video URL and a cover before the page opens, so the header adds a video
        // view.
        Store.Post post = addPost("p72", "溪流短片", "山里的溪水", null);
        post.videoUrl = store.baseUrl() + "/files/v1.mp4";
        post.videoCover = store.imageUrl(640, 360, "26a69a");
        Activity page = open("p72");
        ViewGroup header = (ViewGroup) page.findViewById(R.id.discovery_header_cover_container);
        // The video view is the header container's last child, and it carries its URL as its
        // content description.
        View video = header.getChildAt(header.getChildCount() - 1);
        assertEquals(post.videoUrl, video.getContentDescription());
        // The first click starts playback, which removes the play button.
        video.performClick();
        Screen.settle();
        assertNull(page.findViewById(R.id.discovery_detail_video_play_btn));
        // The second click lifts the video into a layer added to the decor view. The layer's first
        // child closes it, and the video returns to the header.
        video.performClick();
        Screen.settle();
        ViewGroup layer = (ViewGroup) video.getParent();
        assertTrue(layer.getParent() == page.getWindow().getDecorView());
        layer.getChildAt(0).performClick();
        Screen.settle();
        assertTrue(video.getParent() == header);
    }

    @Test
    public void placeTopicLinkAndMoreCommentsOpenTheirPages() throws Exception {
        // The content holds a #topic# and a URL, which become the first and second clickable spans
        // of the content text.
        String content = "#周末去哪儿# 六点到断桥，路线见 https://example.com/xihu 。";
        store.post("p1").content = content;
        // Ten extra comments by u4 give p1 a long comment list, whose "view all" link opens the H5
        // comments page.
        for (int i = 0; i < 10; i++) {
            Store.Comment c = new Store.Comment();
            c.postId = "p1";
            c.userId = "u4";
            c.content = "第" + i + "条";
            store.addComment(c);
        }
        Activity page = open("p1");
        lastOpened();
        TextView place = (TextView) page.findViewById(R.id.tv_poi_name);
        ClickableSpan[] spans = ((Spanned) place.getText()).getSpans(0, place.getText().length(), ClickableSpan.class);
        // The place name's first clickable span opens the POI H5 page for the seeded poi1.
        spans[0].onClick(place);
        assertTrue(lastOpened().getStringExtra("url").endsWith("/h5/poi?poiId=poi1"));
        TextView text = listText(page, content);
        ClickableSpan[] jumps = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        jumps[0].onClick(text);
        Intent topic = lastOpened();
        // The topic span opens the topic detail page by URI, with the topic's id, t1, as an extra.
        assertEquals("zenvelix://community_topic_detail", topic.getDataString());
        assertEquals("t1", topic.getStringExtra("topicId"));
        jumps[1].onClick(text);
        assertEquals("https://example.com/xihu", lastOpened().getStringExtra("url"));
        TextView more = listText(page, "查看全部12条评论");
        more.performClick();
        assertTrue(lastOpened().getStringExtra("url").endsWith("/h5/comments?postId=p1"));
    }
}
