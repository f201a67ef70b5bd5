/*
 * Drives the publish pages end to end under Robolectric. Each test opens a page by name and fills
 * it as a user would. It answers the picker, city, calendar or web pages the page opens for a
 * result, then taps the publish button. It then checks what reached the backend store, the local
 * broadcasts and the post cache. Tests share the backend, store and user u1 set up by PublishPage,
 * and count u1's posts before publishing so that waitFor can poll for one more. The helpers at the
 * end send bus messages to the discovery service, read label texts and collect broadcasts.
 */
package com.taobao.trip.discovery.publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.discovery.qwitter.actor.DiscoveryPublishActorBean;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPostNoteTipsBean;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.publish.common.SquarePublishActor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest extends PublishPage {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the program's start runs
    public void backgroundPublishSendsTextTopicPhotosAndPlace() throws Exception {
        // Two one-colour pictures in the files folder are handed over through the
        // stub.photopicker.files property as a comma-separated list; ticking every box in the
        // picker later makes both of them part of the post.
        File a = picture("a.png", 0xff0000);
        File b = picture("b.png", 0x0000ff);
        System.setProperty("stub.photopicker.files", a + "," + b);
        // The listener is registered before the page opens, so a broadcast sent at any point of
        // the publish is caught; only the first one heard is checked below.
        final List<Intent> broadcasts = listen(SquarePublishActor.BC_ACTION_POST_SUCCESS, SquarePublishActor.BC_ACTION_POST_FAIL);
        // Counting first lets the wait below spot the new post however many posts the store was
        // seeded with for u1.
        final int before = store.postsBy("u1").size();

        Activity activity = open("community_publish", new Bundle());
        EditText text = (EditText) activity.findViewById(R.id.discovery_publish_text);
        text.setText("清晨的#周末去哪儿#，湖边散步");
        // Typing the text must colour the topic: exactly one ForegroundColorSpan, whose range
        // covers the hash-delimited topic and none of the surrounding words.
        ForegroundColorSpan[] spans = text.getText().getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("#周末去哪儿#", text.getText().subSequence(text.getText().getSpanStart(spans[0]), text.getText().getSpanEnd(spans[0])).toString());

        activity.findViewById(R.id.discovery_publish_add_image).performClick();
        // The add-image tap started the picker for a result; answer runs it, ticks all check
        // boxes, taps its done button and hands the result back to the publish page.
        answer(activity, picker -> {
            for (CheckBox box : all(picker, CheckBox.class)) {
                box.setChecked(true);
            }
            click(picker, "完成");
        });
        // The web page answers with result code 3 and a value extra that is itself a JSON string,
        // hence the double escaping; its rawdata carries the place name, the city and the id poi1
        // that must end up as the post's poiId.
        System.setProperty("stub.webview.answer", "{\"resultCode\":3,\"extras\":{\"value\":"
                + "\"{\\\"rawdata\\\":{\\\"poiName\\\":\\\"西湖\\\",\\\"cityName\\\":\\\"杭州\\\",\\\"data\\\":\\\"poi1\\\"}}\"}}");
        click(activity, "显示位置");
        answer(activity, web -> click(web, "完成"));
        // The location bar then shows the city and the place joined by a spaced middle dot;
        // texts(activity) is the failure message, so a mismatch prints everything on screen.
        assertTrue(texts(activity), texts(activity).contains("杭州 · 西湖"));

        click(activity, "发布");
        // Publishing runs in the background, so the store is polled; get(0) below relies on the
        // store listing the user's newest post first.
        waitFor("the post", () -> store.postsBy("u1").size() > before);
        Store.Post post = store.postsBy("u1").get(0);
        assertEquals("清晨的#周末去哪儿#，湖边散步", post.content);
        assertEquals(2, post.pictures.size());
        // Pictures are uploaded before the post is made, so the post holds URLs under the
        // backend's /files/ path, not local paths.
        assertTrue(post.pictures.get(0).startsWith(backend.baseUrl() + "/files/"));
        // The topic typed in the text must reach the post as topic id t1.
        assertTrue(post.topicIds.contains("t1"));
        assertEquals("poi1", post.poiId);
        waitFor("the success broadcast", () -> !broadcasts.isEmpty());
        assertEquals(SquarePublishActor.BC_ACTION_POST_SUCCESS, broadcasts.get(0).getAction());
        // After a successful publish no draft is left: u1's whole cache serialises to an empty
        // JSON array and the publishing list is empty too.
        assertEquals("[]", JSON.toJSONString(PostsCacheHelper.loadAllPosts(null, "u1")));
        assertTrue(PostsCacheHelper.loadPublishingPosts(null, "u1").isEmpty());
    }

    @Test
    public void friendPublishTakesCitiesAndDateFromThePickers() throws Exception {
        final int before = store.postsBy("u1").size();
        Bundle extras = new Bundle();
        extras.putString("publishType", "accompany");
        // The accompany publish type switches the page to its friend form, which the title text
        // confirms.
        Activity activity = open("community_publish", extras);
        assertTrue(texts(activity), texts(activity).contains("发布结伴"));
        // Departure and destination each open a city page for a result; typing into its first
        // EditText and confirming returns that city.
        activity.findViewById(R.id.discovery_publish_friend_afrom).performClick();
        answer(activity, city -> {
            all(city, EditText.class).get(0).setText("杭州");
            click(city, "确定");
        });
        activity.findViewById(R.id.discovery_publish_friend_ato).performClick();
        answer(activity, city -> {
            all(city, EditText.class).get(0).setText("厦门");
            click(city, "确定");
        });
        activity.findViewById(R.id.discovery_publish_friend_atime).performClick();
        // A one-element array lets the lambda pass out the date the calendar page put in its
        // result under calendar_single, since a lambda can't assign a local variable.
        final String[] day = new String[1];
        answer(activity, calendar -> {
            click(calendar, "确定");
            day[0] = shadowOf(calendar).getResultIntent().getStringExtra("calendar_single");
        });
        ((EditText) activity.findViewById(R.id.discovery_publish_text)).setText("五一一起去厦门");
        click(activity, "发布");
        waitFor("the post", () -> store.postsBy("u1").size() > before);
        Store.Post post = store.postsBy("u1").get(0);
        // The pickers' answers land in the post's extra object: departure as a plain string,
        // destination as a JSON array of one city, the departure time equal to the calendar's
        // value, and type 2 for this publish type.
        assertEquals("杭州", post.extra.get("departure").getAsString());
        assertEquals("[\"厦门\"]", post.extra.get("destination").toString());
        assertEquals(day[0], post.extra.get("departureTime").getAsString());
        assertEquals("2", post.extra.get("type").getAsString());
    }

    @Test
    public void configOfTheTaskTopicFillsKeywordTipsAndHotTopics() throws Exception {
        Bundle extras = new Bundle();
        // Opening with taskId t2 loads that topic's config: the text starts as the topic wrapped
        // in hashes, and the keyword tips are shown.
        extras.putString("taskId", "t2");
        Activity activity = open("community_publish", extras);
        EditText text = (EditText) activity.findViewById(R.id.discovery_publish_text);
        assertEquals("#海岛时光#", text.getText().toString());
        String shown = texts(activity);
        assertTrue(shown, shown.contains("行程") && shown.contains("建议"));
        RecyclerView labels = (RecyclerView) activity.findViewById(R.id.label_list);
        // The label list holds one item per topic in the store plus a trailing 更多 item; for
        // example, 5 topics give 6 items.
        assertEquals(store.topics.size() + 1, labels.getAdapter().getItemCount());
        // Emptying the text first makes the check exact: tapping the first label must leave only
        // that label's name wrapped in hashes.
        text.setText("");
        labels.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("#" + labelName(labels, 0) + "#", text.getText().toString());

        // findViewByPosition only finds laid-out items, so the last item is scrolled into view and
        // the looper settled before its label is read or clicked.
        int more = labels.getAdapter().getItemCount() - 1;
        labels.scrollToPosition(more);
        Screen.settle();
        assertEquals("更多", labelName(labels, more));
        labels.getLayoutManager().findViewByPosition(more).performClick();
        // The 更多 item opens a topic list for a result; choosing #海岛时光# there appends it to the end
        // of the text.
        answer(activity, topics -> click(topics, "#海岛时光#"));
        assertTrue(text.getText().toString(), text.getText().toString().endsWith("#海岛时光#"));
    }

    @Test
    public void aTipKeepsItsTextWhenTheWriterComesBackToIt() throws Exception {
        Activity activity = open("community_publish", new Bundle());
        View tips = activity.findViewById(R.id.tips);
        // The tips panel shares one input among its tips: text typed under the third tip must come
        // back after switching to the first tip and back again.
        EditText input = (EditText) tips.findViewById(R.id.input);
        tips.findViewById(R.id.third_tips).performClick();
        input.setText("湖边小馆的醋鱼");
        tips.findViewById(R.id.first_tips).performClick();
        tips.findViewById(R.id.third_tips).performClick();
        assertEquals("湖边小馆的醋鱼", input.getText().toString());
    }

    @Test
    public void syncPublishChecksTheTextUploadsThePictureAndAnswersTheCaller() throws Exception {
        // One picture for the sync page, passed through the same picker property as in the
        // background test.
        System.setProperty("stub.photopicker.files", picture("c.png", 0x888888).toString());
        final int before = store.postsBy("u1").size();
        Activity activity = open("community_sync_publish", new Bundle());
        ((EditText) activity.findViewById(R.id.discovery_publish_text)).setText("同步发一条");
        activity.findViewById(R.id.discovery_publish_add_image).performClick();
        answer(activity, picker -> {
            all(picker, CheckBox.class).get(0).setChecked(true);
            click(picker, "完成");
        });
        click(activity, "发布");
        // The sync page closes itself when done, so the wait is on isFinishing rather than on the
        // store; by then the post must already be stored.
        waitFor("the page to close", activity::isFinishing);
        assertEquals(before + 1, store.postsBy("u1").size());
        assertEquals("同步发一条", store.postsBy("u1").get(0).content);
        assertEquals(1, store.postsBy("u1").get(0).pictures.size());
        // The caller gets RESULT_OK, a startActivityForResult extra holding the string true, and a
        // value extra whose text contains the new post's id.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("true", result.getStringExtra("startActivityForResult"));
        assertTrue(result.getStringExtra("value"), result.getStringExtra("value").contains(store.postsBy("u1").get(0).id));
    }

    @Test
    public void retryRestoresTheDraftIntoThePage() throws Exception {
        // The draft is built as a failed publish would leave it: text, title, tips as a JSON
        // string, the place, an empty tag list, and the cache name that savePost returns.
        PublishPostBean draft = new PublishPostBean();
        draft.setContent("没发出去的游记");
        draft.title = "三天两夜";
        draft.tips = "[{\"index\":1,\"description\":\"机票八百\",\"key\":\"cost\",\"title\":\"花费\"},"
                + "{\"index\":3,\"description\":\"早点出门\",\"key\":\"advice\",\"title\":\"建议\"}]";
        draft.setPoiName("西湖");
        draft.setPoiCityName("杭州");
        draft.setTagList(new ArrayList<String>());
        draft.setCacheName(PostsCacheHelper.savePost(null, draft, "u1"));
        Bundle extras = new Bundle();
        extras.putBoolean("retry", true);
        // A retry open passes retry=true and the draft serialised to JSON under bean; the page
        // must restore every field from it.
        extras.putString("bean", JSON.toJSONString(draft));
        Activity activity = open("community_publish", extras);
        QwitterPublishFragment page = page(activity);
        assertEquals("没发出去的游记", page.getMainContent());
        assertEquals("三天两夜", page.mPublishEditPlugin.getTitleText());
        assertTrue(texts(activity), texts(activity).contains("杭州·西湖"));
        // mCacheName must equal the name savePost gave the draft, tying the page to that cache
        // entry.
        assertEquals(draft.getCacheName(), page.mCacheName);
        // collectTips rebuilds the tips from the page: two entries in index order 1 then 3, each
        // with its own description.
        List<DiscoveryPostNoteTipsBean> tips = page.mPublishTipsPlugin.collectTips();
        assertEquals(2, tips.size());
        assertEquals(1, tips.get(0).index);
        assertEquals("机票八百", tips.get(0).description);
        assertEquals(3, tips.get(1).index);
        assertEquals("早点出门", tips.get(1).description);
    }

    @Test
    public void discoveryServiceListsDeletesAndRetriesCachedPosts() throws Exception {
        PublishPostBean failed = new PublishPostBean();
        failed.setContent("发失败的一条");
        failed.setErrorMsg("网络不好");
        failed.setTagList(new ArrayList<String>());
        // The failed draft is saved to the cache and then taken off the publishing list, so the
        // queue reports it under failList only.
        String cacheName = PostsCacheHelper.savePost(null, failed, "u1");
        PostsCacheHelper.removePublishing(cacheName);

        // send waits for the bus call to finish and returns its response data, here the queue bean
        // whose reslut flag and lists are checked.
        DiscoveryPublishActorBean queue = (DiscoveryPublishActorBean) send("discovery_get_publish_queue", null);
        assertTrue(queue.reslut);
        assertEquals(1, queue.data.failList.size());
        assertEquals(cacheName, queue.data.failList.get(0).id);
        assertEquals("网络不好", queue.data.failList.get(0).errorMsg);
        assertTrue(queue.data.publishingList.isEmpty());

        // The retry message carries the cache name and a validate JSON with a 50-word and
        // 3-picture minimum; instead of returning data it starts the publish page.
        send("discovery_post_retry", cacheName, "{\"minWordCount\":\"50\",\"minImageCount\":\"3\"}");
        Intent opened = shadowOf(Screen.app()).getNextStartedActivity();
        assertEquals("community_publish", opened.getData().getHost());
        assertTrue(opened.getBooleanExtra("retry", false));
        assertEquals("发失败的一条", JSON.parseObject(opened.getStringExtra("bean"), PublishPostBean.class).getContent());
        // the page applies the retry's rules
        Activity retry = Screen.launch(opened);
        Screen.settle();
        click(retry, "发布");
        // The draft's text has 6 characters and no pictures, below both minimums, so one toast
        // names both, ending in a space.
        assertEquals("内容至少需要有50字 3张图片 ", ShadowToast.getTextOfLatestToast());

        // Deleting by cache name leaves u1's cache empty.
        send("discovery_del_cached_noitce", cacheName);
        assertTrue(PostsCacheHelper.loadAllPosts(null, "u1").isEmpty());
    }

    @Test
    public void recordedVideoIsUploadedWithItsCoverAndPosted() throws Exception {
        // picture() only writes PNG bytes; the clip file reuses them, and the test checks only
        // that the video and its cover are both uploaded.
        File video = picture("clip.mp4", 0x00ff00);
        File cover = picture("cover.png", 0xffff00);
        final int before = store.postsBy("u1").size();
        Activity activity = open("community_publish", new Bundle());
        ((EditText) activity.findViewById(R.id.discovery_publish_text)).setText("一段小视频");
        // The recorder page answers with result code -1, Android's RESULT_OK, and the local video
        // and cover paths as extras; the page must keep the video path as given.
        System.setProperty("stub.webview.answer", "{\"resultCode\":-1,\"extras\":{\"videoURL\":\"" + video
                + "\",\"coverImage\":\"" + cover + "\"}}");
        activity.findViewById(R.id.discovery_publish_add_video).performClick();
        answer(activity, web -> click(web, "完成"));
        assertEquals(video.toString(), ((QwitterPublishFragment) page(activity)).mVideoPath);
        click(activity, "发布");
        waitFor("the post", () -> store.postsBy("u1").size() > before);
        Store.Post post = store.postsBy("u1").get(0);
        assertTrue(post.videoUrl, post.videoUrl.startsWith(backend.baseUrl() + "/files/"));
        assertTrue(post.videoCover, post.videoCover.startsWith(backend.baseUrl() + "/files/"));
        // A video post carries no pictures; the video and the cover both arrive as URLs under the
        // backend's /files/ path.
        assertTrue(post.pictures.isEmpty());
    }

    /**
     * Sends a message to the discovery service over the bus and waits until it finishes. cacheName
     * is set only when it is non-null, and only the first validate string is used. The callback
     * flips a one-element array because the anonymous class can't assign a local, and waitFor
     * polls that flag while idling the main looper. Returns whatever response data the service
     * set, or fails with a timeout naming the action.
     */
    static Object send(String action, String cacheName, String... validate) throws Exception {
        final FusionMessage message = new FusionMessage("discovery", action);
        if (cacheName != null) {
            message.setParam("cacheName", cacheName);
        }
        if (validate.length > 0) {
            message.setParam("validate", validate[0]);
        }
        final boolean[] done = new boolean[1];
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage msg) {
                done[0] = true;
            }
        });
        FusionBus.getInstance(Screen.app()).sendMessage(message);
        waitFor(action, () -> done[0]);
        return message.getResponseData();
    }

    /**
     * Reads the label text of the item at a position; the item must be laid out, otherwise
     * findViewByPosition gives null and this throws.
     */
    static String labelName(RecyclerView labels, int position) {
        return ((TextView) labels.getLayoutManager().findViewByPosition(position).findViewById(R.id.label)).getText().toString();
    }

    /**
     * Registers a receiver for the given actions with the local broadcast manager and returns the
     * list it appends to. The list fills as broadcasts arrive, so callers poll it with waitFor;
     * the receiver stays registered after the test.
     */
    static List<Intent> listen(String... actions) {
        final List<Intent> heard = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(Screen.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        return heard;
    }
}
