/*
 * Serializable holder whose only shown part is ShareInfo, a title and a forward link. forwardUrl
 * has no setter in this class and is read only through getForwardUrl.
 */
package com.taobao.trip.discovery.qwitter.detail.data.local;

import java.io.Serializable;

/**
 * Post payload of the old post-info API. Only its share block is read.
 */
public class DetailStatusBean implements Serializable {

    /**
     * Share title and the link a share leads to.
     */
    public static class ShareInfo implements Serializable {
        private String title;
        private String forwardUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getForwardUrl() {
            return forwardUrl;
        }
    }
}
