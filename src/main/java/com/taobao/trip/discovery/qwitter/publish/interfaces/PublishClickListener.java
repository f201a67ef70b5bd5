/*
 * Callbacks that a publish list raises for an item tap, a long press on a holder, and a close tap.
 */
package com.taobao.trip.discovery.qwitter.publish.interfaces;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface PublishClickListener {

	void onItemClick(View v, int pos);

	boolean onLongClick(int pos, RecyclerView.ViewHolder holder);

	void onCloseClick(int position);
}
