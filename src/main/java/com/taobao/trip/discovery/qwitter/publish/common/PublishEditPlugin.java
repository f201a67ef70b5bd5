/*
 * Wires up the publish page's main text editor, its optional title editor and a tap area that
 * focuses the editor. Views come from the root view and the fragment comes from the presenter.
 * Construction only stores references, so initViews must run before setTitleText, getTitleText or
 * any use of editText or titleEditView, which stay null until then. Typed text reaches the
 * fragment, which serves as the editor's TextWatcher. Focus changes go to a registered
 * EditCellStateListener, and gaining focus also asks the presenter to scroll the editor into view.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.publish.BaseQwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishPresenter;
import com.taobao.trip.discovery.qwitter.publish.widget.DiscoveryPublishTitleEditView;

public class PublishEditPlugin {
    private View rootView;

    private BaseQwitterPublishFragment fragment;

    public QwitterPublishPresenter presenter;

    public EditText editText;

    private EditCellStateListener editCellStateListener;

    /**
     * Last focus state passed to the listener; compared against each new focus event so the same
     * state is not reported twice in a row.
     */
    private boolean hasFocus;

    private View dividerLine;

    private String titleText;

    public DiscoveryPublishTitleEditView titleEditView;

    public PublishEditPlugin(View rootView, QwitterPublishPresenter presenter) {
        this.rootView = rootView;
        this.presenter = presenter;
        // When the presenter or its fragment is null, fragment stays null and initViews returns
        // without binding anything.
        if (presenter != null && presenter.getFragment() != null) {
            this.fragment = presenter.getFragment();
        }
    }

    /**
     * View.getY is the position relative to the parent, including translation, truncated to int;
     * returns 0 before initViews or when the layout has no divider.
     */
    public int getDividerY() {
        if (dividerLine != null) {
            return (int)dividerLine.getY();
        }
        return 0;
    }

    public void setEditCellStateListener(EditCellStateListener listener) {
        this.editCellStateListener = listener;
    }

    /**
     * Null or empty text is stored but not pushed to the view; a non-empty value needs
     * titleEditView, which initViews sets.
     */
    public void setTitleText(String text) {
        titleText = text;
        if (!TextUtils.isEmpty(titleText)) {
            titleEditView.setTitleContent(titleText);
        }
    }
    public void initViews(boolean hasTitleView) {
        if (rootView == null || this.fragment == null) {
            return;
        }
        editText = (EditText) rootView.findViewById(R.id.discovery_publish_text);
        dividerLine = rootView.findViewById(R.id.discovery_publish_divider_line);
        editText.addTextChangedListener(this.fragment);
        // Prefills the editor with the fragment's tag and puts the caret after it, e.g. a
        // 5-character tag gives selection 5.
        if (!StringUtils.isBlank(this.fragment.mTag)) {
            editText.setText(this.fragment.mTag);
            editText.setSelection(this.fragment.mTag.length());
        }

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Fires only when a listener is set and the state differs from the last one
                // reported; hasFocus is not updated while no listener is set.
                if (editCellStateListener != null && hasFocus != focused) {
                    hasFocus = focused;
                    editCellStateListener.onFocusChanged(focused);
                    if (focused) {
                        presenter.scrollToEdit();
                    }
                }
            }
        });

        // Tapping the ghost view focuses the editor and opens the keyboard, but only while the
        // fragment has an activity and the editor is visible.
        rootView.findViewById(R.id.discovery_publish_content_ghost_view).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(fragment.getActivity() != null && editText != null && editText.getVisibility() == View.VISIBLE){
                    editText.requestFocus();
                    Utils.showKeyboard(editText,fragment.getActivity());
                }
            }
        });

        // Friend mode replaces the hint with a prompt asking the user to describe the companion
        // plan.
        if (this.fragment.mIsForFriend) {
            editText.setHint("认真介绍一下你的结伴安排吧");
        }
        titleEditView = (DiscoveryPublishTitleEditView) rootView.findViewById(R.id.discovery_publish_title_edit_layout);
        // The activity is read from the fragment at the moment the keyboard is requested, not
        // captured here.
        titleEditView.setPublishTitleEditViewActionListener(new DiscoveryPublishTitleEditView.PublishTitleEditViewActionListener() {
            @Override
            public void onShowKeyboard(EditText editText) {
                android.app.Activity host = fragment.getActivity();
                Utils.showKeyboard(editText, host);
            }
        });
        // A true hasTitleView hides the title editor and false shows it.
        if (hasTitleView) {
            titleEditView.setVisibility(View.GONE);
        } else {
            titleEditView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the title view has no text, otherwise its string form; needs titleEditView
     * from initViews.
     */
    public String getTitleText() {
        return titleEditView.getTitleText() == null ? null : titleEditView.getTitleText().toString();
    }

    public interface EditCellStateListener {
        void onFocusChanged(boolean hasFocus);
    }
}
