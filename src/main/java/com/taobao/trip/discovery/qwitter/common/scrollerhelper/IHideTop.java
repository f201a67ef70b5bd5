/*
 * Lets a holder receive and return a TopBarFollowScrollerHelper.
 */
package com.taobao.trip.discovery.qwitter.common.scrollerhelper;

public interface IHideTop {
    void setScrollerHelper(TopBarFollowScrollerHelper scrollerHelper);

    void checkListNeedCorrect();

    TopBarFollowScrollerHelper getScrollerHelper();
}
