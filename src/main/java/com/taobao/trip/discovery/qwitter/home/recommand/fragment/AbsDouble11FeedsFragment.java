/*
 * Base for the feeds tab fragment that gives no-op defaults for the content hooks: no
 * RecyclerView, no load-more, and false from both response handlers. A subclass overrides only the
 * hooks it needs.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.fragment;

import android.support.v7.widget.RecyclerView;

import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.newContent.tabfragments.BaseTabFragment;

public abstract class AbsDouble11FeedsFragment extends BaseTabFragment {
    public RecyclerView getContentRecyclerView() {
        return null;
    }

    public void reloadPage() {

    }

    public boolean shouldLoadMore(int nextPage) {
        return false;
    }

    public void onContentNoMore(String successMsg, int code) {

    }

    public void showError() {

    }

    public void clearContentData() {

    }

    public boolean onLoadMore(DiscoverResponse response) {
        return false;
    }

    public boolean onRefreshData(DiscoverResponse response) {
        return false;
    }

}
