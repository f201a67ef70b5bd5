/*
 * Converts an HTML string to a Spanned by giving it, with a tagsoup Parser, to
 * HtmlSpannableHandler, which builds the result. TagHandler is the callback shape for tags the
 * converter leaves alone.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.text.Editable;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import taobao.org.ccil.cowan.tagsoup.Parser;

/**
 * HTML to styled text for post content: links and font colours become ColorSpans (see
 * HtmlSpannableHandler), other markup is dropped.
 */
public class DiscoveryHtml {

    /**
     * Gets a tag that the converter does not handle itself.
     */
    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader, Attributes attributes);
    }

    public static Spanned fromHtml(String source) {
        // A null source is converted as empty text. Each call makes a fresh Parser and passes no
        // TagHandler.
        return new HtmlSpannableHandler(source == null ? "" : source, null, new Parser()).buildSpanned();
    }
}
