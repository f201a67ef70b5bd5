/*
 * Shows a horizontal row of hot-topic labels from the publish configuration, with a trailing
 * "more" entry. Tapping an entry that carries jump info opens the topic home page for a result.
 * Any other entry inserts its name into the text before the current selection through the
 * fragment. show and hide toggle the row and its divider, and they do nothing until bindHotTopics
 * has found the row.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.publish.BaseQwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishPresenter;
import com.taobao.trip.discovery.qwitter.publish.adapter.LabelListAdapter;
import com.taobao.trip.discovery.qwitter.publish.interfaces.RecyclerClick;

import java.util.List;

/**
 * 发布页标签
 */

public class PublishLabelPlugin {
    private View rootView;

    private View dividerLine;

    private BaseQwitterPublishFragment fragment;

    public QwitterPublishPresenter presenter;

    /**
     * Stays null until bindHotTopics gets past its early return; show and hide test it before
     * touching any view.
     */
    View labelListLayout;

    public PublishLabelPlugin(View rootView, QwitterPublishPresenter presenter) {
        this.rootView = rootView;
        this.presenter = presenter;
        if (presenter != null && presenter.getFragment() != null) {
            this.fragment = presenter.getFragment();
        }
    }

    public void bindHotTopics(DiscoveryPublishConfigBean configBean) {
        // configBean must be non-null. An empty or null topic list returns before any view is
        // found, so show and hide stay inert.
        if (rootView == null || CollectionUtils.isEmpty(configBean.getHotTopicList())) {
            return;
        }
        dividerLine = rootView.findViewById(R.id.discovery_publish_label_line);
        labelListLayout = rootView.findViewById(R.id.label_list_layout);
        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.label_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data and is filled by updateData at the end of this method.
        LabelListAdapter adapter = new LabelListAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setmRecyclerClick(new RecyclerClick() {
            @Override
            public void onClick(int itemPosition) {
                // itemPosition indexes the adapter's data; a null entry at that position is
                // ignored.
                DiscoveryPublishConfigBean.HotTopicListBean bean = adapter.getItemData(itemPosition);
                if (bean != null) {
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "ClickLabel", null, "ClickLabel", String.valueOf(itemPosition));
                    // Entries with jump info, such as the appended "more" entry when the config
                    // supplies one, open the topic list instead of inserting text.
                    if (bean.jumpInfo != null) {
                        TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "Topic", null, "6816531", "0");
                        //跳转话题列表
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("choose_topic", true);
                        bundle.putString("topic", "选择话题");
                        // Friend mode sends a different category id to the topic page than normal
                        // posts.
                        if (fragment.mIsForFriend) {
                            bundle.putString("category_id", "55");
                        } else {
                            bundle.putString("category_id", "54");
                        }
                        // The chosen topic comes back to the fragment under REQUEST_TOPIC.
                        fragment.openPageForResult(true,"community_topic_home", bundle, null, BaseQwitterPublishFragment.REQUEST_TOPIC);
                    } else {
                        //插入标签
                        fragment.insertBeforeSelection(bean.getName());
                    }
                }
            }
        });
        List<DiscoveryPublishConfigBean.HotTopicListBean> dataList = configBean.getHotTopicList();
        // The "more" entry shows an arrow and takes the config's topic jump info, so tapping it
        // follows the jump branch whenever that info is non-null.
        DiscoveryPublishConfigBean.HotTopicListBean moreBean = new DiscoveryPublishConfigBean.HotTopicListBean();
        moreBean.setName("更多");
        moreBean.showArrow = true;
        moreBean.jumpInfo = configBean.getTopicJumpInfo();
        // Appends the entry to the list returned by getHotTopicList; the adapter is then filled
        // from getHotTopicList.
        dataList.add(moreBean);
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        adapter.updateData(configBean.getHotTopicList());

        // The divider is shown only once the row has data.
        dividerLine.setVisibility(View.VISIBLE);
    }

    public void show(){
        if(labelListLayout != null){
            labelListLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            // Raises the row above its siblings in drawing order.
            labelListLayout.bringToFront();
        }
    }
    public void hide(){
        // Acts only when the row is not already GONE, so repeated calls change nothing.
        if(labelListLayout != null && labelListLayout.getVisibility() != View.GONE){
            labelListLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }
}
