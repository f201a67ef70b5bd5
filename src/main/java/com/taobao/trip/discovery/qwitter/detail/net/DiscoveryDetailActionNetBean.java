/*
 * Serializable response bean read through getters. It holds a list of ActionsBean menu rows and
 * one ShareBean, and has no setters for either, so both come from the deserialized response.
 */
package com.taobao.trip.discovery.qwitter.detail.net;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Action module payload ("module.action.query"): the operations the viewer may apply to the post,
 * each sent as an OperPostNet opType, and the data of the share page.
 */
public class DiscoveryDetailActionNetBean implements Serializable {

    /**
     * Null when the response carries no actions, so callers must check it before iterating.
     */
    private List<ActionsBean> actions;
    private ShareBean share;

    public List<ActionsBean> getActions() {
        return actions;
    }

    public ShareBean getShare() {
        return share;
    }

    /**
     * One menu row: its label, the operation type, and for report the page to open.
     */
    public static class ActionsBean implements Serializable {
        private String name;
        private String type;
        /**
         * Public, unlike the other fields, so it is read and written directly rather than through
         * accessors. It is left null when a row carries no jump.
         */
        public TripJumpInfo jumpInfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The operation type is kept as the string received; there is no setter for it here.
         */
        public String getType() {
            return type;
        }
    }

    /**
     * What the share page shows, and where a shared link leads.
     */
    public static class ShareBean implements Serializable {
        private String title;
        private String summary;
        private String coverImage;
        private TripNearbyJumpInfo forward;
        /**
         * Public tracking string, read directly; it has no getter.
         */
        public String track;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public TripNearbyJumpInfo getForward() {
            return forward;
        }
    }
}
