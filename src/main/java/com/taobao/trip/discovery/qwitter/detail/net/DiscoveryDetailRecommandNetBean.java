/*
 * A section title plus a list of home feed items (DiscoverResponse.Feed) used as recommendations.
 * RecommendsBean and its ImageInfoBean are nested shapes that hold a single image string.
 */
package com.taobao.trip.discovery.qwitter.detail.net;

import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Recommend module payload ("module.recommend.query"): a section title and the recommended feeds.
 */
public class DiscoveryDetailRecommandNetBean implements Serializable {

    private String title;
    private List<DiscoverResponse.Feed> recommends;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null when the payload leaves the list out, so callers check it before iterating.
     */
    public List<DiscoverResponse.Feed> getRecommends() {
        return recommends;
    }

    /**
     * A recommended entry's parts that the home's feed models share.
     */
    public static class RecommendsBean implements Serializable {

        /**
         * A picture of a recommended entry.
         */
        public static class ImageInfoBean implements Serializable {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
