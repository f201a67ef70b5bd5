/*
 * Builds the action list offered to a visitor viewing someone else's comment: copy, then report
 * when jump info exists, with no delete entry.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryDetailOptionBean;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailActionNetBean.ActionsBean;

import java.util.ArrayList;
import java.util.List;

public class CommentsVisitorHelper extends BaseDiscoveryDetailCommentHelper {

    List<ActionsBean> actions = new ArrayList<ActionsBean>();

    /**
     * The bean must not be null because its jumpInfo is read directly; the list is filled only
     * here, so any position in it stays fixed.
     */
    public CommentsVisitorHelper(DiscoveryDetailOptionBean bean) {
        super(bean);
        actions.clear();
        ActionsBean copy = new ActionsBean();
        copy.setName("复制");
        actions.add(copy);
        if (bean.jumpInfo != null) {
            ActionsBean jubao = new ActionsBean();
            jubao.setName("举报");
            jubao.jumpInfo = bean.jumpInfo;
            actions.add(jubao);
        }
    }

    @Override
    List<ActionsBean> getActions() {
        return actions;
    }
}
