/*
 * Maps a touch point to a character offset in the text layout. The event goes to
 * LinkMovementMethod only when a ClickableSpan covers that offset; otherwise the touch is reported
 * as unhandled. One shared instance is created on first use.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement for post text: a touch on a link goes to the link; a touch elsewhere is left to
 * the text view, so the row's own click still works.
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

    private static MyLinkMovementMethod sInstance;

    /**
     * One instance serves all text views, since the method keeps no per-view state.
     */
    public static MyLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch to layout coordinates by removing the total padding and adding the
        // view's scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        // Returning false for touches off a link lets TextView go on to its ordinary click
        // handling.
        if (links.length == 0) {
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
