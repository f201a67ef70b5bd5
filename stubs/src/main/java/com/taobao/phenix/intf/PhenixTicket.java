// Stand-in for Phenix's request handle: cancel() drops the answer of a request still in flight.
package com.taobao.phenix.intf;

public class PhenixTicket {

    private final String url;
    private volatile boolean cancelled;
    private volatile boolean done;

    PhenixTicket(String url) {
        this.url = url;
    }

    public boolean cancel() {
        if (done) {
            return false;
        }
        cancelled = true;
        return true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void done() {
        done = true;
    }

    @Override
    public String toString() {
        return "PhenixTicket(" + url + ")";
    }
}
