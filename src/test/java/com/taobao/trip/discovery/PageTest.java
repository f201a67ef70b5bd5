/*
 * Base class for page tests, with screen-reading helpers built on Screen. texts turns the visible
 * strings into one List string. textView finds a visible TextView by exact text, and click waits
 * through Screen.settle so the work it started has landed before a test checks anything.
 */
package com.taobao.trip.discovery;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Base of the page tests: reads the screen and clicks as a person would. */
public abstract class PageTest {

    protected static String texts(View view) {
        // Returns the List's toString form, for example "[Title, Post]", so tests can check it
        // with contains.
        return Screen.texts(view).toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown view whose text is exactly text, or null. */
    protected static TextView textView(View view, String text) {
        // A hidden or gone view hides its whole subtree, so nothing beneath it can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view and lets what it started land. */
    protected static void click(View view) throws Exception {
        view.performClick();
        Screen.settle();
    }
}
