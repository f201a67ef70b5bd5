// Stand-in for Phenix's event listener; the return value tells whether the event was consumed.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> {
    boolean onHappen(T event);
}
