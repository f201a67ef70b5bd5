// Stand-in for Phenix's failure event: why the image could not be had.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent extends PhenixEvent {

    private final String reason;

    public FailPhenixEvent(String url, String reason) {
        super(url);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
