/*
 * Nested serializable beans that mirror the response: the model holds a DetailJumpInfoBean, which
 * holds a page name and a DetailParamsBean with the new post's postId. Any level can be null, so
 * reaching postId needs checks at jumpInfo and params.
 */
package com.taobao.trip.discovery.qwitter.home.follow.model;

import java.io.Serializable;

/**
 * Answer of a successful publish: where the new post's detail page is.
 */
public class CommunityDeatilDataModel implements Serializable {

    private DetailJumpInfoBean jumpInfo;

    public DetailJumpInfoBean getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(DetailJumpInfoBean jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    /**
     * pageName names the page to open, and params carries what that page needs, here only postId.
     */
    public static class DetailJumpInfoBean implements Serializable {
        private String pageName;
        private DetailParamsBean params;

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public DetailParamsBean getParams() {
            return params;
        }

        public void setParams(DetailParamsBean params) {
            this.params = params;
        }

        public static class DetailParamsBean implements Serializable {
            private String postId;

            public String getPostId() {
                return postId;
            }

            public void setPostId(String postId) {
                this.postId = postId;
            }
        }
    }
}
