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

    private List<ActionsBean> actions;
    private ShareBean share;

    public List<ActionsBean> getActions() {
        return actions;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * One menu row: its label, the operation type, and for report the page to open.
     */
    public static class ActionsBean implements Serializable {
        private String name;
        private String type;
        public TripJumpInfo jumpInfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
        public String track;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public TripNearbyJumpInfo getForward() {
            return forward;
        }

        public void setForward(TripNearbyJumpInfo forward) {
            this.forward = forward;
        }
    }
}
