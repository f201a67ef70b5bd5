/*
 * Declares the callbacks a publish fragment exposes for scrolling, refreshing its bottom bar and
 * inserting tags.
 */
package com.taobao.trip.discovery.qwitter.publish;

public interface IQwitterPublishFragment {

    BaseQwitterPublishFragment getSelf();

    /**
     * 跳转指定Tag标题
     *
     * @param position
     */
    void scroll2TipSection(int position);

    /**
     * 更新BottomBar
     */
    void updateBottomBar();


    void insertBeforeSelection(String tag);

}
