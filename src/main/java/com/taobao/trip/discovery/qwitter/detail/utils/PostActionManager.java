/*
 * Loads and shows the action menu for a post. requestActions posts a request for a contentId. On
 * success it replaces the actions and contentId in the PostConfig singleton, keeps the share data,
 * and then calls back. applyPostActions builds its helper from that shared list, so it shows
 * whatever the last successful request left there (an empty list before any). The single helper
 * field is overwritten by both initHelper and applyPostActions, so releaseHelper acts on whichever
 * of the two ran last.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import android.content.Context;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryDetailOptionBean;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailActionNet;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailActionNetBean;
import com.taobao.trip.login.LoginManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class PostActionManager {
    private Context context;
    private BaseDiscoveryDetailCommentHelper helper;
    private String replyId;
    private DiscoveryDetailActionNetBean.ShareBean share;

    public PostActionManager(Context mContext){
        context = mContext;
    }

    public void requestActions(final String contentId,final ActionRequestCallBack callBack){
        DiscoveryDetailActionNet.Request request = new DiscoveryDetailActionNet.Request();
        request.contentId = contentId;
        RBBuilder.create(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // onError and onSystemError do nothing, so a failed request leaves PostConfig and
                // share unchanged and never invokes callBack.
                if (baseOutDo != null) {
                    DiscoveryDetailActionNetBean actionNetBean = (DiscoveryDetailActionNetBean) baseOutDo.getData();
                    if (actionNetBean != null) {
                        // The list is cleared first so that the new actions replace the previous
                        // post's actions rather than being appended to them.
                        PostConfig.getInstance().actions.clear();
                        PostConfig.getInstance().actions.addAll(actionNetBean.getActions());
                        // This contentId is later read by PostConfig.buildPageSpm.
                        PostConfig.getInstance().contentId = contentId;
                        share = actionNetBean.getShare();
                        if (callBack != null) {
                            callBack.onActionSuccess();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        }).setReqMethod(MethodEnum.POST).send(DiscoveryDetailActionNet.Response.class);
    }

    public DiscoveryDetailActionNetBean.ShareBean getShare(){
        return share;
    }
    /**
     * picks the owner or visitor helper for the given comment option
     * @param optionDialog
     * @param user
     * @param mode
     */
    public void initHelper(DiscoveryDetailOptionBean optionDialog,LoginManager user,int mode){
        // If either argument is null, the earlier helper and replyId stay in place.
        if (optionDialog != null && user !=null){
            replyId = optionDialog.replyId;
            // A null ownerUserId, or one that differs from the logged-in user's id, selects the
            // visitor helper.
            if (optionDialog.ownerUserId != null && optionDialog.ownerUserId.equals(user.getUserId())){
                helper = new CommentsOwnerHelper(optionDialog);
            }else {
                helper = new CommentsVisitorHelper(optionDialog);
            }
            helper.setMode(mode);
        }
    }

    /**
     * shows the actions of the post from the requested action list
     */
    public void applyPostActions(){
        helper = new PostActionHelper(PostConfig.getInstance().actions);
        helper.setMode(3);
        helper.showActionDialog(context);
    }

    public void releaseHelper(){
        // Before initHelper or applyPostActions has run, helper is null and nothing is shown.
        if (helper != null){
            helper.showCommentDialog(context);
        }
    }

    public interface ActionRequestCallBack{
        void onActionSuccess();
    }
}
