/*
 * Sends a follow or unfollow request for a user nickname and shows the server's answer on a follow
 * button. operateAttention checks the login state, then posts an OperateAttentionRelation request
 * through RBBuilder. On success it reads the returned relation code, tells the registered
 * listener, shows the server's toast text and restyles the button through
 * UIUtils.setAttentionState. Transport and system errors only show a failure toast, chosen by the
 * operation that was requested.
 */
package com.taobao.trip.discovery.qwitter.home.follow.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.home.follow.model.AttentionRelationDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.mtop.OperateAttentionRelation;
import com.taobao.trip.login.LoginManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 关注or取消关注工具类
 */

public class AttentionOperateUtils {
    /**
     * At most one observer; onSuccess passes it the raw relation string.
     */
    private AttentionOperateSuccessListener listener;

    /**
     * operateNum uses the request's codes, 1 follow and 2 unfollow. It is sent as is and also
     * picks the failure toast text. attentionView may be null, because setAttentionState ignores a
     * null view. The result arrives asynchronously through the listener below.
     */
    public void operateAttention(final Context mContext, String operateNick, final int operateNum, final TextView attentionView) {
        // When logged out, the user gets only a toast: no request is sent and no login flow
        // starts.
        if (!LoginManager.getInstance().hasLogin()) {
            UIHelper.toast(mContext, "操作失败，您还没有登录哦", Toast.LENGTH_SHORT);
        } else {
            OperateAttentionRelation.Request request = new OperateAttentionRelation.Request();
            request.operateNick = operateNick;

            request.operate = operateNum;
            RBBuilder.create(request)
                    .addListener(new IRemoteBaseListener() {
                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            // An operateNum other than 1 or 2 still sends the request, but its
                            // failure shows no toast at all.
                            if (operateNum == 1) {
                                UIHelper.toast(mContext, "关注失败，请稍后重试", Toast.LENGTH_SHORT);
                            } else if (operateNum == 2){
                                UIHelper.toast(mContext, "取消关注失败，请稍后重试", Toast.LENGTH_SHORT);
                            }

                        }

                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                            // A null response or null data ends silently, with no toast and no
                            // listener call.
                            if (baseOutDo != null) {
                                OperateAttentionRelation.Response response = (OperateAttentionRelation.Response) baseOutDo;
                                AttentionRelationDataModel data = response.getData();
                                if (data != null) {
                                    String relation = data.getRelation();
                                    // The listener hears every relation value, including values
                                    // the branches below do not handle, and hears it before the
                                    // button changes.
                                    notifyAttentionChanged(relation);
                                    // Relation "1" maps to state 1 (followed), "2" to state 2 (the
                                    // plain follow button) and "0" to state 0 (mutual follow). Any
                                    // other value leaves the button unchanged and shows no toast.
                                    if ("1".equals(relation)) {
                                        UIHelper.toast(mContext, data.toast, Toast.LENGTH_SHORT);
                                        UIUtils.setAttentionState(attentionView, 1);
                                    } else if ("2".equals(relation)) {
                                        UIHelper.toast(mContext, data.toast, Toast.LENGTH_SHORT);
                                        UIUtils.setAttentionState(attentionView, 2);
                                    } else if ("0".equals(relation)) {
                                        UIHelper.toast(mContext, data.toast, Toast.LENGTH_SHORT);
                                        UIUtils.setAttentionState(attentionView, 0);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            // Same rule as onSystemError: the toast text depends only on the
                            // requested operation, and the listener is not called.
                            if (operateNum == 1) {
                                UIHelper.toast(mContext, "关注失败，请稍后重试", Toast.LENGTH_SHORT);
                            } else if (operateNum == 2){
                                UIHelper.toast(mContext, "取消关注失败，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        }
                    })
                    .setReqMethod(MethodEnum.POST)
                    .send(OperateAttentionRelation.Response.class);
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyAttentionChanged(String relation) {
        if (listener != null) {
            listener.onAttentionOperateSuccess(relation);
        }
    }


    public void setListener(AttentionOperateSuccessListener listener) {
        this.listener = listener;
    }

    public interface AttentionOperateSuccessListener {
        void onAttentionOperateSuccess(String relation);
    }
}
