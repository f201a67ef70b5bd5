/*
 * Turns a comment response into the lists of comment texts and user avatar URLs that a barrage
 * display reads.
 */
package com.taobao.trip.discovery.qwitter.detail.utils;

import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailCommentNetBean;
import com.taobao.trip.discovery.qwitter.detail.net.DiscoveryDetailCommentNetBean.CommentsBean;

import java.util.ArrayList;

public class DiscoveryBarrageHelper {

    /**
     * Returns null when the response has no comment list, and an empty list gives a model with two
     * empty lists. A comment without user info adds its text but no icon, so for three comments
     * where the second lacks user info, contents has three entries and icons two, and the indexes
     * need not line up.
     */
    public static BarrageDataModel buildBarrageModel(DiscoveryDetailCommentNetBean bean) {
        BarrageDataModel barrageDataModel;

        if (bean.getComments() == null) {
            barrageDataModel = null;
        } else {
            barrageDataModel = new BarrageDataModel();
            ArrayList<String> contentsList = new ArrayList<String>();
            ArrayList<String> iconList = new ArrayList<String>();
            for (CommentsBean commentsBean : bean.getComments()) {
                contentsList.add(commentsBean.getContent());
                if (commentsBean.getUserInfo() != null) {
                    iconList.add(commentsBean.getUserInfo().icon);
                }
            }
            barrageDataModel.icons = iconList;
            barrageDataModel.contents = contentsList;
        }
        return barrageDataModel;
    }

    public static class BarrageDataModel {
        public ArrayList<String> icons;
        public ArrayList<String> contents;
    }
}
