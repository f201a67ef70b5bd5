/*
 * Dialog fragment showing a small loading spinner, a message and a cancel button. The message must
 * be set with setDlgText before the view is created, because initView copies it into the TextView
 * only once. Tapping cancel calls the button listener inherited from BaseDialogFragment when one
 * is set.
 */
package com.taobao.trip.discovery.qwitter.publish.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.widget.BaseDialogFragment;

public class OneButtonProgressDialog extends BaseDialogFragment {

    View rootView;
    View canBtn;
    View mainLayout;
    TextView msgTextView;
    String msgText;
    BaseLoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the dialog framework attaches the returned view.
        rootView = inflater.inflate(R.layout.discovery_cancelable_progress_dlg,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs after onCreateView has stored rootView, which it searches.
        initView();
    }

    /**
     * Only stores the text; a call after the view exists leaves the shown message unchanged.
     */
    public void setDlgText(String msg){
        msgText = msg;
    }

    private void initView(){
        loadingView = (BaseLoadingView) rootView.findViewById(R.id.small_loading_view);
        mainLayout = rootView.findViewById(R.id.cancelable_progress_dlg_bg);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mButtonClickListener != null){
                }
            }
        });
        msgTextView = (TextView) rootView.findViewById(R.id.cancelable_progress_msg_text);
        msgTextView.setText(msgText);
        canBtn = rootView.findViewById(R.id.cancelable_progress_cancel_btn);
        canBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mButtonClickListener != null){
                    mButtonClickListener.onButtonClick();
                }
            }
        });
        // Switches the spinner to its small style.
        loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
    }

}
