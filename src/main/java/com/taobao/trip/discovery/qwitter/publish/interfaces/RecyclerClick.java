/*
 * Callback with a single method that receives the position of a clicked list item.
 */
package com.taobao.trip.discovery.qwitter.publish.interfaces;

public interface RecyclerClick {

	public void onClick(int pos);
}
