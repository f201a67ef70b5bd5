/*
 * Wraps the pull-to-refresh layout to log touch handling without changing it: both touch methods
 * return exactly what the superclass returned. The optional callback is consulted only to add its
 * needResfrsh answer to the intercept log line.
 */
package com.taobao.trip.discovery.qwitter.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenvelix.commonui.tbrefreshview.TBSwipeRefreshLayout;
import com.taobao.trip.discovery.util.TLog;

public class TBSwipeRefreshLayoutWapper extends TBSwipeRefreshLayout {

    /**
     * TRecyclerViewWapper also uses this as its log tag, so the touch logs of both widgets share
     * one tag.
     */
    public static final String TAG = "TabbarBehavior";

    private TBSwipeRefreshLayoutCallBack mTBSwipeRefreshLayoutCallBack;

    public void setTBSwipeRefreshLayoutCallBack(TBSwipeRefreshLayoutCallBack tBSwipeRefreshLayoutCallBack) {
        mTBSwipeRefreshLayoutCallBack = tBSwipeRefreshLayoutCallBack;
    }

    public TBSwipeRefreshLayoutWapper(Context context) {
        super(context);
    }

    public TBSwipeRefreshLayoutWapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = super.onInterceptTouchEvent(ev);
        // With no callback set, the log reports needRefresh as false.
        TLog.d(TAG, "TBSwipeRefreshLayoutWapper onInterceptTouchEvent : " + result + " needRefresh: " + (mTBSwipeRefreshLayoutCallBack != null ? mTBSwipeRefreshLayoutCallBack.needResfrsh() :false));

        return  result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        TLog.d(TAG, "TBSwipeRefreshLayoutWapper onTouchEvent : " + result );

        return result;
    }

    public interface TBSwipeRefreshLayoutCallBack{
        boolean needResfrsh();
    }
}
