/*
 * Sends like and unlike requests for a piece of content and shows the result in the UI. toggleLike
 * maps the current liked flag to an operation code and passes it to updateLike. updateLike builds
 * an OperateLikeNet request with likeType "1" or "2", posts it through RBBuilder with wua enabled
 * and, on success, swaps the Lottie animation and adjusts the on-screen count. toggleLikeByBizType
 * sends the same requests without touching any view. Every path judges success with isLikeSuccess,
 * shows the server's successMsg when present, then calls the single registered listener; failures
 * only show a toast.
 */
package com.taobao.trip.discovery.qwitter.home.follow.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.widget.ZenvelixLottieView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.home.follow.model.LikeDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.mtop.OperateLikeNet;
import com.taobao.trip.login.LoginManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 点赞工具类
 */

public class LikeOperateUtils {
    /**
     * Single optional observer set by setListener. notifyLikeChanged calls it after each request
     * that isLikeSuccess accepts, whichever method sent that request.
     */
    private LikeOperateSuccessListener listener;

    /**
     * Inverts the current state: isLiked true sends 2 (unlike) and false sends 1 (like), matching
     * the likeType codes on OperateLikeNet.Request.
     */
    public void toggleLike(final Context context, String bizType, boolean isLiked, String contentId, final ZenvelixLottieView lottieView, final TextView likeCountText, final int pageType) {
        updateLike(context, bizType, isLiked ? 2 : 1, contentId, lottieView, likeCountText, pageType);
    }

