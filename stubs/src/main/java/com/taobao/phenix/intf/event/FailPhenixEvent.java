// Stand-in for Phenix's failure event: the image could not be had.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent extends PhenixEvent {
}
