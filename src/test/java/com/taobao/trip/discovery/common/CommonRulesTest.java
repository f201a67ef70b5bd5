/*
 * Exercises the shared timeline helpers under Robolectric. It covers ContentInfoAdapter's head
 * insert and positional append on a list that starts empty. It also covers DiscoveryHtml.fromHtml
 * turning anchor tags into ColorSpan runs, each carrying a colour and a URL, while the visible
 * text keeps only the anchor bodies.
 */
package com.taobao.trip.discovery.common;

import android.text.Spanned;

import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.util.ColorSpan;
import com.taobao.trip.discovery.qwitter.common.util.DiscoveryHtml;
import com.taobao.trip.discovery.qwitter.square.dynamic.adapter.ContentInfoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Rules of the shared timeline code. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void postInsertedAtTheHeadOfAnEmptyListIsKept() {
        ContentInfoAdapter adapter = new ContentInfoAdapter(Screen.app(), null);
        adapter.insertNewStatus(post("1"));
        adapter.appendData(0, post("2"));
        // Position 5 is past the end of a two-item list, and the expected count of 2 shows this
        // append is dropped rather than added.
        adapter.appendData(5, post("out of range"));
        assertEquals(2, adapter.getCount());
        // appendData(0, ...) puts post 2 ahead of post 1, which insertNewStatus placed at the head
        // of the empty list.
        assertEquals("2", adapter.getItem(0).getId());
    }

    private static StatusContent post(String id) {
        StatusContent content = new StatusContent();
        content.setId(id);
        return content;
    }

    @Test
    public void linkWithoutColourIsDrawnVisible() {
        Spanned text = DiscoveryHtml.fromHtml("see <a href=\"page://community_topic_home\">topic</a> and <a fontcolor=\"#ee9900\">this</a>");
        assertEquals("see topic and this", text.toString());
        ColorSpan[] spans = text.getSpans(0, text.length(), ColorSpan.class);
        assertEquals(2, spans.length);
        // The anchor without fontcolor only has its alpha byte checked, so the span must be fully
        // opaque whatever its RGB.
        assertEquals(0xFF, spans[0].getColor() >>> 24);
        assertEquals("page://community_topic_home", spans[0].getUrl());
        // "#ee9900" becomes 0xFFEE9900: the six hex digits gain a full alpha byte.
        assertEquals(0xFFEE9900, spans[1].getColor());
    }

    @Test
    public void linkWithAnEmptyOrUnknownColourGetsTheDefault() {
        Spanned text = DiscoveryHtml.fromHtml("<a href=\"page://community_topic_home\" fontcolor=\"\">topic</a> <a href=\"page://discovery_home\" fontcolor=\"sky\">home</a>");
        assertEquals("topic home", text.toString());
        ColorSpan[] spans = text.getSpans(0, text.length(), ColorSpan.class);
        assertEquals(2, spans.length);
        // An empty fontcolor and a value that is not a colour both fall back to the same default,
        // 0xFF208DD7.
        assertEquals(0xFF208DD7, spans[0].getColor());
        assertEquals(0xFF208DD7, spans[1].getColor());
    }
}
