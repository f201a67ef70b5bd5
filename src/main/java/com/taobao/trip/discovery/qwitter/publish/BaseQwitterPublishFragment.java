/*
 * A base fragment for a post-composing page. onCreate reads the launch arguments into fields: tag,
 * title, task, the word and image minimums, friend mode and source. It also creates the monitor
 * and the presenter. onViewCreated then fetches a publish config whose rules overwrite those
 * fields, and hands the config to the subclass through onRecieveData. While the user types,
 * afterTextChanged rebuilds the tags and updates the remaining-character counter and mTooLong.
 * doSend checks length, content and login, builds a PublishPostBean from the fields and the
 * subclass hooks, stores it in mPublishParam, and calls doPublish. Back presses go through
 * checkCanCancel, which asks before dropping any entered content.
 */
package com.taobao.trip.discovery.qwitter.publish;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.android.nav.Nav;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.api.configcenter.TripConfigCenter;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.common.model.VideoInfo;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.home.net.config.DiscoveryPublishConfigNet;
import com.taobao.trip.discovery.qwitter.publish.common.PostMonitorUtils;
import com.taobao.trip.discovery.qwitter.publish.common.PublishFriendPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishPhotoPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishPoiSelectionPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishTitleBarPlugin;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.square.QwitterSquareHomeActivity;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Shared state lives in public fields. Launch arguments and the server config fill the rule fields
 * (minImageCount, minWordCount, keyWord, checkKeyWord, needVideo, mMaxWords). The media, video,
 * tag and location fields are read by doSend when it builds the post.
 */
public abstract class BaseQwitterPublishFragment extends TripBaseFragment implements TextWatcher, View.OnClickListener, IQwitterPublishFragment {
    /**
     * Read once at class load from the config center. It is true only when the configured value is
     * exactly 1; otherwise it is false, including the default of 0.
     */
    public static final boolean isOldRecorder;
    private static final String TAG = BaseQwitterPublishFragment.class.getSimpleName();
    public static final int MAX_SELECT = 9;
    /**
     * Request code passed to login. onLoginSuccess matches it so that doSend runs again after the
     * user signs in.
     */
    public static int REQUEST_LOGIN_PUBLISH = 8888;
    public static int REQUEST_PHOTO = 100;
    public static int REQUEST_MAP = 98;
    public static int REQUEST_PREVIEW = 97;
    public static int REQUEST_TOPIC = 96;
    public static int REQUEST_VIDEO = 95;
    public static int H5_RESULT = 3;
    /**
     * URL pattern used by checkTagAndLink to find links. It matches a scheme of ftp, http or
     * https, an optional user and password, a host, an optional port and an optional path. Every
     * character class subtracts one Unicode range, so a character from that range ends a match.
     */
    public static final String TAG_HTTP = "((ftp|http|https):\\/\\/([\\w&&[^\\u2E80-\\u9FFF]]+:{0,1}[\\w&&[^\\u2E80-\\u9FFF]]*@)?([\\S&&[^\\u2E80-\\u9FFF]]+)(:[0-9]+)?(\\/|\\/([\\w#!:.?+=&%@!\\-\\/&&[^\\u2E80-\\u9FFF]]+))?)";
    public static final String PUBLISH_TYPE = "publishType";
    public static final String PUBLISH_FRIEND = "accompany";
    public static final String DISCOVERY_PUBLISH = "Community_Publish";
    public static final String DISCOVERY_JIEBAN = "Community_JiebanPub";
    /**
     * The value of checkKeyWord that makes checkPostContent require keyWord in the content.
     */
    public static final String CHECK_KEY_WORD = "1";
    /**
     * Argument key for the initial tag, which is read into mTag.
     */
    public static final String PUBLIC_TAG = "keyWord";
    public boolean hideVideo;
    public String backUrl;
    public String minImageCount;
    public String minWordCount;
    public String checkKeyWord;
    /**
     * Re-entry guard. checkTagAndLink clears it while it replaces the editor text, so a nested
     * afterTextChanged caused by that setText skips the rewrite.
     */
    public boolean mCheckTag;
    /**
     * Set by afterTextChanged when the text is longer than mMaxWords; doSend refuses to publish
     * while it is true.
     */
    public boolean mTooLong;
    public String mSourceId;
    public String mSourceExt;
    public String mMaxWordsString;
    public TextView mCount;
    /**
     * Selected media. A non-empty list takes precedence over mVideoPath in doSend, and its size is
     * checked against minImageCount.
     */
    public List<MediaInfo> mediaInfos;
    /**
     * Tags found in the text. They are cleared and rebuilt on each checkTagAndLink, then handed to
     * the post in doSend.
     */
    public List<String> mTags;
    /**
     * Extra parameters for doPublish. doSend puts the serialised post, the user id and the
     * serialised monitor into it.
     */
    public Map<String, Object> mPublishParam;
    public static final int REQUEST_ADD_FROM = 91;
    public static final int REQUEST_ADD_TO = 92;
    public static final int REQUEST_ADD_TIME = 93;
    public String mCity;
    public String mHintText;
    public String mPoiCityName;
    public String mPoiName;
    public String mLat;
    public String mLon;
    public String mLocationInfo;
    public String mPostType;
    public String mCacheName;
    public String mDetailAddress;
    public String serverVideoThub;
    public VideoInfo videoInfo;
    public LoginManager mLoginService;
    QwitterPublishPresenter mQwitterPublishPresenter;
    public PublishPhotoPlugin mPublishPhotoPlugin;
    public PublishTitleBarPlugin mPublishTitleBarPlugin;
    public String taskId;
    public String mVideoPath;
    public String mVideoCoverPath;
    public PublishFriendPlugin mPublishFriendPlugin;
    public PublishPoiSelectionPlugin mPublishPoiSelectionPlugin;
    public boolean mShowRecord;
    /**
     * Character limit, 500 until a successful config response replaces it.
     */
    public int mMaxWords;
    public boolean needVideo;
    public boolean onlyPop;
    public String keyWord;
    public String mTag;
    public PublishPostBean mCacheBean;
    public boolean mIsForFriend;
    public String mPageTitle;
    public boolean mIsFromShare;
    /**
     * Created in onCreate. checkPostContent and doSend call it directly, so they must run after
     * onCreate.
     */
    PostMonitorUtils mPostMonitorUtils;

