/*
 * Covers choosing a topic for a post, the topic detail page and following a topic, each opened by
 * name on the per-test backend. The chooser is opened with category_id 54 and a title. It finishes
 * with the picked name as its result and loads more topics once the list end is reached. The
 * detail page shows its topic and posts, adds a just-published post that carries its name, and
 * asks before unfollowing. listRow and publishBroadcast find chooser rows and send the
 * publish_success broadcast.
 */
package com.taobao.trip.discovery.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.topic.QwitterTopicDetailFragment;
import com.taobao.trip.discovery.qwitter.topic.model.TopicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic jobs: choosing a topic, the topic detail, following a topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TopicJobsTest extends SocialPage {

    private Activity openChooser() throws Exception {
        return open("community_topic_home", extras("category_id", "54", "topic", "选择话题"));
    }

    /**
     * Finds the laid-out chooser row whose texts contain text, and throws listing all texts when
     * none does.
     */
    private static View listRow(View root, String text) {
        ListView list = SquareJobsTest.findList(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(root));
    }

    @Test
    public void choosingATopicReturnsItsNameToThePublishPage() throws Exception {
        Activity activity = openChooser();
        String texts = texts(activity);
        assertTrue(texts, texts.contains("选择标签"));
        // Every topic in the store must be listed, wrapped in # marks.
        for (Store.Topic t : store.topics.values()) {
            assertTrue(texts, texts.contains("#" + t.name + "#"));
        }
        click(listRow(activity.getWindow().getDecorView(), "#海岛时光#"));
        // Picking a row ends the chooser with RESULT_OK and the bare name, without # marks, under
        // topic_name.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("海岛时光", shadowOf(activity).getResultIntent().getStringExtra("topic_name"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theChooserPagesByTheLastTopicsId() throws Exception {
        // Twelve topics on top of those already in the store; the chooser shows 10 at first, and
        // the next load brings it to 17 with 新话题11 last at index 16.
        for (int i = 0; i < 12; i++) {
            Store.Topic t = new Store.Topic();
            t.id = "x" + i;
            t.name = "新话题" + i;
            store.topics.put(t.id, t);
        }
        Activity activity = openChooser();
        ListView list = SquareJobsTest.findList(activity.getWindow().getDecorView());
        assertEquals(10, list.getAdapter().getCount());
        list.setSelection(list.getCount() - 1);
        settleUntil(() -> list.getAdapter().getCount() > 10);
        assertEquals(17, list.getAdapter().getCount());
        assertEquals("新话题11", ((TopicInfo) list.getAdapter().getItem(16)).getTopicName());
    }

    @Test
    public void topicDetailShowsTheTopicAndItsPostsAndOpensThePublishPage() throws Exception {
        Activity activity = open("community_topic_detail", extras("topicId", "t1"));
        String texts = texts(activity);
        for (String shown : new String[]{"#周末去哪儿#", "两天一夜的短途好去处", "已订阅", "六点到断桥", "25分钟前 发布"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Opening the detail page counts one view in the topic's pv.
        assertEquals(1, store.topic("t1").extra.get("pv").getAsInt());

        click(activity.findViewById(R.id.img_publish));
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals("zenvelix://community_publish", publish.getDataString());
        // The publish page opened from a topic gets the topic name with # marks as keyWord.
        assertEquals("#周末去哪儿#", publish.getStringExtra("keyWord"));
    }

    @Test
    public void aPostPublishedWithTheTopicsNameAppearsAtOnce() throws Exception {
        Activity activity = open("community_topic_detail", extras("topicId", "t2", "topicName", "海岛时光"));
        QwitterTopicDetailFragment page = page(activity, QwitterTopicDetailFragment.class);
        RecyclerView list = page.getRecyclerView();
        int before = list.getAdapter().getItemCount();
        // Only the post whose content carries #海岛时光#, the topicName passed in, is added; the other
        // is ignored, so the count grows by exactly one.
        publishBroadcast("p90", "#海岛时光# 又去了一次海边");
        publishBroadcast("p91", "和海没有关系的一篇");
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertTrue(texts(activity), texts(activity).contains("又去了一次海边"));
    }

    private static void publishBroadcast(String postId, String content) throws Exception {
        JSONObject data = new JSONObject();
        JSONObject postInfo = new JSONObject();
        postInfo.put("postId", postId);
        postInfo.put("content", content);
        data.put("postInfo", postInfo);
        JSONObject user = new JSONObject();
        user.put("nick", "旅行的猫");
        data.put("userInfo", user);
        // Unlike the square's success broadcast, this one has no cachename, so no pending row is
        // involved.
        android.support.v4.content.LocalBroadcastManager.getInstance(Screen.app())
                .sendBroadcast(new Intent("com.taobao.trip.community.publish_success").putExtra("responsedata", data.toJSONString()));
        Screen.settle();
    }

    @Test
    public void followingAndUnfollowingATopicAsksBeforeUnfollowing() throws Exception {
        Activity activity = open("community_topic_detail", extras("topicId", "t2"));
        TextView follow = (TextView) activity.findViewById(R.id.topic_follow_tv);
        assertEquals("+订阅", follow.getText().toString());
        // Following needs no confirmation and shows 订阅成功; the view is looked up again before
        // reading its new text.
        click(follow);
        assertTrue(store.isFollowingTopic("u1", "t2"));
        follow = (TextView) activity.findViewById(R.id.topic_follow_tv);
        assertEquals("已订阅", follow.getText().toString());
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());

        click(follow);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Unfollowing first shows an AlertDialog, and the store keeps the follow until its
        // positive button is clicked.
        assertTrue(store.isFollowingTopic("u1", "t2"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        assertFalse(store.isFollowingTopic("u1", "t2"));
        assertEquals("+订阅", ((TextView) activity.findViewById(R.id.topic_follow_tv)).getText().toString());
    }

    @Test
    public void anUnknownTopicShowsTheErrorPage() throws Exception {
        // A topic id the store does not know leads to the error page with its 刷新 button.
        Activity activity = open("community_topic_detail", extras("topicId", "nope"));
        assertTrue(texts(activity), texts(activity).contains("刷新"));
    }
}
