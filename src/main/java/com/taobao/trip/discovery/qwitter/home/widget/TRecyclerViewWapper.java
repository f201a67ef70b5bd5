/*
 * Extends TRecyclerView to notify a listener when a touch ends while the list is scrolled to its
 * top. onTouchEvent keeps the superclass result and, on ACTION_UP, asks the layout manager whether
 * the first position is completely visible before calling onActionUp.
 */
package com.taobao.trip.discovery.qwitter.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.trip.discovery.qwitter.home.feeds.view.IDiscoveryLayoutManager;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.uikit.feature.view.TRecyclerView;

public class TRecyclerViewWapper extends  TRecyclerView{

    TRecyclerViewWapperTouchListener callback;
    public TRecyclerViewWapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TRecyclerViewWapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerViewWapper(Context context) {
        super(context);
    }

    public void setTRecyclerViewWapperTouchListener(TRecyclerViewWapperTouchListener callback){
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        TLog.d(TBSwipeRefreshLayoutWapper.TAG, "TRecyclerViewWapper onTouchEvent : " + result);

        if(ev.getAction() == MotionEvent.ACTION_UP){
            // The cast requires the layout manager to implement IDiscoveryLayoutManager; the check
            // runs after super has handled the event, so it sees the position that gesture left.
            IDiscoveryLayoutManager layoutManager = (IDiscoveryLayoutManager) getLayoutManager();
            if(layoutManager.isFirstPostionCompletelyVisable()) {
                // Without a listener the check still runs but nothing is notified.
                if(callback != null){
                    TLog.d(TBSwipeRefreshLayoutWapper.TAG, "TRecyclerViewWapper changeHeaderState");
                    callback.onActionUp();
                }

            }

        }
        return result;
    }

    public interface TRecyclerViewWapperTouchListener{
        void onActionUp();
    }
}
