// Stand-in for Phenix's event base.
package com.taobao.phenix.intf.event;

public class PhenixEvent {
}
