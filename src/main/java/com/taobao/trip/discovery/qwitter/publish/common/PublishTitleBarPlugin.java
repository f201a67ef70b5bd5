/*
 * Builds the publish screen's navigation bar: a white background, a cancel text button on the
 * left, a send text button on the right and an optional page title. The owning fragment is taken
 * from the presenter once, in the constructor, and initTitleBar does nothing without it or without
 * rootView. Both buttons log a click and then hand off to the fragment: cancel to checkCanCancel,
 * send to a content check followed by doSend. initTitleBar also gives the word-count TextView from
 * rootView to the fragment's mCount field.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.navbar.base.ComponentFactory;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.publish.BaseQwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishPresenter;

import java.util.HashMap;
import java.util.Map;

public class PublishTitleBarPlugin {
    public NavgationbarView navigationBar;
    private View rootView;
    public QwitterPublishPresenter presenter;
    private BaseQwitterPublishFragment fragment;
    /**
     * fragment stays null when presenter or its fragment is null, and that makes initTitleBar a
     * no-op later.
     */
    public PublishTitleBarPlugin(View rootView, QwitterPublishPresenter presenter){
        this.rootView=rootView;
        this.presenter=presenter;
        if(presenter!=null&&presenter.getFragment()!=null){
            fragment = presenter.getFragment();
        }
    }
    public void initTitleBar() {
        if (rootView != null && fragment != null) {
            navigationBar = (NavgationbarView) rootView.findViewById(R.id.discovery_publish_navigationbar);
            navigationBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
            // The fragment's mCount is filled here, so it stays unset until initTitleBar has run
            // with a fragment.
            fragment.mCount = (TextView) rootView.findViewById(R.id.discovery_publish_wc);
            ZenvelixTextComponent leftComponent = ComponentFactory.createTextComponent(rootView.getContext());
            leftComponent.setText(fragment.getString(R.string.discovery_publish_cancel));
            // Colors are ARGB. Cancel uses an opaque dark gray, and send below uses the same gray
            // at alpha 0x7F, about half opacity.
            leftComponent.setDefaultColor(0xFF3D3D3D);
            leftComponent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(view, "Cancel", null, "6823462", "0");
                    fragment.checkCanCancel();
                }
            });
            navigationBar.setLeftComponent(leftComponent);

            ZenvelixTextComponent rightComponent = ComponentFactory.createTextComponent(rootView.getContext());
            rightComponent.setText(fragment.getString(R.string.discovery_publish_send));
            rightComponent.setDefaultColor(0x7F3D3D3D);
            rightComponent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Map<String,String>trackMap=new HashMap<>(3);
                    if (!TextUtils.isEmpty(fragment.getMainContent())){
                        trackMap.put("Words", String.valueOf(fragment.getMainContent().length()));
                    }
                    if (fragment.mediaInfos!=null){
                        trackMap.put("Images", String.valueOf(fragment.mediaInfos.size()));
                    }
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(view, "Publish", null, "6817038", "0");
                    // A friend post is gated only by isFriendInfoOk. For other posts,
                    // checkTitleAndTip runs only when text, media list and video path are all
                    // empty; a post with any of them goes straight to doSend.
                    if (fragment.mIsForFriend){
                        if(!fragment.isFriendInfoOk()){
                            return;
                        }
                    }else{
                        if (StringUtils.isBlank(fragment.getMainContent()) && fragment.mediaInfos.size() <= 0 && StringUtils.isBlank(fragment.mVideoPath)){
                            if(!fragment.checkTitleAndTip()) {
                                return;
                            }
                        }
                    }

                    fragment.doSend();
                }
            });

            navigationBar.setRightComponent(rightComponent);
            // The title is set only for a non-empty mPageTitle; otherwise the bar keeps the title
            // it already had.
            if (!TextUtils.isEmpty(fragment.mPageTitle)) {
                navigationBar.setTitle(fragment.mPageTitle);
            }
        }
    }
}
