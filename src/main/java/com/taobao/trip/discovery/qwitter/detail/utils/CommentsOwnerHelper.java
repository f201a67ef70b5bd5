/*
 * Builds the fixed action list offered to the author of a comment: copy, delete and, when the bean
 * has jump info, report, in that order.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryDetailOptionBean;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailActionNetBean.ActionsBean;

import java.util.ArrayList;
import java.util.List;

public class CommentsOwnerHelper extends BaseDiscoveryDetailCommentHelper {


    List<ActionsBean> actions = new ArrayList<ActionsBean>();

    /**
     * The bean must not be null, because its jumpInfo is read directly. The report entry carries
     * that jump info so that openJumpPage can open it.
     */
    public CommentsOwnerHelper(DiscoveryDetailOptionBean bean) {
        super(bean);


        actions.clear();
        ActionsBean copy = new ActionsBean();
        copy.setName("复制");
        ActionsBean delete = new ActionsBean();
        delete.setName("删除");
        actions.add(copy);
        actions.add(delete);
        if (bean.jumpInfo != null) {
            ActionsBean jubao = new ActionsBean();
            jubao.setName("举报");
            jubao.jumpInfo = bean.jumpInfo;
            actions.add(jubao);
        }

    }

    @Override
    public List<ActionsBean> getActions() {
        return actions;
    }
}
