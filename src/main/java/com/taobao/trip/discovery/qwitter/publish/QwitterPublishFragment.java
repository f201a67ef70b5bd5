/*
 * Builds the post-publishing screen from separate plugins: title bar, location, text and title
 * editor, photos, travel-companion fields, topic labels and, outside companion mode, tips.
 * Arguments can restore a cached draft, and the companion mode decides which plugins exist and how
 * publish readiness is judged. initViews creates the plugins, and initCache then writes the draft
 * into them. Server config arriving later fills hints, tips and hot topics. Before publishing, the
 * bind methods copy plugin state into a PublishPostBean, and doPublish sends the prepared
 * parameters as a message whose callback shows the outcome. Layout-bottom changes drive label
 * visibility and the tips scroll margin.
 */
package com.taobao.trip.discovery.qwitter.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPostNoteTipsBean;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.publish.common.PublishEditPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishFriendPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishLabelPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishPhotoPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishPoiSelectionPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishTipsPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishTitleBarPlugin;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.publish.module.PhotoModelExt;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to layout changes of its own root view, registered in onCreateView.
 */
public class QwitterPublishFragment extends BaseQwitterPublishFragment  implements View.OnLayoutChangeListener {
    public PublishEditPlugin mPublishEditPlugin;
    public PublishTipsPlugin mPublishTipsPlugin;
    public PublishLabelPlugin mPublishLabelPlugin;
    private LinearLayout mContentLinearLayout;
    private static final String TAG = QwitterPublishFragment.class.getSimpleName();
    private ScrollView mRootScrollView;
    /**
     * Bottom edge from the latest onLayoutChange; resizeBottomMargin uses it to size the space
     * below the tips view.
     */
    private int mCurrentBottom;
    /**
     * Last focus state reported by the editor cell; onLayoutChange uses it to decide whether a
     * shrinking layout should bring the label plugin back.
     */
    private boolean isShowLabelView;
    /**
     * Tips JSON from a restored draft, kept until config tips arrive so fillTips can match entries
     * to them by index.
     */
    private String cachedTipsJson;

    @Override
    void setUniqueParam(Bundle Arguments) {
        isSyncPublish = false;
        onlyPop = Arguments.getBoolean("onlyPop");
        if (Arguments.containsKey("backUrl")) {
            backUrl = Arguments.getString("backUrl");

        }
        boolean isRetry = Arguments.getBoolean("retry", false);
        if(isRetry && Arguments.containsKey("bean")) {
            // The parsed draft is consumed later by initCache. A draft with a non-empty departure
            // switches on companion mode, which initViews and checkCanPublish read.
            mCacheBean = JSON.parseObject(Arguments.getString("bean"), PublishPostBean.class);
            if(!TextUtils.isEmpty(mCacheBean.getDeparture())) {
                mIsForFriend = true;
            }
        }
    }

    @Override
    void onRecieveData(DiscoveryPublishConfigBean configBean) {
        // A null config changes nothing, so existing hints and tips stay as they are.
        if(configBean != null) {
            TLog.d(TAG, "configBean : " + configBean.toString());
            if(mPublishEditPlugin!=null&&mPublishEditPlugin.titleEditView!=null) {
                mPublishEditPlugin.titleEditView.setDiscoveryHints(configBean.getTitleBigHint(),configBean.getTitleHint());
            }
            // A non-empty keyWord replaces whatever the editor holds, including text restored from
            // a draft.
            if (!TextUtils.isEmpty(keyWord)&&mPublishEditPlugin!=null) {
                mPublishEditPlugin.editText.setText(keyWord);
            }
            if(mPublishTipsPlugin != null) {
                if(configBean.getTips() != null) {
                    // Draft tip contents are handed to the tips plugin before the config tips are
                    // bound and shown. A config without tips hides the section instead.
                    fillTips(cachedTipsJson, configBean.getTips());
                    mPublishTipsPlugin.bindTips(configBean.getTips());
                    mPublishTipsPlugin.show();
                } else {
                    mPublishTipsPlugin.hide();
                }
            }
            if(mPublishPhotoPlugin != null) {
                if(configBean.imageText!=null) {
                    mPublishPhotoPlugin.setImageHint(configBean.imageText);
                }
            }
            if(mPublishLabelPlugin != null) {
                mPublishLabelPlugin.bindHotTopics(configBean);
            }

            // The hint is stored even when empty, but it is applied to the editor only when
            // non-empty.
            mHintText = configBean.getHintText();
            if(!TextUtils.isEmpty(mHintText)&&mPublishEditPlugin!=null) {
                mPublishEditPlugin.editText.setHint(mHintText);
            }
        }
    }

