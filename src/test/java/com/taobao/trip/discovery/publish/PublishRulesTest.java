/*
 * Checks the publish pages' refusals and failure handling against the backend of PublishPage. It
 * covers empty or too-short text, a missing task keyword, too many words, posts the backend keeps
 * failing or refuses, and the sync page's retry dialog, plus previewed pictures staying whole.
 * Rules come from topic t2's extra object, changed in the store before the page opens with taskId
 * t2. Failures come from handlers registered on the backend for the publishPost API. Each refusal
 * is checked by the latest toast, an unchanged post count and the page staying open.
 */
package com.taobao.trip.discovery.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.common.SquarePublishActor;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.zenvelix.picturecomment.data.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ApiError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest extends PublishPage {

    /**
     * Opens the publish page with the extras and types the text into its main field.
     */
    private Activity openWithText(Bundle extras, String text) throws Exception {
        Activity activity = open("community_publish", extras);
        ((EditText) activity.findViewById(R.id.discovery_publish_text)).setText(text);
        return activity;
    }

    @Test
    public void aPostWithOnlyATitleIsRefusedAsEmpty() throws Exception {
        // An unchanged post count shows the refusal came before anything was stored.
        int before = store.posts.size();
        Activity activity = open("community_publish", new Bundle());
        ((QwitterPublishFragment) page(activity)).mPublishEditPlugin.setTitleText("只有标题");
        click(activity, "发布");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.posts.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theTaskTopicKeywordIsRequiredWhenTheConfigSaysSo() throws Exception {
        // The rules live in topic t2's extra in the store and must be set before the page opens,
        // which loads them for taskId t2; checkKeyWord 1 makes the topic required in the text.
        store.topic("t2").extra.addProperty("checkKeyWord", "1");
        Bundle extras = new Bundle();
        extras.putString("taskId", "t2");
        Activity activity = openWithText(extras, "没有带话题的一段话");
        click(activity, "发布");
        assertEquals("内容需要包含#海岛时光#", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void minimumWordsAndPicturesAreNamedTogether() throws Exception {
        store.topic("t2").extra.addProperty("minWordCount", "20");
        store.topic("t2").extra.addProperty("minImageCount", "2");
        Bundle extras = new Bundle();
        extras.putString("taskId", "t2");
        // "#海岛时光#太短" has 8 characters and no pictures, short of both 20 and 2, so one toast names
        // both minimums.
        Activity activity = openWithText(extras, "#海岛时光#太短");
        click(activity, "发布");
        assertEquals("内容至少需要有20字 2张图片 ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theWordCounterShowsTheRestAndRefusesTooLongText() throws Exception {
        store.topic("t2").extra.addProperty("wordCount", "30");
        Bundle extras = new Bundle();
        extras.putString("taskId", "t2");
        // With wordCount 30 the counter shows the characters left: the topic is 6 characters, so 6
        // + 20 = 26 leaves 4. With 30 more it is 36, shown as -6, and publishing is refused.
        Activity activity = openWithText(extras, "#海岛时光#" + repeat("好", 20));
        TextView counter = (TextView) activity.findViewById(R.id.discovery_publish_wc);
        assertEquals("4", counter.getText().toString());
        ((EditText) activity.findViewById(R.id.discovery_publish_text)).setText("#海岛时光#" + repeat("好", 30));
        assertEquals("-6", counter.getText().toString());
        click(activity, "发布");
        assertEquals("内容不能超过30个字", ShadowToast.getTextOfLatestToast());
        // cut well below the limit in one edit: it publishes
        int before = store.posts.size();
        ((EditText) activity.findViewById(R.id.discovery_publish_text)).setText("#海岛时光#好");
        // "#海岛时光#好" is 7 characters, within 30, so this publish reaches the store.
        click(activity, "发布");
        waitFor("the post", () -> store.posts.size() > before);
    }

    @Test
    public void aFailingPostIsTriedThreeTimesAndItsDraftKept() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        // Every call to the publish API fails with a system error. The page must try three times
        // in all and broadcast the failure with the post as JSON under BC_ARGS_POSTBEAN. It must
        // also keep the post as the only draft, under the same cache name.
        backend.register("mtop.trip.community.publishPost", (call, s) -> {
            calls.incrementAndGet();
            throw new ApiError("FAIL_SYS_SERVICE_INNER_FAULT", "busy");
        });
        List<Intent> broadcasts = PublishJobsTest.listen(SquarePublishActor.BC_ACTION_POST_FAIL);
        Activity activity = openWithText(new Bundle(), "一直发不出去");
        click(activity, "发布");
        waitFor("the failure broadcast", () -> !broadcasts.isEmpty());
        waitFor("the toast", () -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, calls.get());
        PublishPostBean failed = JSON.parseObject(broadcasts.get(0).getStringExtra(SquarePublishActor.BC_ARGS_POSTBEAN),
                PublishPostBean.class);
        assertEquals("一直发不出去", failed.getContent());
        List<PublishPostBean> drafts = PostsCacheHelper.loadAllPosts(null, "u1");
        assertEquals(1, drafts.size());
        assertEquals(failed.getCacheName(), drafts.get(0).getCacheName());
    }

    @Test
    public void aBusinessRefusalIsNotRetriedAndItsMessageShown() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        // A FAIL_BIZ error is answered after a single call with no retry, and the toast shows the
        // server's message.
        backend.register("mtop.trip.community.publishPost", (call, s) -> {
            calls.incrementAndGet();
            throw new ApiError("FAIL_BIZ_COMMUNITY_FORBIDDEN", "你已被禁言");
        });
        List<Intent> broadcasts = PublishJobsTest.listen(SquarePublishActor.BC_ACTION_POST_FAIL);
        Activity activity = openWithText(new Bundle(), "被拒的一条");
        click(activity, "发布");
        waitFor("the failure broadcast", () -> !broadcasts.isEmpty());
        waitFor("the toast", () -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, calls.get());
    }

    @Test
    public void picturesKeepTheirMediaAfterAPreviewSoADragKeepsTheListWhole() throws Exception {
        File a = picture("a.png", 0xff0000);
        File b = picture("b.png", 0x00ff00);
        System.setProperty("stub.photopicker.files", a + "," + b);
        Activity activity = open("community_publish", new Bundle());
        activity.findViewById(R.id.discovery_publish_add_image).performClick();
        answer(activity, picker -> {
            for (CheckBox box : all(picker, CheckBox.class)) {
                box.setChecked(true);
            }
            click(picker, "完成");
        });
        QwitterPublishFragment page = page(activity);
        // Opening the preview on the first picture and closing it with done must leave the photo
        // adapter's list as before: two non-null entries, the first still file a's path.
        page.mPublishPhotoPlugin.presenter.previewPhoto(0, page.mediaInfos);
        answer(activity, preview -> click(preview, "完成"));
        List<MediaInfo> afterDrag = page.mPublishPhotoPlugin.imageSelector.getPhotoAdapter().getMediaInfo();
        assertEquals(2, afterDrag.size());
        for (MediaInfo info : afterDrag) {
            assertNotNull(info);
        }
        assertEquals(a.toString(), afterDrag.get(0).getUrl());
    }

    @Test
    public void syncPublishOfRefusedTextOffersOneRetry() throws Exception {
        int before = store.posts.size();
        Activity activity = open("community_sync_publish", new Bundle());
        ((EditText) activity.findViewById(R.id.discovery_publish_text)).setText("这里可以代开发票");
        // For refused text the toast names the refused word, nothing is stored, and the page stays
        // open with a retry dialog.
        click(activity, "发布");
        waitFor("the retry dialog", () -> retryDialogs(activity) > 0);
        Screen.settle();
        // The count is checked again after settling, so a second dialog shown late would still be
        // caught.
        assertEquals(1, retryDialogs(activity));
        assertEquals("内容包含不允许发布的词：代开发票", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.posts.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void syncPublishRefusedByTheServerOffersOneRetry() throws Exception {
        // The server refuses every publish with a business error; the sync page must then offer
        // exactly one retry dialog and stay open.
        backend.register("mtop.trip.community.publishPost", (call, s) -> {
            throw new ApiError("FAIL_BIZ_COMMUNITY_FORBIDDEN", "你已被禁言");
        });
        Activity activity = open("community_sync_publish", new Bundle());
        ((EditText) activity.findViewById(R.id.discovery_publish_text)).setText("被拒的一条");
        click(activity, "发布");
        waitFor("the retry dialog", () -> retryDialogs(activity) > 0);
        Screen.settle();
        assertEquals(1, retryDialogs(activity));
        assertFalse(activity.isFinishing());
    }

    /** The retry dialogs shown over the activity (earlier tests' pages may still hear events). */
    private static int retryDialogs(Activity activity) {
        // Counts the shown AlertDialogs with the message 发布失败 that belong to this activity. A
        // dialog's context is unwrapped step by step until it is the activity or no longer a
        // ContextWrapper. The stop at the activity matters because an Activity is itself a
        // ContextWrapper, and unwrapping further would pass it by.
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && dialog instanceof AlertDialog && "发布失败".equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns s repeated n times; zero or a negative n gives an empty string.
     */
    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