    /**
     * operateType must be 1 or 2; any other value passes the login check and then sends nothing.
     * pageType 1 selects the feed animations and count updates, pageType 2 selects the detail-page
     * animations with no count change, and other values change no view. Results arrive
     * asynchronously through the listener callbacks.
     */
    public void updateLike(final Context mContext, String bizType, final int operateType, final String id, final ZenvelixLottieView mLikeLottieView,final TextView likeCountText, final int pageType) {
        // When logged out, the user gets only a toast: no request is sent and, unlike
        // toggleLikeByBizType, no login flow starts.
        if (!LoginManager.getInstance().hasLogin()) {
            UIHelper.toast(mContext, "点赞失败，您还没有登录哦", Toast.LENGTH_SHORT);
        } else {
            if (operateType == 1) {
                // A fresh request per call; likeType "1" is the like code, and contentId carries
                // the id that was passed in.
                OperateLikeNet.Request request = new OperateLikeNet.Request();
                request.bizType = bizType;
                request.likeType = "1";
                request.contentId = id;
                RBBuilder.create(request)
                        .addListener(new IRemoteBaseListener() {
                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                UIHelper.toast(mContext, "点赞失败，请稍后重试", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                // Success requires the nested flag data.data.success to equal "1".
                                // A transport-level success with any other flag still counts as
                                // failure and shows the retry toast.
                                if (isLikeSuccess(baseOutDo, id)) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // pageType 1 plays the feed like animation and raises
                                            // the count; pageType 2 only plays the detail
                                            // animation.
                                            if (pageType==1){
                                                mLikeLottieView.setAnimation("asset://lottie/new_like_discovery.json",true);
                                                // The label shows the word 赞 instead of a number
                                                // when the count is zero, so liking from that state
                                                // sets it to "1". Otherwise the text must parse as
                                                // an integer; for example, "12" becomes "13".
                                                if ("赞".equals(likeCountText.getText().toString())){
                                                    likeCountText.setText("1");
                                                }else {
                                                    int likeNum=Integer.parseInt(likeCountText.getText().toString());
                                                    likeNum++;
                                                    likeCountText.setText(String.valueOf(likeNum));
                                                }
                                            }else if (pageType==2){
                                                mLikeLottieView.setAnimation("asset://lottie/new_like_detail.json",true);
                                            }
                                        }
                                    });


                                    // isLikeSuccess has already checked that baseOutDo is an
                                    // OperateLikeNet.Response, so this cast matches.
                                    OperateLikeNet.Response response = (OperateLikeNet.Response) baseOutDo;
                                    LikeDataModel data = response.getData();
                                    // The server's message is shown only when every level is
                                    // present and non-empty; otherwise success is silent apart
                                    // from the view change.
                                    if (data != null && data.data != null && !TextUtils.isEmpty(data.data.successMsg)) {
                                        UIHelper.toast(mContext, data.data.successMsg, Toast.LENGTH_SHORT);
                                    }
                                    // Called from the callback's thread rather than from the
                                    // posted Runnable, so it is not ordered after the view update
                                    // above.
                                    notifyLikeChanged();
                                } else {
                                    // Reached when the call returned but the flag was not "1", for
                                    // example success "0" or a missing data block.
                                    UIHelper.toast(mContext, "点赞失败，请稍后重试", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object o) {
                                // On network or business errors the user sees only this toast, and
                                // the listener is not called.
                                UIHelper.toast(mContext, "点赞失败，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        })
                        .setReqMethod(MethodEnum.POST)
                        .enableWua()
                        .send(OperateLikeNet.Response.class);
            }


            // This is a separate if rather than an else; the two blocks are exclusive only because
            // operateType cannot hold both values.
            if (operateType == 2) {
                OperateLikeNet.Request request = new OperateLikeNet.Request();
                request.bizType = bizType;
                // likeType "2" is the unlike code; bizType and contentId are filled exactly as in
                // the like block.
                request.likeType = "2";
                request.contentId = id;
                RBBuilder.create(request)
                        .addListener(new IRemoteBaseListener() {
                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                UIHelper.toast(mContext, "取消赞失败，请稍后重试", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                // Uses the same success rule as the like path, so a flag other
                                // than "1" falls through to the retry toast.
                                if (isLikeSuccess(baseOutDo, id)) {
                                    if (pageType==1){
                                        mLikeLottieView.setAnimation("asset://lottie/new_unlike_discovery.json",true);
                                        int likeNum=Integer.parseInt(likeCountText.getText().toString());
                                        likeNum--;
                                        // Example: "5" becomes "4", and "1" becomes 0, which is
                                        // shown as the word 赞 to match what the like branch
                                        // expects to find.
                                        if (likeNum==0){
                                            likeCountText.setText("赞");
                                        }else if (likeNum>=0){
                                            likeCountText.setText(String.valueOf(likeNum));
                                        }
                                    }else if (pageType==2){
                                        mLikeLottieView.setAnimation("asset://lottie/new_unlike_detail.json",true);
                                    }
                                    OperateLikeNet.Response response = (OperateLikeNet.Response) baseOutDo;
                                    LikeDataModel data = response.getData();
                                    // Same message rule as the like path: the toast appears only
                                    // for a non-empty successMsg.
                                    if (data != null && data.data != null && !TextUtils.isEmpty(data.data.successMsg)) {
                                        UIHelper.toast(mContext, data.data.successMsg, Toast.LENGTH_SHORT);
                                    }
                                    notifyLikeChanged();
                                } else {
                                    UIHelper.toast(mContext, "取消赞失败，请稍后重试", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object o) {
                                UIHelper.toast(mContext, "取消赞失败，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        })
                        .setReqMethod(MethodEnum.POST)
                        .enableWua()
                        .send(OperateLikeNet.Response.class);
            }
        }
    }

    //通过bizType触发点赞action
    public void toggleLikeByBizType(final Context mContext, final int bizType, boolean isLiked, final String id) {
        // Unlike updateLike, a logged-out user also has the login flow started through login(true)
        // after the toast.
        if (!LoginManager.getInstance().hasLogin()) {
            UIHelper.toast(mContext, "点赞失败，您还没有登录哦", Toast.LENGTH_SHORT);
            LoginManager.getInstance().login(true);
        } else {
            // isLiked is the current state: not liked sends likeType "1" and liked sends "2"; the
            // int bizType is sent as its decimal string.
            if (!isLiked) {
                OperateLikeNet.Request request = new OperateLikeNet.Request();
                request.bizType = String.valueOf(bizType);
                request.likeType = "1";
                request.contentId = id;
                RBBuilder.create(request)
                        .addListener(new IRemoteBaseListener() {
                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                UIHelper.toast(mContext, "点赞失败，请稍后重试", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                // Same success rule and message handling as updateLike, but no
                                // view is touched, so callers must refresh through the listener.
                                if (isLikeSuccess(baseOutDo, id)) {

                                    OperateLikeNet.Response response = (OperateLikeNet.Response) baseOutDo;
                                    LikeDataModel data = response.getData();
                                    if (data != null && data.data != null && !TextUtils.isEmpty(data.data.successMsg)) {
                                        UIHelper.toast(mContext, data.data.successMsg, Toast.LENGTH_SHORT);
                                    }
                                    notifyLikeChanged();
                                } else {
                                    UIHelper.toast(mContext, "点赞失败，请稍后重试", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object o) {
                                UIHelper.toast(mContext, "点赞失败，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        })
                        .setReqMethod(MethodEnum.POST)
                        .enableWua()
                        .send(OperateLikeNet.Response.class);
            } else {
                OperateLikeNet.Request request = new OperateLikeNet.Request();
                request.bizType = String.valueOf(bizType);
                request.likeType = "2";
                request.contentId = id;
                RBBuilder.create(request)
                        .addListener(new IRemoteBaseListener() {
                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                UIHelper.toast(mContext, "取消赞失败，请稍后重试", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                // Mirrors the like branch above; only the toast texts differ.
                                if (isLikeSuccess(baseOutDo, id)) {

                                    OperateLikeNet.Response response = (OperateLikeNet.Response) baseOutDo;
                                    LikeDataModel data = response.getData();
                                    if (data != null && data.data != null && !TextUtils.isEmpty(data.data.successMsg)) {
                                        UIHelper.toast(mContext, data.data.successMsg, Toast.LENGTH_SHORT);
                                    }
                                    notifyLikeChanged();
                                } else {
                                    UIHelper.toast(mContext, "取消赞失败，请稍后重试", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object o) {
                                UIHelper.toast(mContext, "取消赞失败，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        })
                        .setReqMethod(MethodEnum.POST)
                        .enableWua()
                        .send(OperateLikeNet.Response.class);
            }
        }
    }

    /**
     * Static check shared by all three request paths. It returns true only for a non-null
     * OperateLikeNet.Response whose nested data.data.success equals "1". A null value, another
     * response type, a missing level or any other flag such as "0" gives false.
     */
    public static boolean isLikeSuccess(BaseOutDo baseOutDo, String feedsID) {
        if (baseOutDo != null && baseOutDo instanceof OperateLikeNet.Response) {
            OperateLikeNet.Response response = (OperateLikeNet.Response) baseOutDo;
            LikeDataModel data = response.getData();
            if (data != null && data.data != null && "1".equals(data.data.success)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyLikeChanged() {
        if (listener != null) {
            listener.onLikeOperateSuccess();
        }
    }


    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setListener(LikeOperateSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * The callback takes no arguments, so a listener cannot tell a like from an unlike, or which
     * content changed.
     */
    public interface LikeOperateSuccessListener {
        void onLikeOperateSuccess();
    }
}