    @Override
    void onRequestFail() {
    }

    @Override
    void bindTipsInfo(PublishPostBean postBean) {
        // Collected tips are serialized to JSON only when at least one exists, so an empty
        // collection leaves postBean.tips untouched.
        if((mPublishTipsPlugin != null) && CollectionUtils.isNotEmpty(mPublishTipsPlugin.collectTips())) {
            postBean.tips = JSONObject.toJSONString(mPublishTipsPlugin.collectTips());
        }

        // Any non-null title is copied, including an empty string.
        if(mPublishEditPlugin.getTitleText() != null) {
            postBean.title = mPublishEditPlugin.getTitleText();
        }
    }

    @Override
    public boolean checkTitleAndTip() {
        // True when a title is present or at least one tip is collected. In companion mode there
        // is no tips plugin, so only the title counts.
        return (!TextUtils.isEmpty(mPublishEditPlugin.getTitleText()))
                || (mPublishTipsPlugin != null && CollectionUtils.isNotEmpty(mPublishTipsPlugin.collectTips()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        try {
            // If inflation throws, the failure is only logged and a null root is returned.
            root = inflater.inflate(R.layout.discovery_publish_fragment, container, false);
            // The root's layout changes feed onLayoutChange, which tracks the bottom edge and
            // toggles the label plugin.
            root.addOnLayoutChangeListener(this);
        } catch (Exception e) {
            TLog.d(TAG, "discovery publish onCreateView fail");
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The plugins are assigned before super.onViewCreated runs.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters: initCache writes into the edit, location, photo and friend plugins, and
     * checkCanPublish reads the title bar and editor. Both calls therefore come after every plugin
     * is built.
     */
    private void initViews(View view) {
        mPublishTitleBarPlugin = new PublishTitleBarPlugin(view, mQwitterPublishPresenter);
        mPublishTitleBarPlugin.initTitleBar();

        mPublishPoiSelectionPlugin = new PublishPoiSelectionPlugin(view, mQwitterPublishPresenter);
        mPublishPoiSelectionPlugin.initLocationView();

        mPublishEditPlugin = new PublishEditPlugin(view, mQwitterPublishPresenter);
        mPublishEditPlugin.initViews(mIsForFriend);
        
        // Focus on the editor cell shows the topic labels and loss of focus hides them. The state
        // is remembered for onLayoutChange.
        mPublishEditPlugin.setEditCellStateListener(new PublishEditPlugin.EditCellStateListener() {

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (mPublishLabelPlugin != null) {
                	isShowLabelView = hasFocus;
                    if (hasFocus) {
                        mPublishLabelPlugin.show();
                     } else {
                        mPublishLabelPlugin.hide();

                    }
                }
            }
        });
        
        mPublishPhotoPlugin = new PublishPhotoPlugin(view, mQwitterPublishPresenter);
        mPublishPhotoPlugin.initImageSelector();

        mPublishFriendPlugin = new PublishFriendPlugin(view, mQwitterPublishPresenter);
        mPublishFriendPlugin.initViews();

        // Created after the focus listener is attached; the listener null-checks it for events
        // that arrive earlier.
        mPublishLabelPlugin = new PublishLabelPlugin(view, mQwitterPublishPresenter);

        // Companion mode gets no tips plugin, so every tips-related path below checks for null.
        if(!mIsForFriend) {
            mPublishTipsPlugin = new PublishTipsPlugin(view, mQwitterPublishPresenter);
        }
        initCache();
        checkCanPublish();
        mRootScrollView = (ScrollView)view.findViewById(R.id.discovery_publish_content);
        mContentLinearLayout = (LinearLayout) view.findViewById(R.id.discovery_publish_content_linearlayout);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        try {
            // Photo, preview and video results all go to the photo plugin. A map result is used
            // only with H5_RESULT, and a topic result only with RESULT_OK.
            if (requestCode == REQUEST_PHOTO ||
                    requestCode == REQUEST_PREVIEW ||
                    requestCode == REQUEST_VIDEO ) {
                mPublishPhotoPlugin.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_MAP && resultCode == H5_RESULT) {
                mPublishPoiSelectionPlugin.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_TOPIC && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String topic = data.getStringExtra("topic_name");
                    if (!StringUtils.isBlank(topic)) {
                        // A non-blank topic is inserted at the cursor, wrapped in # marks by
                        // insertBeforeSelection.
                        insertBeforeSelection(topic);
                    }

                }
            } else if ((requestCode == REQUEST_ADD_FROM ||
                    requestCode == REQUEST_ADD_TIME ||
                    requestCode == REQUEST_ADD_TO)
                    && mPublishFriendPlugin != null) {
                mPublishFriendPlugin.onActivityResult(requestCode, resultCode, data);
            }

        }catch (Exception e){
            TLog.e(TAG,e);
        }

    }



    @Override
    public String getMainContent() {
        // Returns the editor text, or "" when the editor view is absent.
        return mPublishEditPlugin.editText == null ? "" : mPublishEditPlugin.editText.getText().toString();
    }

    @Override
    protected void bindFriendInfo(PublishPostBean postBean) {
        // Companion fields are copied only in companion mode. Destinations are copied into a fresh
        // list before being set on the bean.
        if(mIsForFriend && (mPublishFriendPlugin != null)) {
            postBean.setDeparture(mPublishFriendPlugin.departureText.getText().toString());
            ArrayList<String> destList = new ArrayList<>();
            destList.addAll(mPublishFriendPlugin.destinationCityView.getCityDatas());
            postBean.setDestination(destList);
            postBean.setDepartureTime(mPublishFriendPlugin.dateText.getText().toString());
        }

        // The post type is set in every mode.
        postBean.setType(mPostType);
    }

    @Override
    protected void afterPublish() {
        popToBack();
    }

    @Override
    public void onDestroy() {
        if (mPublishFriendPlugin != null && mPublishFriendPlugin.destinationCityView != null) {
            mPublishFriendPlugin.destinationCityView.clearOnRemoveLis();
        }
        // Detaches this fragment as the editor's text watcher before the base teardown.
        mPublishEditPlugin.editText.removeTextChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void doPublish() {
        // Shows a "publishing" toast, then sends mPublishParam to the publish service. The result
        // is reported through PublishFusionCallBack.
        android.widget.Toast.makeText(mAct, R.string.discovery_publishing, android.widget.Toast.LENGTH_SHORT).show();
        FusionMessage message = new FusionMessage("SquarePublishService", "publishActor");
        message.setParams(mPublishParam);
        message.setFusionCallBack(new PublishFusionCallBack());

        // The start of a post is tracked together with the companion flag.
        mPostMonitorUtils.trackStartPost(mIsForFriend);
        DiscoveryUtils.sendFusionMessage(mAct, message, true);
    }

    @Override
    void processParam(PublishPostBean postBean) {

    }

    @Override
    public void checkCanPublish() {
        if(mIsForFriend) {
            if (!mPublishFriendPlugin.isReadyToPublish()) {
                ((ZenvelixTextComponent)mPublishTitleBarPlugin.navigationBar.getComponent(NavgationbarView.ComponentType.RIGHT)).setDefaultColor(0x7F3D3D3D);
            } else {
                ((ZenvelixTextComponent)mPublishTitleBarPlugin.navigationBar.getComponent(NavgationbarView.ComponentType.RIGHT)).setDefaultColor(0xFF3D3D3D);
            }
        } else {
            if((StringUtils.isBlank(mPublishEditPlugin.editText.getText().toString()))&&(mediaInfos == null || mediaInfos.size() <= 0) && StringUtils.isBlank(mVideoPath)) {
                ((ZenvelixTextComponent)mPublishTitleBarPlugin.navigationBar.getComponent(NavgationbarView.ComponentType.RIGHT)).setDefaultColor(0x7F3D3D3D);
            } else {
                ((ZenvelixTextComponent)mPublishTitleBarPlugin.navigationBar.getComponent(NavgationbarView.ComponentType.RIGHT)).setDefaultColor(0xFF3D3D3D);
            }
        }

    }

    @Override
    public void onClick(View v) {
    }


    @Override

    boolean isVideoEqImg() {
        // Always true for this screen.
        return true;
    }

    @Override
    public boolean isFriendInfoOk() {
        return mPublishFriendPlugin.isReadyToPublish();
    }

    @Override
    EditText getContentEditText() {
        return  mPublishEditPlugin.editText;
    }

    @Override
    protected void bindLocationInfo(PublishPostBean postBean) {
        // Location fields go on the bean only while the location is shown. When it is hidden, the
        // stored POI strings are cleared so stale values are not reused. A blank city falls back
        // to the location view's city either way.
        if (mPublishPoiSelectionPlugin != null) {
            if(mPublishPoiSelectionPlugin.locationView.isShowLoc()) {
                postBean.setLatitude(mLat);
                postBean.setLongitude(mLon);
                postBean.setAddress(mDetailAddress);
                postBean.setLocationInfo(mLocationInfo);
            } else {
                mLocationInfo = "";
                mPoiName = "";
                mPoiCityName = "";
                mDetailAddress = "";
            }
            if (StringUtils.isBlank(mCity)) {
                mCity = mPublishPoiSelectionPlugin.locationView.getCity();
            }
        }
    }

    //region 草稿相关
    private void initCache() {
        if(mCacheBean != null) {
            // Draft values are copied into the shared fields the bind methods later read. Tips are
            // only stashed here, because their config arrives later.
            cachedTipsJson = mCacheBean.tips;
            fillTitle(mCacheBean.title);
            mCacheName = mCacheBean.getCacheName();
            mDetailAddress = mCacheBean.getAddress();
            mPoiName = mCacheBean.getPoiName();
            mPoiCityName = mCacheBean.getPoiCityName();
            mLocationInfo = mCacheBean.getLocationInfo();
            mTags = mCacheBean.getTagList();
            // A draft without media keeps the current mediaInfos instead of replacing it with
            // null.
            if (mCacheBean.getMediaInfos() != null) {
            	mediaInfos = mCacheBean.getMediaInfos();
            }
            mCity = mCacheBean.getCityName();
            mPublishEditPlugin.editText.setText(mCacheBean.getContent());

            // The cursor is placed at the end of the restored content.
            mPublishEditPlugin.editText.setSelection(mPublishEditPlugin.editText.length());
            // A draft with a POI city turns the location display back on, shown as "city·poi".
            if(!StringUtils.isBlank(mPoiCityName)) {
                if (mPublishPoiSelectionPlugin != null) {
                    mPublishPoiSelectionPlugin.locationView.setShowLoc(true);
                    mPublishPoiSelectionPlugin.locationView.refreshState(mPoiCityName + "·" + mPoiName, true);
                }
            } 

            // Restored images take precedence over a video; the video branch runs only when there
            // are no media items. Null entries are skipped when rebuilding the photo grid.
            if(mediaInfos != null && mediaInfos.size() > 0 && mPublishPhotoPlugin.imageSelector.mAdapter != null) {
                mPublishPhotoPlugin.imageSelector.mAdapter.clear();
                for(int i = 0; i < mediaInfos.size(); i++) {
                    if(mediaInfos.get(i) != null) {
                        PhotoModelExt photoModelExt = new PhotoModelExt(mediaInfos.get(i).getUrl());
                        photoModelExt.mediaItemInfo = mediaInfos.get(i);
                        mPublishPhotoPlugin.imageSelector.mAdapter.addItem(photoModelExt);
                    }
                }
                mPublishPhotoPlugin.imageSelector.updatePhotoGrid();
            } else if (!StringUtils.isBlank(mCacheBean.getVideoUrl()) && mPublishPhotoPlugin.imageSelector != null) {
            	videoInfo = mCacheBean.getVideoInfo();
            	serverVideoThub = mCacheBean.getServerVideoThub();
            	mVideoPath = mCacheBean.getVideoUrl();
            	mVideoCoverPath = mCacheBean.getLocalvideoThub();
                mPublishPhotoPlugin.imageSelector.mAdapter.clear();
                PhotoModelExt photoModelExt = new PhotoModelExt(mVideoCoverPath);
                mPublishPhotoPlugin.imageSelector.mAdapter.addItem(photoModelExt);
                mPublishPhotoPlugin.imageSelector.updatePhotoGrid();
            }
            //往哪儿飞
            if(mIsForFriend) {
                // Departure, date and any destinations are written back into the companion fields.
                mPublishFriendPlugin.departureText.setText(mCacheBean.getDeparture());
                mPublishFriendPlugin.dateText.setText(mCacheBean.getDepartureTime());
                if(mCacheBean.getDestination() != null) {
                    mPublishFriendPlugin.destinationCityView.addAllData(mCacheBean.getDestination());
                }
            }

        }
    }

    private void fillTitle(String title) {
        if(mPublishEditPlugin != null) {
            mPublishEditPlugin.setTitleText(title);
        }
    }

    /**
     * Builds one content string per config tip, matched by the cached entry's index. For example,
     * 3 config tips and a cache of [{index 2, description "x"}] give ["", "", "x"]. When two
     * entries share an index, the later one wins. A null, empty or unparseable cache sets nothing.
     */
    private void fillTips(String cachedTipsJson, List<DiscoveryPublishConfigBean.TipsBean> configTips) {
        List<DiscoveryPostNoteTipsBean> cachetipsSignCollection = null;
        try {
            cachetipsSignCollection = cachedTipsJson == null ? null : JSONArray.parseArray(cachedTipsJson, DiscoveryPostNoteTipsBean.class);
        } catch (Exception e) {
            TLog.e(TAG, e.getStackTrace().toString());
        }

        if(mPublishTipsPlugin != null) {
            if (CollectionUtils.isNotEmpty(cachetipsSignCollection)) {
                List<String> tipsContents = new ArrayList<>();
                for(int i = 0; i < configTips.size(); i++) {
                    String tipContent = "";
                    for(int j = 0; j < cachetipsSignCollection.size(); j++) {
                        if(cachetipsSignCollection.get(j) != null && cachetipsSignCollection.get(j).index == i) {
                            tipContent = cachetipsSignCollection.get(j).description;
                        }
                    }
                    tipsContents.add(tipContent);
                }
                mPublishTipsPlugin.setTipContents(tipsContents);
            }
        }
    }
    //endregion

    @Override
    public void insertBeforeSelection(String insert){
        // Inserts at the cursor, wrapping the text as #text# unless it already starts with "#".
        // For example, with text "ab", the cursor at 1 and insert "t", the result is "a#t#b" and
        // the cursor moves to 4. Null editors and empty inserts are ignored.
        if (mPublishEditPlugin.editText == null || TextUtils.isEmpty(insert)) {
            return;
        }
        int selectionStart = mPublishEditPlugin.editText.getSelectionStart();

        StringBuilder stringBuilder = new StringBuilder(mPublishEditPlugin.editText.getText().toString());
        if (!insert.startsWith("#")) {
            insert = "#" + insert + "#";
        }
        stringBuilder.insert(selectionStart, insert);
        mPublishEditPlugin.editText.setText(stringBuilder);
        mPublishEditPlugin.editText.setSelection(selectionStart + insert.length());
    }

    @Override
    public void scroll2TipSection(int section) {
        // Section 17 scrolls to the tips view after enlarging its bottom margin, and 16 scrolls to
        // the editor divider. Any other value is ignored.
        if(section == 17) {
            if((mRootScrollView != null) && (mPublishTipsPlugin != null)) {
                resizeBottomMargin();
                doScrool((int) mPublishTipsPlugin.getTipsView().getY());
            }
        } else if (section == 16){
            if((mRootScrollView != null) && (mPublishEditPlugin != null)) {
                doScrool(mPublishEditPlugin.getDividerY());

            }
        }


    }

    /**
     * The scroll is posted 200 ms later on the view's handler. With no handler, meaning the view
     * is not attached, nothing happens.
     */
    private void doScrool(final int y) {
        if (mRootScrollView.getHandler()!=null){
            mRootScrollView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if((mRootScrollView != null) && (mPublishTipsPlugin != null)) {
                        mRootScrollView.smoothScrollTo(0, y);
                    }
                }
            } , 200);
        }
    }

