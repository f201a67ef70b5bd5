/*
 * Title input of the publish screen: an EditText capped at 30 characters by MaxTextLengthFilter,
 * plus a tappable sub hint shown only while the title is empty. A TextWatcher flips the sub hint's
 * visibility and the EditText's width as the text goes between empty and non-empty. Tapping the
 * sub hint focuses the field and asks the listener to show the keyboard. Callers set the hints and
 * the initial title, and read the current text as an Editable.
 */
package com.taobao.trip.discovery.qwitter.publish.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;

public class DiscoveryPublishTitleEditView extends FrameLayout {
    private Context mContext;
    private EditText discoveryPublishTitleEditView;
    private TextView discoveryPublishTitleEditSubHint;
    private View rootView;
    /**
     * Must be set before the sub hint is tapped, because its click handler calls it without a null
     * check.
     */
    private PublishTitleEditViewActionListener mlistener;
    public static final int MAX_TITLE_COUNT = 30;

    public void setPublishTitleEditViewActionListener(PublishTitleEditViewActionListener publishTitleEditViewActionListener) {
        mlistener = publishTitleEditViewActionListener;
    }

    public interface PublishTitleEditViewActionListener {
        public void onShowKeyboard(EditText editText);
    }

    public DiscoveryPublishTitleEditView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DiscoveryPublishTitleEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscoveryPublishTitleEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.discovery_publish_title_edit_view_layout, this, true);
        initView(rootView);
    }

    private void initView(View view) {
        discoveryPublishTitleEditView = view.findViewById(R.id.discovery_publish_title_edit_view);
        // The watcher reads the sub hint view, which is looked up below; this works because the
        // watcher only runs on later edits.
        discoveryPublishTitleEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LinearLayout.LayoutParams lp = null;
                // Layout params are rebuilt only when the sub hint's visibility actually flips,
                // not on every keystroke: empty text shows the hint and wraps the field, and any
                // text hides it and stretches the field to full width.
                if (editable == null || editable.length() == 0) {
                    if (discoveryPublishTitleEditSubHint.getVisibility() != View.VISIBLE) {
                        discoveryPublishTitleEditSubHint.setVisibility(View.VISIBLE);
                        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }

                } else {
                    // 有内容
                    if (discoveryPublishTitleEditSubHint.getVisibility() != View.GONE) {
                        discoveryPublishTitleEditSubHint.setVisibility(View.GONE);
                        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }

                }
                if (lp != null) {
                    discoveryPublishTitleEditView.setLayoutParams(lp);
                }

            }
        });
        discoveryPublishTitleEditSubHint = view.findViewById(R.id.discovery_publish_title_edit_sub_hint);
        discoveryPublishTitleEditSubHint.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                discoveryPublishTitleEditView.requestFocus();
                mlistener.onShowKeyboard(discoveryPublishTitleEditView);
            }
        });
        // Replaces any filters set in the layout with the single length filter.
        discoveryPublishTitleEditView.setFilters(new InputFilter[]{new MaxTextLengthFilter(MAX_TITLE_COUNT)});
    }

    public void setDiscoveryHints(String hint, String subHint) {
        discoveryPublishTitleEditView.setHint(hint);
        discoveryPublishTitleEditSubHint.setText(subHint);
    }

    /**
     * setText also passes through the length filter, so a title longer than 30 characters is cut
     * to 30 and shows the toast.
     */
    public void setTitleContent(String title) {
        discoveryPublishTitleEditView.setText(title);
    }

    /**
     * Returns the live Editable, so later edits show through it.
     */
    public Editable getTitleText() {
        return discoveryPublishTitleEditView.getText();
    }

    public static class MaxTextLengthFilter implements InputFilter {

        private int maxLength;

        public MaxTextLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is how many inserted characters still fit: the limit minus the length that
            // stays once the replaced range is removed. E.g. limit 30, 28 characters present, 5
            // pasted over nothing: keep = 30 - 28 = 2, so the toast shows and only the first 2
            // characters go in.
            int keep = maxLength - (dest.length() - (dend - dstart));

            // 输入字数超过上限时，会有toast提示。
            if (keep < end - start) {
                UIHelper.toast(StaticContext.context(), "标题最多" + maxLength + "个字哦", Toast.LENGTH_SHORT);
            }
            // An empty string rejects the insert, null accepts the source unchanged, and otherwise
            // only the prefix that fits is inserted.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }

    }
}
