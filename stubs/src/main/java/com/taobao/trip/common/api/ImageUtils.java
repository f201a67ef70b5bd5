// Stand-in for the host's image CDN helper: there is no CDN here, so a URL is used as it is.
package com.taobao.trip.common.api;

public class ImageUtils {

    public static String getBestCdnUrl(String url, int width, int height) {
        return url;
    }
}