    /**
     * Chooses the sync variant of each monitoring call in this class: enter, back press, pre-check
     * and leave.
     */
    protected boolean isSyncPublish;

    /**
     * Also called from doSend when the login service is still null.
     */
    public void initService() {
        this.mLoginService = LoginManager.getInstance();
    }

    /**
     * Collections and strings start empty rather than null, so the later size and blank checks
     * work before any input. Recording is shown only on API 14 or newer.
     */
    public BaseQwitterPublishFragment() {
        this.mCheckTag = true;
        this.mTooLong = false;
        this.mediaInfos = new ArrayList();
        this.mTags = new ArrayList();
        this.mPublishParam = new HashMap();
        this.serverVideoThub = "";
        this.videoInfo = new VideoInfo();
        this.mVideoPath = "";
        this.mVideoCoverPath = "";
        this.mShowRecord = Build.VERSION.SDK_INT >= 14;
        this.mMaxWords = 500;
        this.mCacheBean = null;
        this.mIsForFriend = false;
        this.mIsFromShare = false;
        this.mPageTitle = "";
    }

    static {
        isOldRecorder = TripConfigCenter.getInstance().getInt("discovery_taopai_switch_recorder", "isOld", 0) == 1;
    }

    /**
     * The monitor and the presenter are always created. Everything else runs only when arguments
     * exist: without them, the login service, the soft-input mode and enter tracking are all
     * skipped.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.mPostMonitorUtils = new PostMonitorUtils();
        this.mPostMonitorUtils.getTaskId();
        this.mQwitterPublishPresenter = new QwitterPublishPresenter(this);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Any exception while reading arguments is logged, and the fields not yet set keep
            // their defaults. The friend-mode adjustments below still run.
            try {
                this.mTag = arguments.getString(PUBLIC_TAG);
                this.mPageTitle = arguments.getString("pageTitle");
                this.taskId = arguments.getString("taskId");
                this.minWordCount = arguments.getString("minWordCount");
                this.minImageCount = arguments.getString("minImageCount");
                if (arguments.getBoolean("fromShare", false)) {
                    this.mIsFromShare = true;
                }
                if (arguments.containsKey(PUBLISH_TYPE)) {
                    final String publishType = arguments.getString(PUBLISH_TYPE);
                    // Friend mode is turned on by a publishType equal to PUBLISH_FRIEND or,
                    // failing that, by the boolean forFriend argument.
                    if (!TextUtils.isEmpty(publishType) && PUBLISH_FRIEND.equals(publishType)) {
                        this.mIsForFriend = true;
                    }
                }
                if (!this.mIsForFriend) {
                    this.mIsForFriend = arguments.getBoolean("forFriend", this.mIsForFriend);
                }
                // sourceExt is read only when sourceId is present.
                if (arguments.containsKey("sourceId")) {
                    this.mSourceId = arguments.getString("sourceId");
                    this.mSourceExt = arguments.getString("sourceExt");
                }
                // Subclasses read their own arguments here, after the shared fields are set.
                this.setUniqueParam(arguments);
            }
            catch (Exception ex) {
                Log.w("QwitterPublishFragment", ex);
            }
            // Friend mode hides recording and replaces any passed page title with a fixed one.
            if (this.mIsForFriend) {
                this.mShowRecord = false;
                this.mPageTitle = "\u53d1\u5e03\u7ed3\u4f34";
            }
            // SOFT_INPUT_ADJUST_RESIZE makes the layout shrink above the keyboard while editing.
            this.mAct.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.initService();
            if (isSyncPublish){
                this.mPostMonitorUtils.trackSyncEnterPage(mIsForFriend);
            }else{
                this.mPostMonitorUtils.trackEnterPage(this.mIsForFriend);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The config request is sent only once the view exists, because its success path updates
        // mPublishPhotoPlugin when present and then calls the subclass.
        this.sentRequest();
    }

    /**
     * Requests the publish config for the page type (2 in friend mode, 4 otherwise) with the task
     * and source ids, using POST. Both system errors and plain errors go to onRequestFail. A
     * success whose data is not a DiscoveryPublishConfigBean is ignored and triggers no callback.
     */
    public void sentRequest() {
        final DiscoveryPublishConfigNet.DiscoveryPublishConfigNetRequest discoveryPublishConfigNetRequest = new DiscoveryPublishConfigNet.DiscoveryPublishConfigNetRequest();
        discoveryPublishConfigNetRequest.type = (this.mIsForFriend ? 2 : 4);
        discoveryPublishConfigNetRequest.taskId = this.taskId;
        discoveryPublishConfigNetRequest.sourceId = this.mSourceId;
        RBBuilder.create(discoveryPublishConfigNetRequest).addListener(new IRemoteBaseListener() {
            public void onSystemError(final int requestType, final MtopResponse mtopResponse, final Object requestContext) {
                BaseQwitterPublishFragment.this.onRequestFail();
            }

            public void onSuccess(final int requestType, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object requestContext) {
                if (baseOutDo != null && baseOutDo.getData() instanceof DiscoveryPublishConfigBean) {
                    final DiscoveryPublishConfigBean discoveryPublishConfigBean = (DiscoveryPublishConfigBean)baseOutDo.getData();
                    // A rule that the config leaves out keeps the one the page was opened with (a retry's).
                    if (!StringUtils.isBlank(discoveryPublishConfigBean.getMinImageCount())) {
                        BaseQwitterPublishFragment.this.minImageCount = discoveryPublishConfigBean.getMinImageCount();
                    }
                    if (!StringUtils.isBlank(discoveryPublishConfigBean.getMinWordCount())) {
                        BaseQwitterPublishFragment.this.minWordCount = discoveryPublishConfigBean.getMinWordCount();
                    }
                    BaseQwitterPublishFragment.this.keyWord = discoveryPublishConfigBean.keyWord;
                    BaseQwitterPublishFragment.this.checkKeyWord = discoveryPublishConfigBean.getCheckKeyWord();
                    // These flags are true only for the exact string 1; any other value, including
                    // null, clears them.
                    BaseQwitterPublishFragment.this.needVideo = "1".equals(discoveryPublishConfigBean.needVideo);
                    BaseQwitterPublishFragment.this.hideVideo = "1".equals(discoveryPublishConfigBean.getHideVideo());
                    BaseQwitterPublishFragment.this.mMaxWordsString = discoveryPublishConfigBean.getWordCount();
                    // A blank or unparsable word count falls back to the square page's limit. For
                    // example, "300" gives 300, while an empty string gives sPostMaxWords.
                    BaseQwitterPublishFragment.this.mMaxWords = BaseQwitterPublishFragment.this.parseString2Int(BaseQwitterPublishFragment.this.mMaxWordsString, QwitterSquareHomeActivity.sPostMaxWords);
                    if (BaseQwitterPublishFragment.this.mPublishPhotoPlugin != null) {
                        // If the plugin does not exist yet, hideVideo is only stored in the field.
                        BaseQwitterPublishFragment.this.mPublishPhotoPlugin.setVideoMode(BaseQwitterPublishFragment.this.hideVideo);
                    }
                    BaseQwitterPublishFragment.this.mPostType = discoveryPublishConfigBean.getType();
                    // The subclass hook runs last, so it sees every config field already updated.
                    BaseQwitterPublishFragment.this.onRecieveData(discoveryPublishConfigBean);
                }
            }
            
            public void onError(final int requestType, final MtopResponse mtopResponse, final Object requestContext) {
                BaseQwitterPublishFragment.this.onRequestFail();
            }
        }).setReqMethod(MethodEnum.POST).send(DiscoveryPublishConfigNet.DiscoveryPublishConfigNetResponse.class);
    }
    
