/*
 * Hosts the post-composing screen for both the plain community post and the travel-companion post
 * (chosen by mIsForFriend), and publishes synchronously while the user waits. onCreateView builds
 * the title bar, location, text, photo and companion plugins around the shared presenter, then
 * registers on EventBus. doPublish shows a progress dialog, wraps mPublishParam in a FusionMessage
 * and starts a fresh ComponentSquarePublishActor. The outcome arrives later as a PublishStateEvent
 * on the main thread: success closes the page with a result, and failure offers a retry.
 * mIsPublishing, reasonMsg and the actor are the state that the cancel button and the back key
 * read to stop a running upload.
 */
package com.taobao.trip.discovery.qwitter.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.widget.BaseDialogFragment;
import com.taobao.trip.discovery.qwitter.detail.data.events.PublishStateEvent;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.publish.common.ComponentSquarePublishActor;
import com.taobao.trip.discovery.qwitter.publish.common.PublishEditPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishFriendPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishPhotoPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishPoiSelectionPlugin;
import com.taobao.trip.discovery.qwitter.publish.common.PublishTitleBarPlugin;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.publish.widget.OneButtonProgressDialog;
import com.taobao.trip.discovery.util.TLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class SyncQwitterPublishFragment extends BaseQwitterPublishFragment {
    private static final String TAG = SyncQwitterPublishFragment.class.getSimpleName();
    /**
     * Created anew by each showCancelableProgressDialog call, which only happens when images or a
     * video are being uploaded.
     */
    private OneButtonProgressDialog mCancelableProgressDialog;
    /**
     * True only while the cancelable upload dialog is up; a text-only publish uses the plain
     * progress dialog and leaves it false, so the back key then does not cancel anything.
     */
    private boolean mIsPublishing;
    /**
     * Page names returned by getPageName and passed to the publish actor, so the companion and
     * plain flows are told apart downstream.
     */
    public static final String DISCOVERY_JIEBAN = "Community_JiebanPub_Component";
    public static final String DISCOVERY_PUBLISH = "Community_Publish_Component";
    public static final String KEY_HIDE_VIDEO = "1";
    /**
     * Message of the most recent publish; cancelPublish checks it is non-null to know a publish
     * was ever started.
     */
    private FusionMessage reasonMsg;

    /**
     * Built in initViews; several methods below dereference it without a null check and so assume
     * onCreateView has already run.
     */
    public PublishEditPlugin mPublishEditPlugin;

    @Override
    void setUniqueParam(Bundle arguments) {
        // Marks the shared base-class flow as synchronous; the arguments bundle is not read here.
        isSyncPublish = true;
    }

    @Override
    void onRecieveData(DiscoveryPublishConfigBean discoveryPublishConfigBean) {
        // Config can arrive before or after the views exist, so each plugin use is null-guarded;
        // setText replaces whatever is in the text box with keyWord.
        mHintText = discoveryPublishConfigBean.getHintText();
        if (!TextUtils.isEmpty(mHintText) && mPublishEditPlugin != null) {
            mPublishEditPlugin.editText.setHint(mHintText);
        }
        if (!TextUtils.isEmpty(keyWord) && mPublishEditPlugin != null) {
            mPublishEditPlugin.editText.setText(keyWord);
        }
        if (mPublishPhotoPlugin != null && discoveryPublishConfigBean.imageText != null) {
            mPublishPhotoPlugin.setImageHint(discoveryPublishConfigBean.imageText);
        }
    }

    @Override
    void onRequestFail() {

    }

    @Override
    public boolean checkTitleAndTip() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        View view = inflater.inflate(R.layout.discovery_publish_fragment,
                container, false);
        initViews(view);
        // Balanced by unregister in onDestroyView, so a recreated view registers once again rather
        // than twice.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initViews(View parentView) {
        // Every plugin gets the root view and the same presenter, and reaches the fragment through
        // it rather than holding state here.
        mPublishTitleBarPlugin = new PublishTitleBarPlugin(parentView, mQwitterPublishPresenter);
        mPublishTitleBarPlugin.initTitleBar();

        mPublishPoiSelectionPlugin = new PublishPoiSelectionPlugin(parentView, mQwitterPublishPresenter);
        mPublishPoiSelectionPlugin.initLocationView();

        mPublishEditPlugin = new PublishEditPlugin(parentView, mQwitterPublishPresenter);
        mPublishEditPlugin.initViews(true);
        if (!StringUtils.isBlank(keyWord)) {
            mPublishEditPlugin.editText.setText(keyWord);
        }

        mPublishPhotoPlugin = new PublishPhotoPlugin(parentView, mQwitterPublishPresenter);
        mPublishPhotoPlugin.initImageSelector();

        mPublishFriendPlugin = new PublishFriendPlugin(parentView, mQwitterPublishPresenter);
        mPublishFriendPlugin.initViews();

        // Runs last because it reads both the title bar and the edit text, which must already
        // exist.
        checkCanPublish();
    }

    @Override
    protected String getPageName() {
        if (mIsForFriend) {
            return DISCOVERY_JIEBAN;
        }
        return DISCOVERY_PUBLISH;
    }

    @Override
    protected String getPageSpmCnt() {
        if (mIsForFriend) {
            return "181.8951980.0.0";
        } else {
            return "181.8951944.0.0";
        }

    }

    @Override
    void bindTipsInfo(PublishPostBean publishPostBean) {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Routes each returned screen to its handler by request code: photo, preview and video
        // results go to the photo plugin whatever their result code, map results only on
        // H5_RESULT, topics only on RESULT_OK with a non-blank name.
        super.onFragmentResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_PHOTO
                    || requestCode == REQUEST_PREVIEW
                    || requestCode == REQUEST_VIDEO) {
                mPublishPhotoPlugin.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_MAP
                    && resultCode == H5_RESULT) {
                mPublishPoiSelectionPlugin.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_TOPIC && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String topicName = data.getStringExtra("topic_name");
                    if (!StringUtils.isBlank(topicName)) {
                        insertBeforeSelection(topicName);
                    }
                }
            } else if ((requestCode == REQUEST_ADD_FROM ||
                    requestCode == REQUEST_ADD_TIME ||
                    requestCode == REQUEST_ADD_TO)
                    && mPublishFriendPlugin != null) {
                // request codes handled by the friend plugin
                mPublishFriendPlugin.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            // Any failure in a plugin's result handling is logged and swallowed, so a bad result
            // cannot crash the page.
            TLog.logException(TAG, e);
        }
    }

    ///////////////////////////Cancelable ProgressDialog btn //////////////////////////
    private void showCancelableProgressDialog(String dialogText) {
        // Set before the dialog is shown, so a back press during the upload reaches cancelPublish.
        mIsPublishing = true;
        mCancelableProgressDialog = new OneButtonProgressDialog();
        mCancelableProgressDialog.setButtonClickListener(new BaseDialogFragment.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                cancelPublish();
            }
        });
        mCancelableProgressDialog.setDlgText(dialogText);
        mCancelableProgressDialog.show(getActivity());
    }

    private void cancelPublish() {
        // The actor is only flagged as cancelled if a publish was started; the dialogs are
        // dismissed in either case. The tracking arguments are passed as they stand.
        if (reasonMsg != null && mComponentSquarePublishActor != null) {
            mComponentSquarePublishActor.setCancelState(true);
            if(mPostMonitorUtils != null) {
                mPostMonitorUtils.trackImageUploadCancel("1", null, null, mIsForFriend ? "2" : "4");
            }
        }
        dismissCancelableProgressDialog();
        dismissProgressDialog();
    }


    /**
     * Delivered on the main thread because the handler shows toasts and dialogs and pops the page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPublishStateEvent(PublishStateEvent event) {
        if (event != null) {
            if (event.succeeded) {
                UIHelper.toast(mAct, "发布成功", Toast.LENGTH_SHORT);
                Intent data = new Intent();
                // The event message is put under two keys plus a string flag for whoever receives
                // the fragment result.
                data.putExtra("successMessage", event.message);
                data.putExtra("value", event.message);
                data.putExtra("startActivityForResult", "true");
                setFragmentResult(Activity.RESULT_OK, data);
                popToBack();
            } else {
                UIHelper.toast(mAct, event.message, Toast.LENGTH_SHORT);
                // A publish the user cancelled gets only the toast; any other failure offers a
                // retry, whose button calls doSend again, while the other button just closes the
                // dialog.
                if (event.state != PublishStateEvent.STATE_CANCELLED) {
                    showAlertDialog("", "发布失败",
                            "取消发布", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            },
                            "重试发布", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    doSend();
                                }
                            });
                }
                // Restores resize mode so the layout shrinks above the keyboard once the user is
                // back to editing.
                reSetKeyboardState();
            }
            // Reached on both success and failure, so the dialog and the publishing flag are
            // always cleared when an event arrives.
            dismissCancelableProgressDialog();
        }
    }

    private void reSetKeyboardState() {
        if (mAct != null) {
            mAct.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void dismissCancelableProgressDialog() {
        // Cleared even when no cancelable dialog exists, keeping the back-key check in step with
        // the real upload state.
        mIsPublishing = false;
        if (mCancelableProgressDialog != null) {
            // The event can arrive after the activity has saved its state, where a plain dismiss
            // would throw.
            mCancelableProgressDialog.dismissAllowingStateLoss();
        }
        dismissProgressDialog();
    }


    @Override
    protected void bindFriendInfo(PublishPostBean request) {
        // Companion fields are copied only for companion posts and read as the text the views
        // show; the destinations are copied into a new list. The post type is set in both modes.
        if (mIsForFriend && mPublishFriendPlugin != null) {
            request.setDeparture(mPublishFriendPlugin.departureText.getText().toString());

            ArrayList<String> destinations = new ArrayList<String>();
            destinations.addAll(mPublishFriendPlugin.destinationCityView.getCityDatas());
            request.setDestination(destinations);
            request.setDepartureTime(mPublishFriendPlugin.dateText.getText().toString());
        }
        request.setType(mPostType);
    }

    @Override
    protected void afterPublish() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Records leaving the page for the flow chosen by mIsForFriend.
        if (mPostMonitorUtils != null) {
            mPostMonitorUtils.trackSyncLeavePage(mIsForFriend);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the city view's removal listener before the fragment is torn down.
        if (mPublishFriendPlugin.destinationCityView != null) {
            mPublishFriendPlugin.destinationCityView.clearOnRemoveLis();
        }
        super.onDestroy();
    }

    @Override
    protected void doPublish() {
        // Images take precedence over video: with one image and a video path, the image message is
        // shown. With neither, a non-cancelable progress dialog is used instead.
        if (!CollectionUtils.isEmpty(mediaInfos)) {
            Resources res = getResources();
            String text = res.getString(R.string.discovery_publish_upload_img_msg);
            showCancelableProgressDialog(text);
        } else if (!StringUtils.isBlank(mVideoPath)) {
            Resources res = getResources();
            String text = res.getString(R.string.discovery_publish_upload_video_msg);
            showCancelableProgressDialog(text);
        } else {
            showProgressDialog();
        }
        // A new message and actor are made per publish, so a later cancel flags only the current
        // upload.
        reasonMsg = new FusionMessage("ComponentSquarePublishService",
                "componentPublishActor");
        reasonMsg.setParams(mPublishParam);
        mPostMonitorUtils.trackSyncStartPost(mIsForFriend);
        mComponentSquarePublishActor = new ComponentSquarePublishActor();
        mComponentSquarePublishActor.startPublish(reasonMsg, getPageName());
    }


    private ComponentSquarePublishActor mComponentSquarePublishActor;

    @Override
    void processParam(PublishPostBean mPostRequest) {
        // The task id is copied only when non-empty; the source id and extension are always
        // copied, even if null.
        if (!TextUtils.isEmpty(taskId)) {
            mPostRequest.setTaskId(taskId);
        }
        mPostRequest.sourceId = mSourceId;
        mPostRequest.sourceExt = mSourceExt;
    }

    @Override
    public void checkCanPublish() {
        // Only the right title-bar button's colour changes: 0x7F alpha draws the grey half
        // transparent to mean not ready, and 0xFF draws it opaque. Companion posts depend on
        // isFriendInfoOk; plain posts need text, at least one media item or a video, so blank text
        // with one image gives opaque.
        if (mIsForFriend) {
            if (!isFriendInfoOk()) {
                ((ZenvelixTextComponent) mPublishTitleBarPlugin.navigationBar.getComponent(NavgationbarView.ComponentType.RIGHT)).setDefaultColor(0x7F3D3D3D);
            } else {
                ((ZenvelixTextComponent) mPublishTitleBarPlugin.navigationBar.getComponent(NavgationbarView.ComponentType.RIGHT)).setDefaultColor(0xFF3D3D3D);
            }
        } else {
            if (StringUtils.isBlank(mPublishEditPlugin.editText.getText().toString()) && (mediaInfos == null || mediaInfos.size() <= 0) && StringUtils
                    .isBlank(mVideoPath)) {
                ((ZenvelixTextComponent) mPublishTitleBarPlugin.navigationBar.getComponent(NavgationbarView.ComponentType.RIGHT)).setDefaultColor(0x7F3D3D3D);
            } else {
                ((ZenvelixTextComponent) mPublishTitleBarPlugin.navigationBar.getComponent(NavgationbarView.ComponentType.RIGHT)).setDefaultColor(0xFF3D3D3D);
            }
        }
    }

    @Override
    public String getMainContent() {
        // Returns an empty string rather than null when the text box is missing.
        if (mPublishEditPlugin.editText == null) {
            return "";
        } else {
            return mPublishEditPlugin.editText.getText().toString();
        }
    }

    @Override
    boolean isVideoEqImg() {
        return false;
    }

    @Override
    EditText getContentEditText() {
        return mPublishEditPlugin.editText;
    }


    @Override
    protected void bindLocationInfo(PublishPostBean request) {
        // Coordinates and address are sent only while the location view is showing; otherwise the
        // stored location fields are blanked. The city is filled from the view whenever it is
        // blank, in either case.
        if (mPublishPoiSelectionPlugin != null) {
            if (mPublishPoiSelectionPlugin.locationView.isShowLoc()) {
                request.setLatitude(mLat);
                request.setLongitude(mLon);
                request.setAddress(mDetailAddress);
                request.setLocationInfo(mLocationInfo);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: a running upload is cancelled first, then checkCanCancel
        // decides what happens to the page. Other keys return false so they are handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsPublishing) {
                cancelPublish();
            }
            checkCanCancel();
            return true;
        }

        return false;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean isFriendInfoOk() {
        // Delegates to the companion plugin, which is dereferenced directly and so must already be
        // built.
        return mPublishFriendPlugin.isReadyToPublish();
    }

    @Override
    public BaseQwitterPublishFragment getSelf() {
        return this;
    }

    @Override
    public void insertBeforeSelection(String topicName) {
        // Wraps a bare topic as #topic# and inserts it at the cursor, then moves the cursor after
        // it. For example, text "ab", cursor at 1 and topic "x" give "a#x#b" with the cursor at 4;
        // a name already starting with # is inserted unchanged.
        if (mPublishEditPlugin.editText != null && !TextUtils.isEmpty(topicName)) {
            int selection = mPublishEditPlugin.editText.getSelectionStart();
            StringBuilder sb = new StringBuilder(mPublishEditPlugin.editText.getText().toString());
            if(!topicName.startsWith("#")){
                topicName = "#" + topicName + "#";
            }
            sb.insert(selection, topicName);
            mPublishEditPlugin.editText.setText(sb);
            mPublishEditPlugin.editText.setSelection(selection + topicName.length());
        }
    }

    @Override
    public void scroll2TipSection(int i) {
    }

    @Override
    public void updateBottomBar() {
        // Called by the shared base flow when the bottom bar may need refreshing.
        checkShowCamera();
    }

    private void checkShowCamera() {

    }
}
