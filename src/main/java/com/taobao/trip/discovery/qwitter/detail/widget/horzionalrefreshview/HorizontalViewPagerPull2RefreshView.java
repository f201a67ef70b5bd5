/*
 * A horizontal pull-to-refresh container whose content is an OverScrollViewPager, created by init
 * in every constructor. Setting the right refresh view also hands it to the content view, and
 * setHasMore is passed straight to the content view. The left refresh view goes only to the base
 * class.
 */
package com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview.base.BaseHorizontalPull2RefreshView;
import com.taobao.trip.discovery.qwitter.detail.widget.horzionalrefreshview.base.BaseHorizontalRefreshView;

public class HorizontalViewPagerPull2RefreshView extends BaseHorizontalPull2RefreshView<OverScrollViewPager> {

    public HorizontalViewPagerPull2RefreshView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalViewPagerPull2RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalViewPagerPull2RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        OverScrollViewPager viewPager = new OverScrollViewPager(context);
        // String.hashCode is deterministic, so every instance in every run gives the pager the
        // same fixed id.
        int id = "HorizontalViewPagerPull2RefreshView".hashCode();
        viewPager.setId(id);
        setContentView(viewPager);
    }

    @Override
    public void setLeftRefreshView(BaseHorizontalRefreshView leftRefreshView) {
        super.setLeftRefreshView(leftRefreshView);
    }

    @Override
    public void setRightRefreshView(BaseHorizontalRefreshView rightRefreshView) {
        super.setRightRefreshView(rightRefreshView);
        // Only the right side gets this second step; setLeftRefreshView just calls the base class.
        getContentView().setRightRefreshView(rightRefreshView);
    }

    public void setHasMore(boolean hasMore) {
        getContentView().setHasMore(hasMore);
    }
}
