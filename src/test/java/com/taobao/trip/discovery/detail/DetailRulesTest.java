/*
 * Robolectric tests that drive the post detail page through helpers inherited from DetailPage.
 * Each test opens a post and acts on its views, then checks the views, toasts and menus it sees
 * and also the backend store. Most tests begin with open and settle pending work with
 * Screen.settle after confirming a dialog. The last test wraps three backend handlers so the post,
 * comments and recommendations arrive in a fixed order, and it counts what the recycler's adapter
 * announces as each part lands.
 */
package com.taobao.trip.discovery.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.common.app.PageHelper;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Handler;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the detail page's jobs: the comment limit, reply targets, menus by role, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DetailRulesTest extends DetailPage {

    /**
     * Builds n copies of one CJK character, each a single UTF-16 char, so the text's length equals
     * n characters exactly.
     */
    private static String chars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('字');
        }
        return sb.toString();
    }

    @Test
    public void aCommentOverTheLimitCannotBeSent() throws Exception {
        Activity page = open("p1");
        click(page, R.id.discovery_new_detail_comment_edit_view);
        EditText edit = (EditText) page.findViewById(R.id.discovery_detail_comment_edit);
        TextView counter = (TextView) page.findViewById(R.id.discovery_detail_discovery_comment_wc);
        View send = page.findViewById(R.id.discovery_detail_comment_send);
        // 281 is one past the limit: the counter shows 280 - 281 = -1 and sending is disabled.
        edit.setText(chars(281));
        assertFalse(send.isEnabled());
        assertEquals("-1", counter.getText().toString());
        // Exactly 280 still sends and the counter reads 0, so the limit is inclusive.
        edit.setText(chars(280));
        assertTrue(send.isEnabled());
        assertEquals("0", counter.getText().toString());
        // Well below the limit the counter is hidden, not shown with a count.
        edit.setText(chars(200));
        assertEquals(View.GONE, counter.getVisibility());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        Activity page = open("p1");
        click(page, R.id.discovery_new_detail_comment_edit_view);
        ((EditText) page.findViewById(R.id.discovery_detail_comment_edit)).setText("   ");
        click(page, R.id.discovery_detail_comment_send);
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, store.commentsOf("p1").size());
    }

    @Test
    public void aReplyToAReplyAnswersThatReply() throws Exception {
        Activity page = open("p1");
        // Tapping a reply row targets the reply's author, as the hint shows, not the author of the
        // comment it answers.
        listText(page, "旅行的猫回复背包客Lina：孤山路口那家老店，很好找").performClick();
        EditText edit = (EditText) page.findViewById(R.id.discovery_detail_comment_edit);
        assertEquals("回复旅行的猫：", edit.getHint().toString());
        edit.setText("谢谢，明天去试试");
        click(page, R.id.discovery_detail_comment_send);
        // p1 starts with three comments, so the new one is at index 3; its replyToId is the tapped
        // reply c3.
        Store.Comment reply = store.commentsOf("p1").get(3);
        assertEquals("c3", reply.replyToId);
        assertEquals("u2", reply.userId);
    }

    @Test
    public void commentMenusDependOnWhoWroteIt() throws Exception {
        Activity page = open("p1");
        // A comment by someone else offers only copy and report.
        listText(page, "片儿川是哪家店呀？").performLongClick();
        assertEquals("复制,举报", menuItems());
        chooseMenuItem("举报");
        // Report opens a page whose url carries the comment's id.
        assertTrue(lastOpened().getStringExtra("url").endsWith("/h5/report?targetId=c2"));
    }

    @Test
    public void theAuthorOfAReplyCanDeleteIt() throws Exception {
        // u1 is the reply's author, which adds delete to its menu.
        signIn("u1");
        Activity page = open("p1");
        TextView reply = listText(page, "旅行的猫回复背包客Lina：孤山路口那家老店，很好找");
        // The reply text sits in a row whose parent is the replies ListView, so the long click is
        // invoked through that list's own listener.
        ListView replies = (ListView) reply.getParent().getParent();
        replies.getOnItemLongClickListener().onItemLongClick(replies, (View) reply.getParent(), 0, 0);
        assertEquals("复制,删除,举报", menuItems());
        chooseMenuItem("删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        // Deleting the reply removes c3 from the store but leaves c2, the comment it answered.
        assertNull(store.comment("c3"));
        assertNotNull(store.comment("c2"));
        assertNull(listText(page, "旅行的猫回复背包客Lina：孤山路口那家老店，很好找"));
    }

    @Test
    public void holdingANameInAReplyOpensTheReplyMenu() throws Exception {
        Activity page = open("p1");
        TextView reply = listText(page, "旅行的猫回复背包客Lina：孤山路口那家老店，很好找");
        long now = SystemClock.uptimeMillis();
        // One pixel inside the padding lands on the reply's first characters, the replier's name.
        float x = reply.getTotalPaddingLeft() + 1, y = reply.getTotalPaddingTop() + 1;
        reply.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 600 ms exceeds Android's default long-press timeout of 500 ms; the up event is stamped
        // 600 ms after the down to match.
        Thread.sleep(600);
        reply.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("复制,举报", menuItems());
    }

    @Test
    public void visitorsCanReportAndBlockAPost() throws Exception {
        // A visitor opening p5, a post by someone else, gets report and block only.
        Activity page = open("p5");
        click(page, R.id.discovery_detail_tv_other_operate);
        assertEquals("举报,屏蔽", menuItems());
        chooseMenuItem("屏蔽");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        Activity other = open("p1");
        // After blocking, the post's text is absent from p1's page as well.
        assertFalse(texts(other).contains("西栅的夜晚比白天更美，灯光倒映在水里，坐摇橹船慢慢晃，时间都慢下来了。"));
    }

    @Test
    public void adminsCanPinMarkAndMute() throws Exception {
        // The admin flag goes into u4's extra data before signing in, so the page sees it from the
        // start.
        store.user("u4").extra.addProperty("admin", true);
        signIn("u4");
        Activity page = open("p5");
        click(page, R.id.discovery_detail_tv_other_operate);
        assertEquals("删除,置顶,置为精华,禁言,举报,屏蔽", menuItems());
        chooseMenuItem("置为精华");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        // Confirming 置为精华 sets refined in the post's extra data in the store.
        assertTrue(store.post("p5").extra.get("refined").getAsBoolean());
        click(page, R.id.discovery_detail_tv_other_operate);
        chooseMenuItem("禁言");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        // u5 is the user muted from p5's menu, as the toast checked below shows.
        signIn("u5");
        Activity muted = open("p1");
        click(muted, R.id.discovery_new_detail_comment_edit_view);
        ((EditText) muted.findViewById(R.id.discovery_detail_comment_edit)).setText("还能说话吗");
        click(muted, R.id.discovery_detail_comment_send);
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutTheCommentWaitsForSignIn() throws Exception {
        Activity page = open("p1");
        // Signing out after the page is open makes the send need a sign-in.
        signOut();
        click(page, R.id.discovery_new_detail_comment_edit_view);
        ((EditText) page.findViewById(R.id.discovery_detail_comment_edit)).setText("登录后再发");
        // The sign-in is completed through this system property before send is clicked, so the
        // comment goes out as u4.
        System.setProperty("login.account.userId", "u4");
        click(page, R.id.discovery_detail_comment_send);
        Store.Comment sent = store.commentsOf("p1").get(3);
        assertEquals("登录后再发", sent.content);
        assertEquals("u4", sent.userId);
        // The text typed before signing in is sent unchanged and then shown on the page.
        assertNotNull(listText(page, "登录后再发"));
    }

    @Test
    public void theListIsToldOfTheRowsOfEachPartAsItArrives() throws Exception {
        // the post's content, its comments and the recommendations are answered in this order
        final String[] order = {"mtop.alitrip.content.module.detail.query", "mtop.alitrip.content.module.comment.query",
                "mtop.alitrip.content.module.recommend.query"};
        // A one-element array so the lambdas can update it; it is read and changed only inside the
        // waits on s.
        final int[] answered = {0};
        for (int i = 0; i < order.length; i++) {
            // The handler currently registered is captured before register replaces it, so the
            // wrapper delegates to it.
            final Handler answer = backend.handler(order[i]);
            // A final copy of i for the lambda.
            final int turn = i;
            backend.register(order[i], (call, s) -> {
                try {
                    while (answered[0] < turn) {
                        // s.wait needs the caller to hold s's monitor; the gateway calls handle
                        // inside synchronized on the store, and waiting releases it so later
                        // handlers can enter and wait their turn.
                        s.wait();
                    }
                    if (turn > 0) {
                        // lets the part before this one reach the page first
                        s.wait(300);
                    }
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                answered[0]++;
                // Wakes handlers waiting for their turn; they recheck answered and continue only
                // once it reaches their own turn.
                s.notifyAll();
                return answer.handle(call, s);
            });
        }
        Bundle extras = new Bundle();
        extras.putString("postId", "p1");
        Activity page;
        final RecyclerView.Adapter<?> adapter;
        final int[] told = {0, 0};
        // Holding the store's monitor while launching keeps every handler blocked until the
        // observer is registered, so no notification is missed.
        synchronized (store) {
            page = Screen.launch(PageHelper.intentFor(Screen.app(), "community_detail", extras));
            adapter = ((RecyclerView) page.findViewById(R.id.rv_recommand_detail_recycler_view)).getAdapter();
            // told[0]: the rows the list has been told of; told[1]: changes past them
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    told[0] = adapter.getItemCount();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Counts a change reaching past the rows already announced: with told[0] at 5,
                    // a change at start 4 for 2 rows ends at 6 > 5 and counts.
                    told[1] += start + count > told[0] ? 1 : 0;
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    told[0] += count;
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    told[0] -= count;
                }
            });
        }
        Screen.settle();
        assertNotNull(listText(page, "相关推荐"));
        // No change may touch rows the list was never told were inserted.
        assertEquals(0, told[1]);
        // The rows announced by notifications must add up to the adapter's final count.
        assertEquals(adapter.getItemCount(), told[0]);
    }
}
