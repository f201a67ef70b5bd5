/*
 * Provides a TextView that limits text to mMaxLineCount lines, 7 unless set otherwise, and ends
 * the last line with "...全文". The two final characters form a span that draws in colorOfMore and
 * forwards clicks to the listener. setMaxLines lets the underlying TextView lay out one extra
 * line, so overflow shows up in getLineCount. onDraw then rebuilds the text with a StaticLayout
 * that uses the view's width and line spacing.
 */
package com.taobao.trip.discovery.qwitter.square.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.discovery.R;

public class EllipsizeTextView extends TextView {

    /**
     * Appended after the cut text; the clickable span covers only its last two characters.
     */
    private static final String ELLIPSIS = "...全文";
    private View.OnClickListener listener;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Line spacing comes from a dimension, so the working layout breaks lines with the same
        // spacing.
        lineAdditionalVerticalPadding = context.getResources().getDimensionPixelSize(R.dimen.discovery_post_item_linespace);
        if (mMaxLineCount == 0) {
            mMaxLineCount = 7;
        }
    }

    private int mMaxLineCount;

    @Override
    public void setMaxLines(int maxlines) {
        // 多留一行，超出部分在绘制时截断
        super.setMaxLines(maxlines + 1);
        mMaxLineCount = maxlines;
    }

    private int colorOfMore = getResources().getColor(R.color.discovery_tab_text_enable);

    private float lineSpacingMultiplier = 1;
    private float lineAdditionalVerticalPadding = 0;

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turns off the platform ellipsis so that only the text built in resetText is drawn.
        super.setEllipsize(null);
        // 重新设置text和ellipsize
        resetText();

        super.onDraw(canvas);
    }

    private void resetText() {
        CharSequence text = getText();

        // Text that already fits is left as it is, and a limit of -1 disables truncation.
        if (getLineCount() <= mMaxLineCount) {
            return;
        } else {
            SpannableStringBuilder spannableStr = new SpannableStringBuilder();

            if (mMaxLineCount != -1) {
                Layout layout = createWorkingLayout(text.toString());

                // Lines before the last allowed one are kept with their spans up to that line's
                // end. The last allowed line is converted to a trimmed plain String, so any spans
                // on it are dropped.
                int lineStart = layout.getLineStart(mMaxLineCount - 1);
                int lineEnd = layout.getLineEnd(mMaxLineCount - 1);
                String lineStr = text.subSequence(lineStart, lineEnd).toString().trim();
                if (mMaxLineCount >= 2) {
                    int str1Start = 0;
                    int str1End = layout.getLineEnd(mMaxLineCount - 2);
                    spannableStr = SpannableStringBuilder.valueOf(text.subSequence(str1Start, str1End));
                }

                // Removes as many characters as the suffix has (5) to make room. For example, a
                // 20-character last line keeps 15, while a line of 5 or fewer is kept whole.
                if (lineStr.length() > ELLIPSIS.length()) {
                    spannableStr.append(SpannableStringBuilder.valueOf(lineStr.subSequence(0, lineStr.length() - ELLIPSIS.length())));
                } else {
                    spannableStr.append(lineStr);
                }

                spannableStr.append(ELLIPSIS);
                spannableStr.setSpan(new ClickableMoreSpan(listener), spannableStr.length() - 2, spannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                setText(spannableStr);
            }
        }

    }

    private Layout createWorkingLayout(String workingText) {
        // Uses the width left after horizontal padding and the same spacing values as the view, so
        // its line breaks match the displayed text.
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each span captures the listener when it is created, so a new listener applies only to text
     * rebuilt afterwards.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    class ClickableMoreSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickableMoreSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(colorOfMore);
            ds.setUnderlineText(false);
        }
    }
}
