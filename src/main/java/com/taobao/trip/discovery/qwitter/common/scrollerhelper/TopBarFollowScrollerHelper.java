/*
 * Slides a navigation bar's content view and any pinned views off screen as a ListView scrolls,
 * and brings them back. bindViews measures the bars and must run before attachTo, which sizes a
 * blank header from those heights and installs scroll and touch listeners on the list. Scroll
 * deltas from that listener feed moveByOffset, which translates the views within clamped ranges
 * and records SHOW, HIDE or MOVING in state. resetAndSettle replays small show steps until state
 * is SHOW.
 */
package com.taobao.trip.discovery.qwitter.common.scrollerhelper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.widget.NavgationbarView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopBarFollowScrollerHelper {
    private static final String tag = TopBarFollowScrollerHelper.class.getSimpleName();

    private NavgationbarView navBar;
    private View contentView;
    private float navBarHeight = 0;
    private float contentHeight = 0;

    /**
     * Pinned views are held weakly, and collected ones are skipped but not removed.
     */
    private List<WeakReference<View>> pinnedViews = new ArrayList<>();

    /**
     * Direction counter clamped to -2..2, and the views move only at ±2. From zero, two
     * same-direction deltas are needed before anything moves, and four are needed to reverse from
     * the opposite end.
     */
    private int offsetCount = 0;

    enum State {
        SHOW, HIDE, MOVING;
    }

    private State state = State.SHOW;

    /**
     * A positive offset hides and a negative one shows. Deltas larger than 400 px are dropped, and
     * a zero delta leaves the counter unchanged.
     */
    void moveByOffset(float offset){
        if (Math.abs(offset) > 400f) {
            // too far
            return ;
        }

        if (offset > 0) {
            offsetCount++;
            if (offsetCount > 2) {
                offsetCount = 2;
            }
        } else if (offset < 0) {
            offsetCount--;
            if (offsetCount < -2) {
                offsetCount = -2;
            }
        }

        if (Math.abs(offsetCount) >= 2) {
            TLog.d(tag, "offset = " + offset);

            boolean hide = offset > 0;
            // Skipped when the views already sit in the target state, so further deltas in one
            // direction do nothing once the views are fully hidden or shown.
            if (hide ? state != State.HIDE : state != State.SHOW) {
                State newState = null;

                for (WeakReference<View> pinnedViewWeakReference : pinnedViews) {
                    if (pinnedViewWeakReference != null) {
                        View pinnedView = pinnedViewWeakReference.get();
                        if (pinnedView != null) {
                            float result = pinnedView.getTranslationY() - offset;

                            // A pinned view slides up by at most the nav bar height plus its own
                            // height, and never below its resting position of 0.
                            float maxValue = navBarHeight + pinnedView.getMeasuredHeight();

                            if (result < -maxValue) {
                                result = -maxValue;
                            }

                            if (result > 0) {
                                result = 0;
                            }

                            // Once any view reports MOVING, the state stays MOVING; otherwise the
                            // last view processed decides between SHOW and HIDE.
                            if (newState != State.MOVING) {
                                if (result == 0) {
                                    newState = State.SHOW;
                                } else if (result == -maxValue) {
                                    newState = State.HIDE;
                                } else {
                                    newState = State.MOVING;
                                }
                            }

                            pinnedView.setTranslationY(result);
                        }
                    }
                }


                if (contentView != null) {
                    float translationY = contentView.getTranslationY();

                    // The content view moves at half the delta when hiding and at two thirds when
                    // showing. Example: with navBarHeight 100, an offset of 60 moves it from 0 to
                    // -30.
                    float offsetY = hide ? (offset / 2) : (offset / 3 * 2);
                    if (offsetY < -navBarHeight) {
                        offsetY = -navBarHeight;
                    }
                    if (offsetY > navBarHeight) {
                        offsetY = navBarHeight;
                    }
                    float result = translationY - offsetY;

                    if (result < -navBarHeight) {
                        result = -navBarHeight;
                    }

                    if (result > 0) {
                        result = 0;
                    }

                    if (newState != State.MOVING) {
                        if (result == 0) {
                            newState = State.SHOW;
                        } else if (result == -navBarHeight) {
                            newState = State.HIDE;
                        } else {
                            newState = State.MOVING;
                        }
                    }

                    // Alpha falls linearly with the translation: it is 0.7 in the example above
                    // and 0 when fully hidden.
                    float alpha = 1 - Math.abs(result / navBarHeight);

                    navBar.setNavContentAlpha(alpha);

                    contentView.setTranslationY(result);
                }

                state = newState;
            }
        }

    }

    /**
     * Binds the navigation bar and the content view that follow the list scrolling.
     */
    public void bindViews(NavgationbarView navBar, View contentView) {

        this.contentView = contentView;
        this.navBar = navBar;
        this.navBar.setStatusBarEnable(true);

        // Uses the bar height minus the status bar. If that is under 1 px, the bar is measured
        // unconstrained instead.
        navBarHeight = navBar.getNavationBarHeight() - NavgationbarView.getStatusBarHeight(navBar.getContext());
        if (navBarHeight < 1) {
            navBar.measure(0, 0);
            navBarHeight = navBar.getMeasuredHeight();
        }

        // attachTo's header uses this height, so the header lacks it if attachTo runs first.
        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
    }

    /**
     * Adds a placeholder header to the list and hooks its scroll and touch events.
     */
    public void attachTo(Context context, final ListView listView, final AbsListView.OnScrollListener listener, View pinnedView) {

        int pinnedViewMeasuredHeight = 0;
        if (pinnedView != null) {
            pinnedViews.add(new WeakReference<>(pinnedView));

            pinnedView.measure(0, 0);
            pinnedViewMeasuredHeight = pinnedView.getMeasuredHeight();

        }

        // The blank header reserves room for the pinned view and the content view, so the first
        // rows start below them.
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (pinnedViewMeasuredHeight + contentHeight)));

        listView.addHeaderView(header);

        // This replaces the list's scroll listener, so the caller's own listener is passed in and
        // every event is forwarded to it.
        listView.setOnScrollListener(new OnListViewScrollerListener(listView) {
            @Override
            protected void onScrollY(float scrollY) {
                moveByOffset(scrollY);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);

                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }

                // When scrolling stops with the list at its very top and more than three children
                // present, the bars are brought back.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listView != null && listView.getChildCount() > 3) {
                        if (isTopVisible(listView.getChildAt(0), listView.getFirstVisiblePosition())) {
                            resetAndSettle();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        // touch up, cancel, down
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down, up and cancel events at the very top also restore the bars. Returning
                // false leaves the touch for the list to handle.
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_DOWN)) {

                    if (isTopVisible(listView.getChildAt(0), listView.getFirstVisiblePosition())) {
                        resetAndSettle();
                    }
                }

                return false;
            }
        });
    }

    /**
     * Because the counter is cleared, the first settle step only moves it to -1, and the views
     * start moving from the second step.
     */
    public void resetAndSettle() {
        offsetCount = 0;
        settle(20);
    }

    private void settle(final int remaining) {
        // Runs at most 20 steps, 2 ms apart, each a 40 px show delta, and stops early once state
        // is SHOW. contentView must be bound to post the steps.
        if (remaining > 0 && state != State.SHOW) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveByOffset(-40);

                    settle(remaining - 1);
                }
            }, 2);
        }
    }

    /**
     * When the bars are not fully shown and the list is scrolled less than the nav bar plus pinned
     * view height, the list smoothly scrolls by the difference. Example: 150 px needed with an
     * offset of 50 scrolls by 100, starting after 100 ms and lasting 200 ms.
     */
    public void keepVisible(final ListView listView, View pinnedView) {
        if (listView != null) {
            int firstVisibleItemPosition = listView.getFirstVisiblePosition();

            int offset = computeItemOffset(listView.getChildAt(0), firstVisibleItemPosition);

            if (state != State.SHOW) {
                float validHeight = 0;

                validHeight = navBarHeight;

                if (pinnedView != null) {
                    pinnedView.measure(0, 0);
                    validHeight += pinnedView.getMeasuredHeight();
                }

                if (offset < validHeight) {
                    final int scrollBy = (int) (validHeight - offset);
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollBy(scrollBy, 200);
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * True only for position 0 with its top edge at 0; also returns true when there is no child.
     */
    boolean isTopVisible(View firstVisibleChild, int firstVisibleItemPosition) {
        if (firstVisibleChild != null) {
            int offset = -firstVisibleChild.getTop() + firstVisibleItemPosition * firstVisibleChild.getHeight();

            return offset == 0 && firstVisibleItemPosition == 0;
        }

        return true;
    }

    /**
     * Estimates the scroll distance by assuming every row above has the first child's height.
     * Example: position 3, height 100 and top -20 give 320.
     */
    private int computeItemOffset(View firstVisibleChild, int firstVisibleItemPosition) {
        if (firstVisibleChild != null) {
            int offset = -firstVisibleChild.getTop() + firstVisibleItemPosition * firstVisibleChild.getHeight();
            return offset;
        }
        return 0;
    }
}
