/*
 * Implements a bottom comment bar with a text field, a remaining-length counter and a send button,
 * used either to post a new comment or to reply to an existing rating. The host supplies its
 * context through CommentToolsCallBack: getCommentState picks comment or reply on send, and the
 * ids, hint, loading-dialog hooks and success notifications all go through it. showCommentTool
 * opens or closes the bar, toggling the soft keyboard and a separate input cover view, and stores
 * the DetailHeaderBehavior it is given so later closes can re-enable header clicks. Both send
 * paths require login and non-blank text before a request is sent; its listener dismisses the
 * loading dialog and toasts the outcome.
 */
package com.taobao.trip.discovery.qwitter.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.detail.behavior.DetailHeaderBehavior;
import com.taobao.trip.discovery.qwitter.detail.data.net.PostCommentNet;
import com.taobao.trip.discovery.qwitter.detail.data.net.RateReplyNetMtop;
import com.taobao.trip.login.LoginManager;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DiscoveryCommentPosterView extends LinearLayout {

    private EditText mEtComment;
    private TextView mBtnSendComment;
    private TextView mCount;

    private CommentToolsCallBack mCommentToolsCallBack;

    /**
     * True while the bar was last opened with showKeyBoard true; read back through
     * getCommentToolShowState.
     */
    private boolean isShowKeyBoardMode;
    private View mRootView;
    private Context mContext;
    private LoginManager mLoginService;

    /**
     * Untrimmed text length captured before each edit, so afterTextChanged can tell whether the
     * text grew into the limit or shrank to it.
     */
    private int mPre = 0;
    /**
     * Overlay shown and hidden together with the bar; it must be set through setInputCover before
     * showCommentTool is called, because it is used there without a null check.
     */
    private View mInputCover;

    /**
     * Last non-null behavior passed to showCommentTool; the send paths pass it back when they
     * close the bar, so header clicks are restored.
     */
    private DetailHeaderBehavior mDetailHeaderBehavior;

    public DiscoveryCommentPosterView(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryCommentPosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiscoveryCommentPosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCommentToolsCallBack(CommentToolsCallBack commentToolsCallBack) {
        this.mCommentToolsCallBack = commentToolsCallBack;
    }

    public void setInputCover(View inputCover) {
        this.mInputCover = inputCover;
    }

    /**
     * Called from every constructor; inflates the layout into this view, then wires the send
     * button and the length watcher, so the lookups below assume that layout contains these three
     * ids.
     */
    public void initView(Context context) {
        this.mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.discovery_detail_comment_poster, this, true);
        mEtComment = (EditText) findViewById(R.id.discovery_detail_comment_edit);
        mCount = (TextView) findViewById(R.id.discovery_detail_discovery_comment_wc);
        mBtnSendComment = (TextView) findViewById(R.id.discovery_detail_comment_send);
        mBtnSendComment.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a callback a tap does nothing; with one, getCommentState false sends a
                // reply and true sends a new comment.
                if (null != mCommentToolsCallBack) {
                    if (!mCommentToolsCallBack.getCommentState()) {
                        postReply();
                    } else {
                        postComment();
                    }
                }
            }
        });
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //记录之前的文本长度
                mPre = mEtComment.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is 280 characters of trimmed text, so leading and trailing spaces are
                // free, and the counter shows half of what is left. Example: 270 characters gives
                // leave 10 and a grey counter showing 5; 281 gives leave -1, a red counter, a
                // disabled send button, and floor(-0.5) shows -1.
                int leave = 280 - getWordCount(mEtComment.getText().toString().trim());
                if (leave <= 20) {
                    mCount.setVisibility(VISIBLE);
                    if (leave < 0) {
                        mCount.setTextColor(Color.parseColor("#FF5B45"));
                        mBtnSendComment.setEnabled(false);
                    } else {
                        // The toast fires only when an edit that lengthened the text lands exactly
                        // on the limit, not when deleting back down to it; mPre and the current
                        // length are both untrimmed.
                        if (leave == 0 && mPre < mEtComment.getText().length()) {
                            UIHelper.toast(mContext, "不能超过140个字", Toast.LENGTH_SHORT);
                        }
                        mBtnSendComment.setEnabled(true);
                        mCount.setTextColor(Color.parseColor("#A5A5A5"));
                    }
                } else {
                    // With more than 20 characters left the counter is hidden, though its text is
                    // still updated below.
                    mCount.setVisibility(GONE);
                }
                mCount.setText(String.valueOf((int) Math.floor(leave / 2f)));
            }
        });
    }

    /****************************************************************************************************
     * 评论功能
     *****************************************************************************************************/
    public interface CommentToolsCallBack {
        /**
         * Returns true when the send button should post a new comment and false when it should
         * post a reply.
         */
        public boolean getCommentState();

        public String getRateId();

        /**
         * postComment parses this with Long.parseLong, so it needs a decimal number there;
         * postReply passes it on as a string.
         */
        public String getCommnetItemId();

        public String getParentId();

        public void onCommentSuccess();

        public void onReplySuccess();

        /**
         * Used as the edit hint when showCommentTool receives a null hint.
         */
        public String getCommentHint();

        public void showLoadingDlg();

        public void dismissLoadingDlg();
    }

    /**
     * Sends the field text as a reply, using the item id, rate id and parent id from the callback.
     * When not logged in it starts login with request code 1023 and sends nothing, and blank text
     * after trimming only shows an empty-content toast. The length limit is not checked here; only
     * the send button's enabled state, set by the watcher, applies it.
     */
    public void postReply() {
        if (!getLoginService().hasLogin()) {
            getLoginService().login(true, null, 1023);
        } else {
            if (mEtComment != null && mEtComment.getText() != null && !TextUtils.isEmpty(mEtComment.getText().toString().trim())) {
                if (null != mCommentToolsCallBack) {
                    mCommentToolsCallBack.showLoadingDlg();
                }

                RateReplyNetMtop.Request replyRequest = new RateReplyNetMtop.Request();
                // The untrimmed text is sent; trimming only decides whether there is anything to
                // send.
                replyRequest.setContent(mEtComment.getText().toString());

                // With no callback the request goes out without ids.
                if (null != mCommentToolsCallBack) {
                    replyRequest.setItemId(mCommentToolsCallBack.getCommnetItemId());
                    replyRequest.setItemRateId(mCommentToolsCallBack.getRateId());
                    replyRequest.setParentId(mCommentToolsCallBack.getParentId());
                }
                RBBuilder.create(replyRequest).addListener(new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        onError(mtopResponse);
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo returnData, Object o) {
                        if (returnData == null || !(returnData instanceof RateReplyNetMtop.Response)) {
                            return;
                        }
                        if (null == mCommentToolsCallBack) {
                            return;
                        }
                        mCommentToolsCallBack.dismissLoadingDlg();
                        RateReplyNetMtop.Response replyResponse = (RateReplyNetMtop.Response) returnData;
                        //关闭编辑框
                        showCommentTool(false, null, mDetailHeaderBehavior);
                        // The bar closes on any response of the expected type, but the success
                        // toast and onReplySuccess need a non-null data payload.
                        if (replyResponse.getData() != null) {
                            String msg = replyResponse.getData().successMsg;
                            toast(msg, Toast.LENGTH_SHORT);
                            mCommentToolsCallBack.onReplySuccess();
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        onError(mtopResponse);
                    }

                    void onError(MtopResponse mtopResponse) {
                        if (null != mCommentToolsCallBack) {
                            mCommentToolsCallBack.dismissLoadingDlg();
                        }
                        // Response code 9 is handled as an expired session: it toasts that login
                        // has expired and starts login again instead of showing an error message.
                        if (mtopResponse.getResponseCode() == 9) {
                            toast("您的登录信息已过期，请重新登录", Toast.LENGTH_SHORT);
                            getLoginService().login(true);
                            return;
                        }

                        String msg = null;
                        String retCode = mtopResponse.getRetCode();
                        // Only ret codes starting with CHECK_ show the server's message; any other
                        // failure, or an empty message, falls back to a generic retry text.
                        if (!TextUtils.isEmpty(retCode)) {
                            if (retCode.startsWith("CHECK_")) {
                                msg = mtopResponse.getRetMsg();
                            }
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = "回复失败，请稍后重试。";
                        }
                        toast(msg, Toast.LENGTH_SHORT);
                    }
                }).enableWua().send(RateReplyNetMtop.Response.class);
            } else {
                toast("回复内容不能为空！", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 返回字数
     */
    private int getWordCount(String input) {
        // Counts UTF-16 chars, so null or empty input gives 0 and a character outside the Basic
        // Multilingual Plane counts as 2.
        return TextUtils.isEmpty(input) ? 0 : input.length();
    }

    private void toast(String msg, int length) {
        UIHelper.toast(mContext, msg, length);
    }

    /**
     * Fetches the LoginManager singleton on first use and caches it.
     */
    public LoginManager getLoginService() {
        if (mLoginService == null) {
            mLoginService = LoginManager.getInstance();
        }
        return mLoginService;
    }


    public boolean getCommentToolShowState() {
        return isShowKeyBoardMode;
    }

    public void clearCommentEdit() {
        mEtComment.setText("");
    }

    /**
     * 显示评论框
     *
     * @param showKeyBoard    如果为true，显示在底部
     * @param hint            显示的内容
     * @param detailNavBarNew 详情页的导航对象
     */
    public void showCommentTool(boolean showKeyBoard, String hint, DetailHeaderBehavior detailNavBarNew) {
        isShowKeyBoardMode = showKeyBoard;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null hint takes the callback's hint when a callback exists; a null hint without a
        // callback clears the hint, and a non-null hint is used as given.
        if (hint == null && null != mCommentToolsCallBack) {
            mEtComment.setHint(mCommentToolsCallBack.getCommentHint());
        } else {
            mEtComment.setHint(hint);
        }

        if (showKeyBoard) {
            //UT上报，评论按钮点击
            TripUserTrack.getInstance().uploadClickPropsWithSpmCD(mEtComment, "click-comment", null, "clickComment", "0");
            setVisibility(VISIBLE);
            mEtComment.requestFocus();
            // toggleSoftInput flips the keyboard state rather than forcing it open, so calling
            // this while the keyboard is already up can hide it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mInputCover.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
            mInputCover.setVisibility(GONE);
        }

        // A null behavior keeps the stored one, so the two-argument overload and the send paths
        // reuse whichever was passed last.
        if (detailNavBarNew != null) {
            mDetailHeaderBehavior = detailNavBarNew;
        }

        if (mDetailHeaderBehavior != null) {
            // Header clicks are disabled while the bar is open and re-enabled when it closes.
            if (showKeyBoard) {
                mDetailHeaderBehavior.setNeedClick(false);
            } else {
                mDetailHeaderBehavior.setNeedClick(true);
            }
        }
    }

    public void showCommentTool(boolean showKeyBoard, String hint) {
        this.showCommentTool(showKeyBoard, hint, null);
    }

    /**
     * Applies the same 280-character trimmed limit as the watcher and sets the send button's
     * enabled state to match; returns true only when the text is within the limit, and false if
     * the field is null.
     */
    private boolean checkWordCount() {
        if (mEtComment != null) {
            int leave = 280 - getWordCount(mEtComment.getText().toString().trim());
            if (leave < 0) {
                mBtnSendComment.setEnabled(false);
            } else {
                mBtnSendComment.setEnabled(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a new comment on the callback's item. Login is required (otherwise login starts with
     * request code 1024), the trimmed text must be non-blank, and checkWordCount must pass;
     * over-length text returns silently with the button disabled.
     */
    public void postComment() {
        if (!getLoginService().hasLogin()) {
            getLoginService().login(true, null, 1024);
        } else {
            if (mEtComment != null && mEtComment.getText() != null && !TextUtils.isEmpty(mEtComment.getText().toString().trim())) {
                //check word count
                if (checkWordCount()) {
                    if (null != mCommentToolsCallBack) {
                        mCommentToolsCallBack.showLoadingDlg();
                    }
                    String commentString = mEtComment.getText().toString();
                    PostCommentNet.Request commentRequest = new PostCommentNet.Request();
                    // The session id comes from the login service, which is known to be logged in
                    // at this point.
                    commentRequest.setsId(getLoginService().getSid());
                    commentRequest.setContent(commentString);

                    if (null != mCommentToolsCallBack) {
                        // A non-numeric item id prints its stack trace and is skipped, leaving the
                        // request's item id unset.
                        try {
                            commentRequest.setItemId(Long.parseLong(mCommentToolsCallBack.getCommnetItemId()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    //UT上传发表评论
                    HashMap<String, String> enterArgs = new HashMap<>();
                    // Tracking reads the item id back from the request, so it reports the parsed
                    // value, not the raw string.
                    enterArgs.put("commentId", String.valueOf(commentRequest.getItemId()));
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "comment-reply", enterArgs, "Reply", "0");
                    //关闭编辑框
                    showCommentTool(false, null, mDetailHeaderBehavior);
                    // Unlike the reply path, this one closes the bar before sending, so the
                    // loading dialog and toasts appear with the editor already hidden.
                    RBBuilder.create(commentRequest).addListener(new IRemoteBaseListener() {
                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            onError(mtopResponse);
                        }

                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            onError(mtopResponse);
                        }

                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo returnData, Object o) {
                            if (returnData == null || !(returnData instanceof PostCommentNet.Response)) {
                                return;
                            }
                            PostCommentNet.Response commentResponse = (PostCommentNet.Response) returnData;
                            if (null != mCommentToolsCallBack) {
                                mCommentToolsCallBack.dismissLoadingDlg();
                            }
                            // The dialog is dismissed for any response of the expected type, but
                            // the success toast and onCommentSuccess need a non-null data payload.
                            if (null != commentResponse && commentResponse.getData() != null) {
                                String msg = commentResponse.getData().successMsg;
                                toast(msg, Toast.LENGTH_SHORT);
                                if (null != mCommentToolsCallBack) {
                                    mCommentToolsCallBack.onCommentSuccess();
                                }
                            }
                        }

                        void onError(MtopResponse mtopResponse) {
                            if (null != mCommentToolsCallBack) {
                                mCommentToolsCallBack.dismissLoadingDlg();
                            }
                            // Errors also hide the keyboard, on top of the close done before
                            // sending.
                            hideKeyBoard();
                            // Same expired-session rule as replies: code 9 toasts and restarts
                            // login, skipping the message lookup.
                            if (mtopResponse.getResponseCode() == 9) {
                                toast("您的登录信息已过期，请重新登录", Toast.LENGTH_SHORT);
                                getLoginService().login(true);
                                return;
                            }

                            String msgContent = null;
                            String retCode = mtopResponse.getRetCode();
                            if (!TextUtils.isEmpty(retCode)) {
                                if (retCode.startsWith("CHECK_")) {
                                    msgContent = mtopResponse.getRetMsg();
                                }
                            }
                            if (TextUtils.isEmpty(msgContent)) {
                                // The fallback is the same generic retry text the reply path uses.
                                msgContent = "回复失败，请稍后重试。";
                            }
                            toast(msgContent, Toast.LENGTH_SHORT);
                        }
                    }).enableWua().send(PostCommentNet.Response.class);
                }
            } else {
                toast("评论内容不能为空！", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Hides only the soft keyboard; the bar's visibility and the cover are left as they are.
     */
    private void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
    }
}