    public BaseQwitterPublishFragment getSelf() {
        return this;
    }
    
    /**
     * mIsFromShare is cleared on the first page-enter tracking, so it affects only one entry.
     */
    protected void trackPageEnter() {
        super.trackPageEnter();
        if (this.mIsFromShare) {
            this.mIsFromShare = false;
        }
    }
    
    /**
     * Friend mode reports under a separate page name. getPageSpmCnt switches its value the same
     * way.
     */
    protected String getPageName() {
        return this.mIsForFriend ? DISCOVERY_JIEBAN : DISCOVERY_PUBLISH;
    }
    
    protected String getPageSpmCnt() {
        return this.mIsForFriend ? "181.8952069.0.0" : "181.8952056.0.0";
    }
    
    /**
     * The order of steps is: the length check, checkPostContent, login, then building the post. If
     * login is needed, the method returns early. onLoginSuccess later calls doSend again, so every
     * check runs a second time with the current state.
     */
    public void doSend() {
        if (this.mTooLong) {
            Toast.makeText(this.mAct, this.getActivity().getResources().getString(R.string.discovery_comment_commit_too_long, new Object[] { this.mMaxWords }), Toast.LENGTH_SHORT).show();
            return;
        }
        // checkPostContent returns true after showing a toast for a failed check, so the body runs
        // only when the content passes.
        if (!this.checkPostContent()) {
            if (this.mLoginService == null) {
                this.initService();
            }
            if (this.mLoginService != null && !this.mLoginService.hasLogin()) {
                this.mLoginService.login(true, null, REQUEST_LOGIN_PUBLISH);
                return;
            }
            this.checkKeyboard();
            final PublishPostBean publishPostBean = new PublishPostBean();
            // The subclass hooks fill their fields first. The shared setters below then add cache
            // name, POI, city, content and media to the same bean.
            this.processParam(publishPostBean);
            this.bindLocationInfo(publishPostBean);
            this.bindTipsInfo(publishPostBean);
            publishPostBean.setCacheName(this.mCacheName);
            publishPostBean.setPoiCityName(this.mPoiCityName);
            publishPostBean.setPoiName(this.mPoiName);
            publishPostBean.setCityName(this.mCity);
            // Content is the trimmed editor text, while the minimum-length check used
            // getMainContent.
            publishPostBean.setContent(this.getContentEditText().getText().toString().trim());
            // The image list starts empty, and media go in through setMediaInfos. Media and video
            // are exclusive: a non-empty mediaInfos wins and the video fields stay unset.
            publishPostBean.setImageList(new ArrayList<>());
            if (this.mediaInfos != null && this.mediaInfos.size() > 0) {
                publishPostBean.setMediaInfos(this.mediaInfos);
            }
            else if (!StringUtils.isBlank(this.mVideoPath)) {
                publishPostBean.setVideoUrl(this.mVideoPath);
                publishPostBean.setLocalvideoThub(this.mVideoCoverPath);
                publishPostBean.setServerVideoThub(this.serverVideoThub);
                publishPostBean.setVideoInfo(this.videoInfo);
            }
            publishPostBean.setTagList(this.mTags);
            // The timestamp is the current time in milliseconds, as a string.
            publishPostBean.setTimestamp(System.currentTimeMillis() + "");
            this.bindFriendInfo(publishPostBean);
            // The bean is set on the monitor before the monitor is serialised into post_monitor.
            this.mPostMonitorUtils.setPostBean(publishPostBean);
            this.mPublishParam.put("publish_info", JSON.toJSONString(publishPostBean));
            this.mPublishParam.put("userid", this.mLoginService.getUserId());
            this.mPublishParam.put("post_monitor", JSON.toJSONString(this.mPostMonitorUtils));
            // doPublish runs before navigation to backUrl, and afterPublish runs last.
            this.doPublish();
            if (!TextUtils.isEmpty(this.backUrl)) {
                Nav.from(StaticContext.application()).toUri(this.backUrl);
            }
            this.afterPublish();
        }
    }
    
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Back is always consumed and routed to the discard check; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.checkCanCancel();
            return true;
        }
        return false;
    }
    
    @Override
    protected void onLoginSuccess(final int requestCode) {
        super.onLoginSuccess(requestCode);
        // Only the login started by doSend resumes publishing; other request codes just reach the
        // parent handler.
        if (requestCode == BaseQwitterPublishFragment.REQUEST_LOGIN_PUBLISH) {
            this.doSend();
        }
    }
    
    public void checkKeyboard() {
        if (this.mAct != null) {
            // SOFT_INPUT_ADJUST_PAN is set before the keyboard is hidden so the layout does not
            // resize as it closes.
            this.mAct.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            Utils.hideKeyboard(this.getContentEditText(), this.mAct);
        }
    }
    
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
        // Tag and link highlighting is skipped on HTC devices and while a Meizu input method holds underline spans
        boolean meizuUnderlined = false;
        if ("meizu".equals(Build.BRAND.toLowerCase(Locale.ENGLISH)) && editable instanceof SpannableStringBuilder) {
            final UnderlineSpan[] underlineSpans = editable.getSpans(0, editable.length(), UnderlineSpan.class);
            if (underlineSpans != null && underlineSpans.length > 0) {
                meizuUnderlined = true;
            }
        }
        boolean skipHighlight;
        if ("htc".equals(Build.BRAND.toLowerCase(Locale.ENGLISH))) {
            skipHighlight = true;
        }
        else {
            skipHighlight = meizuUnderlined;
        }
        if (!skipHighlight) {
            this.checkTagAndLink(editable.toString());
        }
        // checkCanPublish runs on every change, even when highlighting is skipped.
        this.checkCanPublish();
        // The remaining count is mMaxWords minus the character count. With a limit of 500, 485
        // characters shows 15, and 505 characters shows -5 in the warning colour and sets
        // mTooLong. Above 20 remaining, the counter is hidden and mTooLong cleared.
        final int remaining = this.mMaxWords - editable.length();
        if (remaining <= 20) {
            this.mCount.setVisibility(View.VISIBLE);
            if (remaining < 0) {
                this.mCount.setTextColor(-42171);
                this.mTooLong = true;
            }
            else {
                this.mCount.setTextColor(-5921371);
                this.mTooLong = false;
            }
        }
        else {
            this.mCount.setVisibility(View.GONE);
            this.mTooLong = false;
        }
        // The number is set even while the counter is hidden, so it is current when it appears.
        this.mCount.setText(String.valueOf(remaining));
    }
    
    /**
     * Rebuilds mTags and the editor spans from scratch each time. A plain SpannableString copy of
     * the text drops the old spans, and the presenter adds spans for the tags it finds. The result
     * then replaces the editor text with the cursor position restored. The passed text must be as
     * long as the editor text, because it bounds the last segment.
     */
    private void checkTagAndLink(final String text) {
        if (this.mCheckTag) {
            this.mCheckTag = false;
            this.mTags.clear();
            final SpannableString spannable = SpannableString.valueOf(this.getContentEditText().getText().toString());
            if (!StringUtils.isBlank(spannable.toString())) {
                // Only the text between URL matches is passed to checkTags, so tag syntax inside a
                // link is never collected. The offset lets the presenter place spans at their
                // real positions in the full string.
                final Matcher matcher = Pattern.compile(TAG_HTTP).matcher(spannable.toString());
                int offset = 0;
                while (matcher.find()) {
                    this.mQwitterPublishPresenter.checkTags(this.mTags, spannable, spannable.toString().substring(offset, matcher.start()), offset);
                    offset = matcher.end();
                }
                this.mQwitterPublishPresenter.checkTags(this.mTags, spannable, spannable.toString().substring(offset, text.length()), offset);
            }
            // The selection is saved before setText, which would otherwise reset the cursor.
            final int selectionStart = this.getContentEditText().getSelectionStart();
            this.getContentEditText().setText(spannable);
            this.getContentEditText().setSelection(selectionStart);
            this.mCheckTag = true;
        }
    }
    
    /**
     * The discard dialog appears when something would be lost: friend info in friend mode, main
     * text, media, a video, or subclass title and tips. Otherwise the page closes at once, with
     * the same keyboard hiding and back-press tracking as the confirm path. Cancelling the dialog
     * only records a click and stays on the page.
     */
    public void checkCanCancel() {
        final String mainContent = this.getMainContent();
        if ((this.mIsForFriend && this.isFriendInfoOk()) || !StringUtils.isBlank(mainContent) || this.mediaInfos.size() > 0 || !StringUtils.isBlank(this.mVideoPath) || this.checkTitleAndTip()) {
            this.showAlertDialog("", "\u786e\u5b9a\u79bb\u5f00\uff0c\u4e0d\u53d1\u5e03\u4e86", "\u53d6\u6d88", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "Discard_Cancel", null, "6823515", "0");
                }
            }, "\u786e\u8ba4", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "Discard_Confirm", null, "6823482", "0");
                    // Confirming passes the video and cover paths to the presenter's removeVideo
                    // before the keyboard is hidden and the page closes.
                    BaseQwitterPublishFragment.this.mQwitterPublishPresenter.removeVideo(BaseQwitterPublishFragment.this.mVideoPath, BaseQwitterPublishFragment.this.mVideoCoverPath);
                    BaseQwitterPublishFragment.this.checkKeyboard();
                    if (BaseQwitterPublishFragment.this.mPostMonitorUtils != null) {
                        if (isSyncPublish){
                            BaseQwitterPublishFragment.this.mPostMonitorUtils.trackSyncBackPress(BaseQwitterPublishFragment.this.mIsForFriend);
                        }else{
                            BaseQwitterPublishFragment.this.mPostMonitorUtils.trackBackPress(BaseQwitterPublishFragment.this.mIsForFriend);
                        }

                    }
                    BaseQwitterPublishFragment.this.popToBack();
                }
            });
            return;
        }
        this.checkKeyboard();
        if (this.mPostMonitorUtils != null) {
            if (isSyncPublish){
                this.mPostMonitorUtils.trackSyncBackPress(this.mIsForFriend);
            }else {
                this.mPostMonitorUtils.trackBackPress(this.mIsForFriend);
            }

        }
        this.popToBack();
    }

    /**
     * Returning false means checkCanCancel ignores titles and tips unless a subclass overrides
     * this.
     */
    public boolean checkTitleAndTip() {
        return false;
    }
    
    /**
     * Returning false means friend info never triggers the discard dialog unless a subclass
     * overrides this.
     */
    public boolean isFriendInfoOk() {
        return false;
    }
    
    /**
     * Returns true when the post must not be sent, and each failure shows a toast. Empty content
     * and a missing keyword stop the check at once. The word, image and video minimums are
     * combined into a single toast. For example, with minWordCount 10, minImageCount 3, no video
     * needed, 5 characters and 1 image, one toast lists 10 characters and 3 images.
     */
    public boolean checkPostContent() {
        String mainContent = this.getMainContent();
        final StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(mainContent.trim())) {
            UIHelper.toast(this.mAct, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT);
            return true;
        }
        // The keyword is required only when checkKeyWord is exactly 1 and both strings are
        // non-blank.
        if (!StringUtils.isBlank(this.checkKeyWord) && !StringUtils.isBlank(this.keyWord) && CHECK_KEY_WORD.equals(this.checkKeyWord) && !mainContent.contains(this.keyWord)) {
            mainContent = String.format(this.getResources().getString(R.string.discovery_publish_need_keyword_toast), this.keyWord);
            UIHelper.toast(this.mAct, mainContent, Toast.LENGTH_SHORT);
            return true;
        }
        int minImages = 0;
        int failed;
        int showImages;
        // When isVideoEqImg is true, a chosen video satisfies the image minimum, so the image
        // count is checked only when there is no video.
        if (this.isVideoEqImg()) {
            if (TextUtils.isEmpty(this.mVideoPath) && !StringUtils.isBlank(this.minImageCount) && StringUtils.isHasNumeric(this.minImageCount)) {
                try {
                    // isHasNumeric can let through text that Integer.valueOf rejects. Such a value
                    // falls back to 0, and a minimum of 0 never fails.
                    minImages = Integer.valueOf(this.minImageCount);
                }
                catch (Exception ex) {
                    TLog.logException(BaseQwitterPublishFragment.TAG, ex);
                    minImages = 0;
                }
                if (this.mediaInfos.size() < minImages && minImages > 0) {
                    failed = 1;
                    showImages = 1;
                }
                else {
                    failed = 0;
                    showImages = 0;
                }
            }
            else {
                showImages = 0;
                failed = 0;
            }
        }
        else {
            if (!StringUtils.isBlank(this.minImageCount) && StringUtils.isHasNumeric(this.minImageCount)) {
                try {
                    minImages = Integer.valueOf(this.minImageCount);
                }
                catch (Exception ex) {
                    TLog.logException(BaseQwitterPublishFragment.TAG, ex);
                    minImages = 0;
                }
                if (this.mediaInfos.size() < minImages && minImages > 0) {
                    failed = 1;
                    showImages = 1;
                }
                else {
                    showImages = 0;
                    failed = 0;
                }
            }
            else {
                failed = 0;
                showImages = 0;
                minImages = 0;
            }
        }
        int minWords = 0;
        int showWords;
        if (!StringUtils.isBlank(this.minWordCount) && StringUtils.isHasNumeric(this.minWordCount)) {
            try {
                minWords = Integer.valueOf(this.minWordCount);
            }
            catch (Exception ex) {
                TLog.logException(BaseQwitterPublishFragment.TAG, ex);
                minWords = 0;
            }
            // The length here is that of the untrimmed content, so spaces count toward the
            // minimum.
            if (mainContent.length() < minWords && minWords > 0) {
                showWords = 1;
                failed = 1;
            }
            else {
                showWords = 0;
            }
        }
        else {
            showWords = 0;
        }
        int showVideo;
        // When a video is required, the toast always names it, but only a missing video path makes
        // the check fail.
        if (this.needVideo) {
            if (TextUtils.isEmpty(this.mVideoPath)) {
                failed = 1;
            }
            showVideo = 1;
        }
        else {
            showVideo = 0;
        }
        // failed marks that any check failed. showWords, showImages and showVideo pick which
        // requirements appear in the combined toast.
        if (failed != 0) {
            sb.append("\u5185\u5bb9\u81f3\u5c11\u9700\u8981\u6709");
            if (showWords != 0) {
                sb.append(minWords).append("\u5b57").append(" ");
            }
            if (showImages != 0) {
                sb.append(minImages).append("\u5f20\u56fe\u7247").append(" ");
            }
            if (showVideo != 0) {
                sb.append("1\u4e2a\u89c6\u9891");
            }
            UIHelper.toast(this.mAct, sb.toString(), Toast.LENGTH_SHORT);
            // Pre-check tracking records "0" for a failure and "1" for a pass.
            if (isSyncPublish){
                this.mPostMonitorUtils.trackSyncPreCheck("0");
            }else{
                this.mPostMonitorUtils.trackPreCheck("0");
            }

            return true;
        }
        if (isSyncPublish){
            this.mPostMonitorUtils.trackSyncPreCheck("1");
        }else{
            this.mPostMonitorUtils.trackPreCheck("1");
        }
        return false;
    }
    
    /**
     * Supplies the text that checkCanCancel and checkPostContent examine; the base version returns
     * null.
     */
    public String getMainContent() {
        return null;
    }
    
    /**
     * Returns the fallback for blank input, for input StringUtils.isHasNumeric rejects, and for
     * values Integer.valueOf cannot parse. Example: "300" gives 300, while "99999999999" overflows
     * int and gives the fallback.
     */
    public int parseString2Int(final String text, final int fallback) {
        // Example: "300" gives 300, while "99999999999" overflows int and gives the fallback.
        int result = fallback;
        if (!StringUtils.isBlank(text)) {
            if (StringUtils.isHasNumeric(text)) {
                try {
                    result = Integer.valueOf(text);
                }
                catch (Exception ex) {
                    TLog.logException(BaseQwitterPublishFragment.TAG, ex);
                    result = fallback;
                }
            }
        }
        return result;
    }
    
    /**
     * Leave tracking happens when the view is destroyed, and only if onCreate created the monitor.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mPostMonitorUtils != null) {
            if (isSyncPublish){
                this.mPostMonitorUtils.trackSyncLeavePage(this.mIsForFriend);
            }else {
                this.mPostMonitorUtils.trackLeavePage(this.mIsForFriend);
            }

        }
    }
    
    /**
     * The editor whose text is tagged, counted by the presenter and hidden from the keyboard.
     * doSend trims its text to form the post content.
     */
    abstract EditText getContentEditText();
    
    /**
     * Called from onCreate inside the argument-reading try block, so any exception it throws is
     * logged and ignored.
     */
    abstract void setUniqueParam(final Bundle arguments);
    
    @Override
    public void insertBeforeSelection(String tag) {
    }
    
    @Override
    public void updateBottomBar() {
    }
    
    /**
     * doSend calls this after processParam and bindLocationInfo.
     */
    abstract void bindTipsInfo(final PublishPostBean publishPostBean);
    
    /**
     * Called after every text change.
     */
    public abstract void checkCanPublish();
    
    /**
     * Decides whether a chosen video counts toward the image minimum in checkPostContent.
     */
    abstract boolean isVideoEqImg();
    
    /**
     * The first hook doSend calls on the new bean.
     */
    abstract void processParam(final PublishPostBean publishPostBean);
    
    protected abstract void bindLocationInfo(final PublishPostBean publishPostBean);
    
    /**
     * doSend calls this last, just before the bean is handed to the monitor and serialised.
     */
    protected abstract void bindFriendInfo(final PublishPostBean publishPostBean);
    
    /**
     * Called after every config field has been updated from a successful response.
     */
    abstract void onRecieveData(final DiscoveryPublishConfigBean discoveryPublishConfigBean);
    
    /**
     * Publishes using mPublishParam, which doSend fills just before the call.
     */
    abstract void doPublish();
    
    /**
     * Called on both error callbacks of the config request. The rule fields then keep their values
     * from the launch arguments.
     */
    abstract void onRequestFail();
    
    /**
     * Runs last in doSend, after any navigation to backUrl.
     */
    protected abstract void afterPublish();
}
