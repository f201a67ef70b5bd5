/*
 * Fills the tips area of the publish screen from a list of configured tips, and later gathers what
 * the user typed into it. bindTips finds the PluginTipsView under rootView and hands it the tip
 * beans. It restores any contents set earlier through setTipContents, shows up to four tip titles
 * and opens the editor on the first tip. collectTips reads the view's per-index content map back
 * into post tip beans, so setTipContents has to run before bindTips for saved contents to come
 * back.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPostNoteTipsBean;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishPresenter;
import com.taobao.trip.discovery.qwitter.publish.widget.PluginTipsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishTipsPlugin{
    private View rootView;
    private PluginTipsView tipsView;
    public QwitterPublishPresenter presenter;
    private List<DiscoveryPublishConfigBean.TipsBean>tipsBeans;
    private List<String>tipContents;
    public PublishTipsPlugin(View rootView,
                             QwitterPublishPresenter presenter){
        this.rootView=rootView;
        this.presenter=presenter;
    }
    /**
     * An empty or null list returns at once and leaves tipsView and tipsBeans unset, so show and
     * hide do nothing and collectTips returns null.
     */
    public void bindTips(List<DiscoveryPublishConfigBean.TipsBean> tipList) {
        if (CollectionUtils.isEmpty(tipList)) {
            return;
        }
        tipsBeans=tipList;
        tipsView=(PluginTipsView) rootView.findViewById(R.id.tips);
        tipsView.setActivity(presenter.getFragment().getActivity());
        tipsView.setTipsBeanList(tipsBeans);

        // Contents set before this call are pushed into the view and shown; with none, the view
        // only sets up its titles.
        if(tipContents!=null){
            tipsView.setTipContentList(tipContents);
            tipsView.setTipsContent();
        }else {
            tipsView.initTipTitle();
        }

        tipsView.setVisibility(View.VISIBLE);
        // Focusing a tip editor asks the presenter to scroll the page to the tips area.
        tipsView.setOnTipsEditStateChangeListener(new PluginTipsView.OnTipsEditStateChangeListener() {
            @Override
            public void onTipsEditFocused() {
                presenter.scrollToTips();
            }
        });
        List<TextView>tipsTiTleViewList=tipsView.getAllViews();
        // Exactly four title views are filled. With two tips, views 0 and 1 get titles and views 2
        // and 3 turn INVISIBLE, which keeps their space. A null tip leaves its view as it was.
        for (int i = 0; i < 4; i++) {
            TextView tipTitle=tipsTiTleViewList.get(i);
            if (i < tipList.size()) {
                DiscoveryPublishConfigBean.TipsBean tips = tipList.get(i);
                if (tips != null) {
                    tipTitle.setText(tips.getTitle());
                    tipTitle.setVisibility(View.VISIBLE);
                }
            }else{
                tipTitle.setVisibility(View.INVISIBLE);
            }
        }
        if(CollectionUtils.isNotEmpty(tipList)){
            DiscoveryPublishConfigBean.TipsBean tipsBean=tipList.get(0);
            // The editor starts on the first tip, with that tip's hint and the first saved
            // content, or null when none was set.
            tipsView.initEditView(CollectionUtils.isNotEmpty(tipContents)?tipContents.get(0):null,tipsBean.getHint());
        }
    }

    public View getTipsView() {
        return tipsView;
    }

    public void show(){
        if(tipsView!=null){
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        if(tipsView!=null){
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null if bindTips never got a non-empty list, and an empty list when no tip has
     * content.
     */
    public List<DiscoveryPostNoteTipsBean>collectTips(){
        if (CollectionUtils.isEmpty(tipsBeans)) {
            return null;
        }
        List<DiscoveryPostNoteTipsBean> tipsList = null;
        // Flushes the text still in the editor into the content map before the map is read;
        // without this, the tip being edited would be left out.
        tipsView.saveCurrentContent();
        tipsList = new ArrayList<>();
        Map<Integer, String> tipsMap = tipsView.getmTipContentMap();
        if (tipsMap == null || tipsMap.size() == 0) {
            return tipsList;
        }
        DiscoveryPostNoteTipsBean temp;
        // Map keys are tip positions. Empty tips are skipped but the rest keep their index: with
        // three tips and contents {0:"a", 2:"c"}, the result holds two beans with index 0 and 2,
        // each with that tip's id and title.
        for (int i = 0; i < tipsBeans.size(); i++) {
            temp = new DiscoveryPostNoteTipsBean();
            if(TextUtils.isEmpty(tipsMap.get(i))){continue;}
            temp.description = tipsMap.get(i);
            temp.index = i;
            temp.key = tipsBeans.get(i).getId();
            temp.title = tipsBeans.get(i).getTitle();
            tipsList.add(temp);
        }
        return tipsList;
    }

    /**
     * Only stored here; it takes effect at the next bindTips.
     */
    public void setTipContents(List<String> tipContents) {
        this.tipContents = tipContents;
    }
}
