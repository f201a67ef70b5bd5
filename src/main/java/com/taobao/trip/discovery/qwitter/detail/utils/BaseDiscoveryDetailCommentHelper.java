/*
 * Shows a list of moderation or comment actions for a discussion post, confirms the chosen one and
 * sends it to the server as a post operation. Subclasses supply the action list through
 * getActions. showActionDialog handles post-level actions and showCommentDialog handles actions on
 * a comment or reply. Both show methods store the Activity and a UIHelper that sendOperation and
 * its callbacks use later, so one of them must run before any request. The outcome is reported by
 * toast and, for deletions, by an EventBus event that other screens react to.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.common.net.MtopMsgHelper;
import com.taobao.trip.discovery.qwitter.common.net.OperPostNet;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.widget.CustSelectDialog;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryDetailOptionBean;
import com.taobao.trip.discovery.qwitter.detail.event.DiscoveryCommentsRefreshEvt;
import com.taobao.trip.discovery.qwitter.detail.event.DiscoveryPostDelEvt;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailActionNetBean.ActionsBean;
import com.taobao.trip.login.LoginManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiscoveryDetailCommentHelper {
    /**
     * Shared by both show methods and created only once; whichever method builds it first fixes
     * the click listener, and later calls only replace its item names.
     */
    protected CustSelectDialog dialog;
    private UIHelper uiHelper;
    private Context context;
    private LoginManager loginManager;
    /**
     * Supplies the post, comment and reply ids for requests and the content that is copied to the
     * clipboard; it stays null with the protected constructor, and the post id then comes from
     * PostConfig.
     */
    private DiscoveryDetailOptionBean optionBean;
    /**
     * Selects the operation type for comment deletion: 2 sends type "6" (a reply) and any other
     * value, including the default 0, sends "5".
     */
    private int mode;

    protected BaseDiscoveryDetailCommentHelper() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public BaseDiscoveryDetailCommentHelper(DiscoveryDetailOptionBean bean) {
        this.optionBean = bean;
    }

    /**
     * The position of each entry must match its dialog row, because the click handlers index this
     * list with the row position.
     */
    abstract List<ActionsBean> getActions();

    /**
     * Returns an empty list rather than null when there are no actions.
     */
    public List<String> getActionNames() {
        ArrayList<String> list = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(getActions())) {
            for (ActionsBean bean : getActions()) {
                list.add(bean.getName());
            }
        }
        return list;
    }

    /**
     * The Context is cast to Activity, so it must be one. Labels are matched by substring: delete,
     * mute, pin, feature and unfeature show a confirmation before sending; report opens the
     * action's jump page; block sends at once without confirmation.
     */
    public void showActionDialog(final Context context) {
        uiHelper = new UIHelper((Activity) context);
        this.context = context;
        if (dialog == null) {
            dialog = new CustSelectDialog(context, getActionNames(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    dialog.cancel();
                    final String actionName = getActions().get(position).getName();
                    String tips = "";
                    if (actionName != null && actionName.contains("删除")) {
                        tips = "确认删除该帖子？";
                    } else if (actionName != null && actionName.contains("禁言")) {
                        tips = "确定禁言该用户？";
                    } else if (actionName != null && actionName.contains("置顶")) {
                        tips = "确定置顶该帖子？";
                    } else if (actionName != null && actionName.contains("置为精华")) {
                        tips = "确定置为精华帖？";
                    } else if (actionName != null && actionName.contains("取消精华")) {
                        tips = "确定取消精华帖？";
                    } else if (actionName != null && actionName.contains("举报")) {
                        openJumpPage(getActions().get(position));
                        return;
                    } else if (actionName != null && actionName.contains("屏蔽")) {
                        sendOperation(getActions().get(position).getType(), actionName, true);
                        return;
                    }
                    // A label matching none of the cases also reaches this point, with an empty
                    // message.
                    uiHelper.alertCustomDialog("", tips, "取消", null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action's own type string from the server is sent as the
                            // operation type, and fromPost is true.
                            sendOperation(getActions().get(position).getType(), actionName, true);
                        }
                    }, true);
                }
            });
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setData(getActionNames());
        }
        dialog.show();
    }

    /**
     * Unlike showActionDialog, this reads the clicked label from the dialog's current data, then
     * uses the same position in getActions for report. Copy puts the option bean's content on the
     * clipboard; delete asks for confirmation and sends a comment-level operation with fromPost
     * false.
     */
    public void showCommentDialog(final Context mContext) {
        uiHelper = new UIHelper((Activity) mContext);
        this.context = mContext;
        if (dialog == null) {
            dialog = new CustSelectDialog(mContext, getActionNames(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.cancel();
                    final String actionName = dialog.getData().get(position);
                    if (actionName != null && actionName.contains("举报")) {
                        openJumpPage(getActions().get(position));
                    } else if (actionName != null && actionName.contains("复制")) {
                        Utils.copyToClipboard(mContext, optionBean.content);
                    } else if (actionName != null && actionName.contains("删除")) {
                        uiHelper.alertCustomDialog("", "确认删除该回复？", "取消", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mode == 2) {
                                    sendOperation("6", actionName, false);
                                } else {
                                    sendOperation("5", actionName, false);
                                }
                            }
                        }, true);
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setData(getActionNames());
        }
        dialog.show();
    }

    private void openJumpPage(ActionsBean actionsBean) {
        if (actionsBean != null) {
            OpenPageUtil.openPageByJumpInfo(context, actionsBean.jumpInfo);
        }
    }

    /**
     * Cancels the dialog, fills a request from the logged-in user and the option bean, shows a
     * progress dialog and sends the request; both callbacks dismiss that progress dialog. fromPost
     * decides which event a successful delete posts.
     */
    private void sendOperation(String type, final String actionName, final boolean fromPost) {
        if (dialog != null) {
            dialog.cancel();
        }
        OperPostNet.Reqeust reqeust = new OperPostNet.Reqeust();
        reqeust.NEED_ECODE = true;
        reqeust.setUserId(getLoginManager().getUserId());
        reqeust.setUserNick(getLoginManager().getUserNick());
        reqeust.setSid(getLoginManager().getSid());
        reqeust.setContext(buildContext(type));
        reqeust.setOpType(type);
        if (optionBean == null) {
            reqeust.setPostId(PostConfig.getInstance().contentId);
        } else {
            reqeust.setPostId(optionBean.postId);
        }
        MTopNetTaskMessage message = new MTopNetTaskMessage(reqeust, OperPostNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                if (uiHelper != null) {
                    uiHelper.dismissProgressDialog();
                }
                OperPostNet.Response data = (OperPostNet.Response) message.getResponseData();
                if (data != null) {
                    // A non-null response with empty data shows no toast but still runs the delete
                    // handling below.
                    if (!TextUtils.isEmpty(data.getData())) {
                        UIHelper.toast(context, "操作成功", 0);
                    }
                    // This is an exact match, so only a label equal to the delete word posts an
                    // event. A post deletion tells listeners the post is gone; a comment deletion
                    // is tracked and asks the comment list to refresh.
                    if ("删除".equals(actionName)) {
                        if (fromPost) {
                            EventBus.getDefault().post(new DiscoveryPostDelEvt());
                        } else {
                            TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "Comment_delete", null, "deleteComment", "0");
                            EventBus.getDefault().post(new DiscoveryCommentsRefreshEvt());
                        }
                    }
                } else {
                    UIHelper.toast(context, "操作失败", 0);
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                if (uiHelper != null) {
                    uiHelper.dismissProgressDialog();
                }
                UIHelper.toast(context, "操作失败", 0);
            }
        });
        if (uiHelper != null) {
            uiHelper.showProgressDialog("");
        }
        MtopMsgHelper.sendMtopMsg(message);
    }

    /**
     * Returns null without an option bean. For type "6" with replyId "12" and commentId "34" the
     * result is "12;34"; other types send only the comment id.
     */
    private String buildContext(String type) {
        String context = null;
        if (optionBean != null) {
            // Operation "6" targets a reply, addressed as "replyId;commentId"
            if ("6".equals(type)) {
                if (optionBean != null) {
                    String commentId = optionBean.commentId;
                    context = optionBean.replyId + ";" + commentId;
                }
            } else {
                context = optionBean.commentId;
            }
        }
        return context;
    }

    /**
     * Looks up the singleton on the first request and reuses it afterwards.
     */
    private LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

}
