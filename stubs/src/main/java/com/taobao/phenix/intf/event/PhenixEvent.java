// Stand-in for Phenix's event base: the URL a request was for.
package com.taobao.phenix.intf.event;

public class PhenixEvent {

    private final String url;

    public PhenixEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
