/*
 * Turns an HTML string into a styled Spanned. buildSpanned makes this object the SAX content
 * handler of the supplied TagSoup parser, and the parser's callbacks append to one
 * SpannableStringBuilder. Character data has runs of spaces and newlines collapsed, and a closing
 * br appends a newline. An anchor with an href or fontcolor gets a zero-width marker at its
 * opening tag, which the closing tag turns into a ColorSpan over the anchor's text. Every other
 * tag goes to the optional DiscoveryHtml.TagHandler with the same builder and reader, and
 * paragraph spans are adjusted after parsing ends.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ParagraphStyle;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import taobao.org.ccil.cowan.tagsoup.Parser;

 class HtmlSpannableHandler implements ContentHandler{

    private String html;

    private SpannableStringBuilder output;

    private DiscoveryHtml.TagHandler tagHandler;

    private XMLReader xmlReader;

    /**
     * Static, so the value set by the latest openAnchor is shared by every instance and is what
     * closeAnchor reads; an inner anchor replaces the outer anchor's value.
     */
    private static String currentHref;

    private static String currentFontColor;

    /**
     * The parser is only stored here; nothing is parsed until buildSpanned runs.
     */
    public HtmlSpannableHandler(String htmlText, DiscoveryHtml.TagHandler tagHandler,Parser parser) {
        this.html = htmlText;
        this.output = new SpannableStringBuilder();
        this.tagHandler = tagHandler;
        this.xmlReader = parser;
    }

    /**
     * Parses synchronously, rethrowing IOException and SAXException wrapped in RuntimeException,
     * then fixes up the ParagraphStyle spans that tag handlers left in the output.
     */
    public Spanned buildSpanned() {
        xmlReader.setContentHandler(this);
        try {
            xmlReader.parse(new InputSource(new StringReader(html)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
        Object[] objs = this.output.getSpans(0, this.output.length(),
                ParagraphStyle.class);
        for (int i = 0; i < objs.length; i++) {
            int start = output.getSpanStart(objs[i]);
            int end = output.getSpanEnd(objs[i]);
            // A span ending in a double newline loses the last one: on "Hello\n\n" a span 0..7
            // becomes 0..6, so its end still sits right after a newline.
            if ((end - 2) >= 0 && output.charAt(end - 1) == '\n'
                    && output.charAt(end - 2) == '\n') {
                end--;
            }
            // A span that is empty is removed rather than re-flagged.
            if (end == start) {
                output.removeSpan(objs[i]);
            } else {
                output.setSpan(objs[i], start, end, Spannable.SPAN_PARAGRAPH);
            }
        }
        return output;
    }

    @Override
    public void setDocumentLocator(Locator locator) {

    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {

    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Tags are matched by localName, not by qName.
        handleStartTag(localName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        handleEndTag(localName);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        StringBuilder sb = new StringBuilder();

		/*
         * Ignore whitespace that immediately follows other whitespace; newlines
		 * count as spaces.
		 */
        for (int i = 0; i < length; i++) {
            char c = ch[i + start];
            if (c == ' ' || c == '\n') {
                char pred;
                int len = sb.length();
                // With nothing pending in this chunk, the previous character comes from output, so
                // collapsing carries across separate characters calls; an empty output counts as a
                // newline, which drops leading whitespace.
                if (len == 0) {
                    len = output.length();
                    if (len == 0) {
                        pred = '\n';
                    } else {
                        pred = output.charAt(len - 1);
                    }
                } else {
                    pred = sb.charAt(len - 1);
                }
                // Only ' ' and '\n' collapse; tabs and '\r' are copied as they are. Example:
                // output ending in "a" and a chunk "  b \n c" appends " b c".
                if (pred != ' ' && pred != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        output.append(sb);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {

    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {

    }

    @Override
    public void skippedEntity(String name) throws SAXException {

    }

    /**
     * Only anchors are handled here; every other start tag, br included, reaches tagHandler with
     * its attributes when a handler is set.
     */
    private void handleStartTag(String tag, Attributes attributes) {
        if (tag.equalsIgnoreCase("a")) {
            openAnchor(output, attributes);
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, tag, output, xmlReader,attributes);
        }
    }

    private void handleEndTag(String tag) {
        // br adds its newline on the end event, and tagHandler still sees the br end tag
        // afterwards; end tags always reach the handler with null attributes.
        if (tag.equalsIgnoreCase("br")) {
            appendNewline(output);
        }
        if (tag.equalsIgnoreCase("a")) {
            closeAnchor(output);
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, output, xmlReader, null);
        }
    }

    private static void appendNewline(SpannableStringBuilder text) {
        text.append("\n");
    }

    /**
     * Returns the last span of the type in getSpans order, or null when there is none.
     */
    private static Object lastSpanOfType(Spanned text, Class<?> kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }

    /**
     * Attributes are read with an empty namespace. href takes precedence: a fontcolor marker is
     * placed only when href is empty, and no marker when both are empty. SPAN_MARK_MARK keeps the
     * zero-length marker at the anchor's start while text is appended after it.
     */
    private static void openAnchor(SpannableStringBuilder text,Attributes attributes) {
        currentHref = attributes.getValue("", "href");
        currentFontColor = attributes.getValue("", "fontcolor");
        int where = text.length();

        if(!TextUtils.isEmpty(currentHref)) {
            text.setSpan(new HrefMarker(currentHref), where, where,
                    Spannable.SPAN_MARK_MARK);
        }else if(!TextUtils.isEmpty(currentFontColor)) {
            text.setSpan(new FontColorMarker(currentFontColor), where, where,
                    Spannable.SPAN_MARK_MARK);
        }
    }

    private static void closeAnchor(SpannableStringBuilder text) {
        int where = text.length();

        Object obj = null;

        // The same href-then-fontcolor test as openAnchor picks which marker type to look for, so
        // a fontcolor-only anchor finds its FontColorMarker.
        if(!TextUtils.isEmpty(currentHref)) {
            obj = lastSpanOfType(text, HrefMarker.class);
        }else if(!TextUtils.isEmpty(currentFontColor)) {
            obj = lastSpanOfType(text, FontColorMarker.class);
        }
        if (obj != null) {
            int start = text.getSpanStart(obj);
            text.removeSpan(obj);
            // An anchor with no text (start equals where) only loses its marker and gets no span.
            if (start != where) {
                if(currentHref!=null||currentFontColor!=null){
                    // Used when the anchor has no fontcolor, or one that does not parse.
                    int fontColor = 0xFF208DD7;//默认色
                    if(!TextUtils.isEmpty(currentFontColor)){
                        // Color.parseColor throws IllegalArgumentException for an unrecognised
                        // color string; the default then stays.
                        try {
                            fontColor = Color.parseColor(currentFontColor);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                    // The span covers the anchor text with the parsed or default color; the href
                    // is null or empty for a fontcolor-only anchor.
                    text.setSpan(new ColorSpan(fontColor,currentHref), start, where,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Only the position of this marker is used here; the href it holds is not read back.
     */
    static class HrefMarker {
        public HrefMarker(String href) {
            this.href = href;
        }

        public String href;
    }

    /**
     * Placed only for anchors without an href; like HrefMarker, only its position is used.
     */
    static class FontColorMarker {
        public FontColorMarker(String color) {
            this.color = color;
        }

        public String color;
    }
}