    /**
     * 为导购区域设置底部间距，使其能滚动到顶部。
     */
    private void resizeBottomMargin(){
        // The margin equals the root bottom minus the tips height; for example, 1800 − 600 gives
        // 1200. The layout params are replaced by fresh MATCH_PARENT/WRAP_CONTENT ones, so any
        // other margins on the tips view are dropped.
        if (mPublishTipsPlugin.getTipsView()!=null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = mCurrentBottom - mPublishTipsPlugin.getTipsView().getHeight();
            mPublishTipsPlugin.getTipsView().setLayoutParams(lp);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TLog.d(TAG, " bottom ： " + bottom + " oldBottom ： " + oldBottom);
        mCurrentBottom = bottom;
        if (mPublishLabelPlugin != null) {
            if(oldBottom < bottom) {
                mPublishLabelPlugin.hide();
            } else if(oldBottom > bottom && (bottom != 0) && isShowLabelView) {
                mPublishLabelPlugin.show();
            }
        }

    }

    /**
     * Only onFinish adds behaviour; the other callbacks just delegate to the base class.
     */
    public static class PublishFusionCallBack extends FusionCallBack {
        @Override
        public void onCancel() {
            super.onCancel();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            // A response of "1" shows nothing. "0", or none (a failure without a server
            // message), shows a generic failure toast. Any other response is shown as the toast
            // text itself.
            if (!"1".equals(message.getResponseData())) {
                if (message.getResponseData() == null || "0".equals(message.getResponseData())) {
                    android.widget.Toast.makeText(StaticContext.application(), "发布失败", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    android.widget.Toast.makeText(StaticContext.application(), (String)message.getResponseData(), android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
        }
    }

}
