package com.taobao.android.nav;

/**
 * Stand-in for the host's navigation URI builder: scheme and host (the page name).
 */
public class NavUri {

    private String scheme;
    private String host;

    public static NavUri scheme(String scheme) {
        NavUri uri = new NavUri();
        uri.scheme = scheme;
        return uri;
    }

    public NavUri host(String host) {
        this.host = host;
        return this;
    }

    @Override
    public String toString() {
        return scheme + "://" + host;
    }
}
