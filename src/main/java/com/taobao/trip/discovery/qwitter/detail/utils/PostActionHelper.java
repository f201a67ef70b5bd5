/*
 * Gives the shared comment-helper base a fixed action list; getActions returns the same list
 * reference that was handed to the constructor.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailActionNetBean;

import java.util.ArrayList;
import java.util.List;

public class PostActionHelper extends BaseDiscoveryDetailCommentHelper {
    List<String> pendingIds = new ArrayList();
    public List<DiscoveryDetailActionNetBean.ActionsBean> actions;

    public PostActionHelper(List<DiscoveryDetailActionNetBean.ActionsBean> actions) {
        this.actions = actions;
    }

    @Override
    public List<DiscoveryDetailActionNetBean.ActionsBean> getActions() {
        return actions;
    }
}
