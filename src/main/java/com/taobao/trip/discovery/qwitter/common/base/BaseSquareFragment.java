/*
 * Base fragment for feed screens that handles shared post actions: browsing post pictures, the
 * long-press operation menu, sending post operations, the lazily shown error and empty views, and
 * the state of the refresh list. A picture click reads an array stored in the view's tag, saves
 * the clicked container in fields and opens the photo browser. The operation dictionary is parsed
 * from a JSON string of type codes and names. menuActions uses it to build menu options for one
 * reused CustSelectDialog, and the chosen option leads to a confirm dialog and then operPost.
 * operPost sends an MTOP request, and its callbacks call the subclass hooks operDelPost and
 * addForDelFailed.
 */
package com.taobao.trip.discovery.qwitter.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.photobrowser.bean.ZenvelixPhotoBrowserBean;
import com.zenvelix.commonui.photobrowser.utils.ZenvelixPhotoBrowserBundleUtils;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.OperAction;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.MtopMsgHelper;
import com.taobao.trip.discovery.qwitter.common.net.OperPostNet;
import com.taobao.trip.discovery.qwitter.common.net.data.RateReply;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.vote.VoteManager;
import com.taobao.trip.discovery.qwitter.common.widget.CustSelectDialog;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply detail navigation, operDelPost to remove an item from their list, and
 * launchRequest to load data, which takes one of the SOURCE_* values.
 */
public abstract class BaseSquareFragment extends TripBaseFragment {
    private static final String TAG = BaseSquareFragment.class.getSimpleName();
    /**
     * REFRESH_STATE_* values are the type argument of resetRefreshView, and SOURCE_* values are
     * its src argument.
     */
    public static final int REFRESH_STATE_COMPLETE = 0;
    public static final int REFRESH_STATE_NOMORE = 1;
    public static final int REFRESH_STATE_FAILED = 2;

    public static final int SOURCE_INIT = 0;
    public static final int SOURCE_PULL_DOWN = 1;
    public static final int SOURCE_SCROLL_UP = 2;
    public static final int REQ_QWITTER_DETAIL = 33;

    /**
     * Marker stored in slot 2 of the tag array from previousPics; it tells the click listener
     * whether slot 3 holds a grid of pictures or a single image view.
     */
    public static final int TAG_VIEWGROUP = 17;
    public static final int TAG_VIEW = 18;

    /**
     * 屏幕尺寸
     */
    protected WindowManager mWindowManager;
    /**
     * Display size in pixels, read in onViewCreated; both stay zero until then.
     */
    protected int width, height;
    /**
     * 服务
     */
    protected LoginManager mLoginService;
    protected LocationManager mLbsService;

    /**
     * 缺省View
     */
    protected View mViewNetError, mViewNoResult;

    /**
     * Set by mPreviousArrOnClickListener just before onBrowsePicure runs, so both hold the
     * container of the picture clicked most recently.
     */
    private ViewGroup mTimelinePicsView;
    private ImageView mSingleImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because doLike and onPause both use it.
        mVoteManager = new VoteManager(this);
        mLoginService = LoginManager.getInstance();
        mLbsService = LocationManager.getInstance();
    }


    /**
     * 记录屏幕宽高
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWindowManager = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
        width = mWindowManager.getDefaultDisplay().getWidth();
        height = mWindowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 查看大图
     */
    public void previousPics(View mImg, StatusContent status, final int selIndex, ViewGroup timelinePicsView) {
        // Tag layout is [status, selected index, TAG_VIEWGROUP, container], and the shared
        // listener reads it back by position, so this order must match
        // mPreviousArrOnClickListener.
        mImg.setTag(new Object[]{status, selIndex, TAG_VIEWGROUP, timelinePicsView});
        mImg.setOnClickListener(mPreviousArrOnClickListener);
    }

    public void previousPics(View mImg, StatusContent status, final int selIndex) {
        // The single-image form stores the clicked view itself in slot 3 with TAG_VIEW. The
        // listener casts that slot to ImageView, so mImg must be one.
        mImg.setTag(new Object[]{status, selIndex, TAG_VIEW, mImg});
        mImg.setOnClickListener(mPreviousArrOnClickListener);
    }

    /**
     * One listener shared by every picture view; everything it needs comes from the clicked view's
     * tag.
     */
    protected View.OnClickListener mPreviousArrOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object[] objs = (Object[]) v.getTag();
            StatusContent status = (StatusContent) objs[0];
            // Slot 1 holds a boxed Integer, so parsing its string form gives back the index stored
            // by previousPics.
            int selIndex = Integer.parseInt(objs[1].toString());
            if (objs.length >= 4) {
                int type = (int) objs[2];
                if (TAG_VIEWGROUP == type) {
                    mTimelinePicsView = (ViewGroup) objs[3];
                } else {
                    // Clearing the grid field makes onBrowsePicure take the single-image branch.
                    // In the grid case that branch is skipped because the grid field is not null,
                    // even though mSingleImageView may still be set.
                    mTimelinePicsView = null;
                    mSingleImageView = (ImageView) objs[3];
                }
            }
            onBrowsePicure(v, status, selIndex);
        }
    };

    protected void onBrowsePicure(final View mImg, StatusContent status, final int selIndex) {

        ArrayList<ZenvelixPhotoBrowserBean> photoBrowserBeans = new ArrayList<>();
        // A single image sends only the first entry of pic_urls to the browser.
        if (mTimelinePicsView == null && mSingleImageView != null) {
            photoBrowserBeans.add(genPhotoBrowserBean(mSingleImageView, status.getPic_urls()[0].picUrl, status.getPic_urls()[0].thumbnail_pic));
        } else {
            // One bean is made per grid child, capped by the number of URLs. For example, 9 child
            // cells and 3 URLs give 3 beans, and each bean uses the child's image view as its
            // source view.
            for (int i = 0; i < mTimelinePicsView.getChildCount() && i < status.getPic_urls().length; i++) {
                photoBrowserBeans.add(genPhotoBrowserBean((ImageView)
                                mTimelinePicsView.getChildAt(i).findViewById(R.id.discovery_square_common_timeline_pic_item_img),
                        status.getPic_urls()[i].picUrl, status.getPic_urls()[i].thumbnail_pic));
            }
        }

        // The selected index makes the browser open on the clicked picture, and translucency is
        // requested both through the builder and through the extra bundle flag set below.
        Bundle bundle = new ZenvelixPhotoBrowserBundleUtils()
                .setLargePicTop(true)
                .setAdjustWidthHeight(true)
                .setIndex(selIndex)
                .setPageName("discovery")
                .setDataBean(photoBrowserBeans)
                .setTranslucent(true)
                .create();

        // Only OutOfMemoryError is caught, and it is logged, so a large picture set that fails to
        // open does not close the screen.
        try {
            bundle.putBoolean("window.translucent", true);
            openPage("zenvelix_commonui_photobrowser", bundle, Anim.none);
        } catch (OutOfMemoryError error) {
            TLog.log("openpic", "点击图片放大内存溢出");

        }
    }

    /**
     * Passes the fragment context to Utils together with the source view and both URLs.
     */
    private ZenvelixPhotoBrowserBean genPhotoBrowserBean(ImageView imageView, String picSrc, String thumbPic) {
        return Utils.buildPhotoBrowserBean(imageView, picSrc, thumbPic, getContext());
    }

    /**
     * 删除本地发布
     */
    public void delLocalPost(View view, StatusContent status, int type) {
    }

    /**
     * 重试本地发布
     */
    public void retryLocalPost(View view, StatusContent status, int type) {
    }

    /**
     * 打开评论
     */
    public abstract void gotoPostDetailPage(StatusContent status);


    /**
     * Same as gotoPostDetailPage, but the subclass is also expected to bring up the keyboard for
     * typing a comment.
     */
    public abstract void gotoPostDetailPageAndOpenKeyboard(StatusContent status);

    /**
     * 获取网络数据
     *
     * @param type
     */
    protected abstract void launchRequest(int type);


    /**
     * 操作词典
     */
    protected List<OperAction> mOperDictionary = new ArrayList<OperAction>();

    /**
     * 初始化操作路由表
     */
    protected void initOperDictionary() {
        // Reads the stored dictionary string from Utils. If nothing is stored, the current list is
        // left unchanged.
        String operDic = Utils.getOperateDictionary(mAct);
        parseOperList(operDic);
    }

    /**
     * Expects a JSON object whose keys are type codes and whose values are names, so {"1":"删除"}
     * becomes one OperAction("1","删除"). When the string is not valid JSON, the constructor throws
     * before any entry is added, so the dictionary ends up empty and nothing is saved. Valid input
     * is saved back through Utils after every entry is added.
     */
    protected void parseOperList(String operDic) {
        if (!TextUtils.isEmpty(operDic)) {
            mOperDictionary = new ArrayList<OperAction>();
            try {
                JSONObject jsonObject = new JSONObject(operDic.trim());
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.optString(key);
                    mOperDictionary.add(new OperAction(key, value));
                }
                Utils.saveOperateDictionary(mAct, operDic);
            } catch (JSONException e) {
                TLog.logException(TAG, e);
            }
        }
    }


    /**
     * Created on the first menuActions call and reused after that; its item listener is set only
     * once.
     */
    protected CustSelectDialog mOperationDialog;

    /**
     * The helper type picks the menu. Type 1 (post) maps the post's comma-separated operation
     * codes through the dictionary. Type 2 (comment) and type 3 (reply) show copy (复制), plus
     * delete (删除) when oplist is "1". Type 4 shows copy only. Any other type gives an empty list,
     * and no dialog is shown.
     */
    public void menuActions(final View view, final StatusContent status, final QwitterOperHelper helper) {
        final List<String> dataReport = new ArrayList<String>();
        if (helper.getType() == 1) {
            if (mOperDictionary == null || mOperDictionary.size() == 0)
                return;
            //初始化下拉选项
            String operationTypes = status.getOperationTypes();
            if (TextUtils.isEmpty(operationTypes))
                return;

            // For example, codes "3,1" with a dictionary {1:删除, 3:举报} give [举报, 删除] in code order.
            // Codes missing from the dictionary are skipped.
            String[] arrs = operationTypes.split(",");
            if (arrs.length == 0)
                return;

            for (String typea : arrs) {
                for (OperAction operAction : mOperDictionary) {
                    if (typea.equals(operAction.getOperType())) {
                        dataReport.add(operAction.getOperName());
                    }
                }
            }
        } else if (helper.getType() == 3) {
            RateReply rateReply = helper.getRateReply();
            dataReport.add("复制");
            if (("1").equals(rateReply.getOplist())) {
                dataReport.add("删除");
            }
        } else if (helper.getType() == 2) {
            dataReport.add("复制");
            if (("1").equals(helper.getStatusComment().getOplist())) {
                dataReport.add("删除");
            }
        } else if (helper.getType() == 4) {
            dataReport.add("复制");
        }

        if (dataReport.size() != 0) {
            if (mOperationDialog == null) {
                // The dialog is built only once, so this listener reads the helper and post ID
                // from the dialog when an item is clicked; later calls replace only the data and
                // the helper.
                mOperationDialog = new CustSelectDialog(mAct, dataReport, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        mOperationDialog.cancel();
                        final String optName = mOperationDialog.getData().get(position);
                        // Null when the chosen name is not in the dictionary, and the last branch
                        // below runs only when a type was found.
                        final String optType = getOperTypeByName(optName);

                        // A name containing 举报 (report) is handled before any helper type check,
                        // and it opens the page from the helper's jumpInfo.
                        if (optName != null && optName.contains("举报")) {

                            if (status != null) {
                                toReportPage(status.getId(), mOperationDialog.getHelper());
                            }
                            return;
                        } else if (mOperationDialog.getHelper().getType() == 3) { //评论
                            //点击浮层、弹窗点击复制按钮
                            if (optName != null && optName.contains("复制")) {
                                Utils.copyToClipboard(mAct, mOperationDialog.getHelper().getRateReply().getContent());
                            } else if (optName != null && optName.contains("删除")) {
                                // Reply delete: operDelPost removes the item locally first, then
                                // operPost sends op "6".
                                showAlertDialog("", "确认删除该回复？", "取消", null, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        operDelPost(mOperationDialog.getHelper());
                                        // Context format is "itemReplyId;replyId", for example
                                        // "12;34".
                                        String context = mOperationDialog.getHelper().getRateReply().getItemReplyId() + ";" + mOperationDialog.getHelper().getRateReply().getReplyId();
                                        operPost("6", context, mOperationDialog.getHelper().getRateReply().getPostId(), mOperationDialog.getHelper());
                                    }
                                });
                            }
                            return;
                        } else if (mOperationDialog.getHelper().getType() == 2) {
                            //点击浮层、弹窗点击复制按钮
                            if (optName != null && optName.contains("复制")) {
                                TripUserTrack.getInstance().uploadClickProps(null, "Comment_Copy", null, "181.8776147.6737143.0");
                                // A comment copy also shows a toast, while a reply copy above
                                // shows none.
                                Utils.copyToClipboard(mAct, mOperationDialog.getHelper().getStatusComment().getText());
                                UIHelper.toast(mAct, "已复制", Toast.LENGTH_SHORT);
                            } else if (optName != null && optName.contains("删除")) {
                                showAlertDialog("", "确认删除该回复？", "取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                TripUserTrack.getInstance().uploadClickProps(null, "Comment_Cancel", null, "181.8776147.6724998.0");
                                            }
                                        }, "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Chooses the tracking event by whether the current
                                                // nick equals the comment author's screen name.
                                                // Tracking is skipped when the login service, the
                                                // comment user or the nick is null.
                                                if (getLoginService() != null && mOperationDialog.getHelper().getStatusComment().getUser() != null && getLoginService().getUserNick() != null) {
                                                    if (getLoginService().getUserNick().
                                                            equals(mOperationDialog.getHelper().getStatusComment().getUser().getScreen_name())) {
                                                        TripUserTrack.getInstance().uploadClickProps(null, "Comment_Delete1", null, "181.8776147.6737292.0");
                                                    } else {
                                                        TripUserTrack.getInstance().uploadClickProps(null, "Comment_Delete2", null, "181.8776147.6737545.0");
                                                    }
                                                }
                                                // Comment delete removes the item locally before
                                                // sending op "5" with the comment ID as context. If
                                                // the request fails, addForDelFailed lets the
                                                // subclass restore the item.
                                                operDelPost(mOperationDialog.getHelper());
                                                String context = mOperationDialog.getHelper().getStatusComment().getId();
                                                operPost("5", context, mOperationDialog.getHelper().getStatusComment().getPostId(), mOperationDialog.getHelper());
                                            }
                                        });
                            }
                            return;
                        } else if (mOperationDialog.getHelper().getType() == 4) {
                            // Type 4 copies the helper's label with no toast.
                            Utils.copyToClipboard(mAct, mOperationDialog.getHelper().getLabel());
                        } else if (optType != null) {
                            // Post operations pick their confirm text by keyword in the name. A
                            // name containing 屏蔽 sends at once without asking, and a name with
                            // none of these keywords gets a confirm dialog with an empty message.
                            // The name itself is passed as context, and operPost checks it for 置顶.
                            String tips = "";
                            if (optName != null && optName.contains("删除")) {
                                tips = "确认删除该帖子？";
                            } else if (optName != null && optName.contains("禁言")) {
                                tips = "确定禁言该用户？";
                            } else if (optName != null && optName.contains("置顶")) {
                                tips = "确定置顶该帖子？";
                            } else if (optName != null && optName.contains("精华")) {
                                tips = "确定置为精华帖？";
                            } else if (optName != null && optName.contains("屏蔽")) {
                                operPost(optType, optName, mOperationDialog.getPostId(), mOperationDialog.getHelper());
                                return;
                            }
                            showAlertDialog("", tips, "取消", null, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    operPost(optType, optName, mOperationDialog.getPostId(), mOperationDialog.getHelper());
                                }
                            });

                        }
                    }
                });
                mOperationDialog.setCanceledOnTouchOutside(true);
            } else {
                // setData runs before setHelper on each call, so the reused listener sees both the
                // current options and the current helper.
                mOperationDialog.setData(dataReport);
            }
            mOperationDialog.setHelper(helper);

            if (helper.getType() == 1) {
                // The post ID is refreshed only for type 1. The other branches read their IDs from
                // the helper, not from the dialog.
                mOperationDialog.setPostId(status.getId());
            }

            mOperationDialog.show();
        }
    }

    /**
     * Opens the page in helper.jumpInfo; does nothing when helper is null.
     */
    private void toReportPage(String postId, QwitterOperHelper helper) {
        if (helper != null) {
            OpenPageUtil.openPageByJumpInfo(this.getActivity(), helper.jumpInfo);
        }
    }

    /**
     * Builds {"postId":id}; returns an empty string if put throws.
     */
    private String formartPostId(String postId) {
        JSONObject jsonObj = new JSONObject();
        String jsonStr = "";
        try {
            jsonObj.put("postId", postId);
            jsonStr = jsonObj.toString();
        } catch (JSONException e) {
            TLog.logException(TAG, e);
        }
        return jsonStr;
    }

    /**
     * Linear search that returns the name of the first entry with this code, or null if none
     * matches.
     */
    public String getOperNameByType(String type) {
        for (OperAction operAction : mOperDictionary) {
            if (operAction.getOperType().equals(type)) {
                return operAction.getOperName();
            }
        }
        return null;
    }

    /**
     * Reverse lookup by name, first match or null; menuActions uses it to recover the code of a
     * chosen menu item.
     */
    public String getOperTypeByName(String name) {
        for (OperAction operAction : mOperDictionary) {
            if (operAction.getOperName().equals(name)) {
                return operAction.getOperType();
            }
        }
        return null;
    }

    /**
     * 菜单项：前缀加上资源中的菜单名
     */
    public List<String> getData(String status) {
        String[] names = mAct.getResources().getStringArray(R.array.timeline_menus1);
        List<String> data = new ArrayList<String>();
        int size = names.length;
        for (int i = 0; i < size; i++) {
            data.add(status + names[i]);
        }
        return data;
    }

    /**
     * Subclasses return a topic ID to use as the context of pin operations. With the default null,
     * pin follows the normal context rule.
     */
    protected String getTopicIdForOperation() {
        return null;
    }

    /**
     * 操作帖子
     */
    protected void operPost(String type, String context, String postId, final QwitterOperHelper helper) {
        // Closes the menu before sending, so confirm and callback paths do not leave it open.
        if (mOperationDialog != null) {
            mOperationDialog.cancel();
        }

        final String opType = type;
        OperPostNet.Reqeust request = new OperPostNet.Reqeust();
        // Logged-in requests carry the user ID, nick and sid with NEED_ECODE set to true;
        // otherwise the request is sent with NEED_ECODE set to false.
        if (getLoginService().hasLogin()) {
            request.NEED_ECODE = true;
            request.setUserId(getLoginService().getUserId());
            request.setUserNick(getLoginService().getUserNick());
            request.setSid(getLoginService().getSid());
        } else {
            request.NEED_ECODE = false;
        }
        //置顶特例
        if (getTopicIdForOperation() != null && context != null && context.contains("置顶")) {
            request.setContext(getTopicIdForOperation());
        } else {
            if (helper.getType() == 3 || helper.getType() == 2) {
                request.setContext(context);
            }
        }

        request.setOpType(type);
        request.setPostId(postId);

        MTopNetTaskMessage message = new MTopNetTaskMessage(request, OperPostNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();

                // Only post operations react to a finished request. If the dictionary name of
                // opType contains 删除, the subclass removes the post, and a non-empty data field
                // triggers a success toast. Comments and replies were already removed before
                // sending.
                if (helper.getType() == 1) {
                    OperPostNet.Response response = (OperPostNet.Response) message.getResponseData();
                    String name = getOperNameByType(opType);
                    if (response != null) {
                        if (name != null && name.contains("删除")) {
                            operDelPost(helper);
                        }

                        if (!TextUtils.isEmpty(response.getData())) {
                            toast("操作成功", Toast.LENGTH_SHORT);

                        }
                    } else {
                        toast("操作失败", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                // On failure, post operations toast the operation name followed by 失败. Comments
                // and replies call addForDelFailed so the subclass can put back the item it
                // removed before sending.
                if (helper.getType() == 1) {
                    toast(getOperNameByType(opType) + "失败", Toast.LENGTH_SHORT);

                } else if (helper.getType() == 2 || helper.getType() == 3) {
                    //操作失败 添加到列表中
                    addForDelFailed(helper);
                    toast("删除失败", Toast.LENGTH_SHORT);

                }
            }
        });
        // The progress dialog is shown before sending, and both callbacks dismiss it.
        showProgressDialog();
        MtopMsgHelper.sendMtopMsg(message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Submits votes collected through doLike when the screen pauses, so they are sent when the
        // user leaves.
        mVoteManager.submitPendingVotes();
    }

    /**
     * 展示网络异常
     */
    protected void showNetErrView(boolean show) {
        // Inflates the error stub once. If the root view or the stub is missing, it returns
        // without showing anything. The refresh button shows progress and reloads with
        // SOURCE_INIT.
        if (mViewNetError == null) {
            View v = getView();
            if (v == null) {
                return;
            }
            ViewStub vs = (ViewStub) v.findViewById(R.id.discovery_trip_net_error);
            if (vs == null) {
                return;
            }
            mViewNetError = vs.inflate();
            if (mViewNetError != null) {
                mViewNetError.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showProgressDialog();
                        launchRequest(SOURCE_INIT);
                    }
                });
            }
        }
        if (mViewNetError != null) {

            mViewNetError.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 展示空记录提示页面
     */
    protected void showNoResult(boolean show) {
        if (mViewNoResult == null) {
            View v = getView();
            if (v == null) {
                return;
            }
            ViewStub vs = (ViewStub) v.findViewById(R.id.discovery_trip_no_result);
            if (vs == null) {
                return;
            }
            mViewNoResult = vs.inflate();
            if (mViewNoResult != null) {
                // Makes the no-result button visible before setting its listener, which reloads
                // with SOURCE_INIT just like the error view's button.
                mViewNoResult.findViewById(R.id.trip_no_result_button).setVisibility(View.VISIBLE);
                mViewNoResult.findViewById(R.id.trip_no_result_button).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showProgressDialog();
                        launchRequest(SOURCE_INIT);
                    }
                });
            }
        }
        if (mViewNoResult != null) {
            mViewNoResult.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches the singleton again if the field is still null, for example when this is called
     * before onCreate.
     */
    public LoginManager getLoginService() {
        if (mLoginService == null) {
            mLoginService = LoginManager.getInstance();
        }
        return mLoginService;
    }

    /**
     * Called to remove an item from the list: before the request for comment and reply deletes,
     * and after a successful post delete.
     */
    public abstract void operDelPost(QwitterOperHelper helper);

    /**
     * Empty by default; subclasses override it to restore a comment or reply whose delete request
     * failed.
     */
    protected void addForDelFailed(QwitterOperHelper helper) {

    }


    /**
     * 点赞处理
     */
    public void doLike(View favView, TextView favCountView, StatusContent status) {
        // The final true argument is passed to VoteManager unchanged; the vote is sent later by
        // submitPendingVotes in onPause.
        mVoteManager.toggleVote(favView, favCountView, status, true);
    }

    protected VoteManager mVoteManager;

    protected Handler mHandler = new Handler();
    /**
     * Set to true only by setFlagScrollTrigger; this class never sets it back to false.
     */
    protected boolean mIsFlagScrollTrigger = false;

    public boolean isFlagScrollTrigger() {
        return mIsFlagScrollTrigger;
    }

    public void setFlagScrollTrigger() {
        mIsFlagScrollTrigger = true;
    }

    /**
     * Posted through mHandler, which is created with the fragment, so the view calls run later on
     * that handler's thread rather than inside a network callback. Initial and scroll-up loads map
     * the same way. A pull-down with no more data makes two calls, finishing the pull-down and
     * then marking the list as having no more items. An unknown src or type does nothing.
     */
    protected final void resetRefreshView(final RefreshViewLayout refreshView, final int src, final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (src) {
                    case SOURCE_INIT:
                        if (type == REFRESH_STATE_COMPLETE) {
                            refreshView.onScrollRefreshComplete();
                        } else if (type == REFRESH_STATE_NOMORE) {
                            refreshView.onScrollRefreshNoMore();
                        } else if (type == REFRESH_STATE_FAILED) {
                            refreshView.onScrollRefreshFail();
                        }
                        break;
                    case SOURCE_PULL_DOWN:
                        if (type == REFRESH_STATE_COMPLETE) {
                            refreshView.onPullDownRefreshComplete();
                        } else if (type == REFRESH_STATE_NOMORE) {
                            refreshView.onPullDownRefreshComplete();
                            refreshView.onScrollRefreshNoMore();
                        } else if (type == REFRESH_STATE_FAILED) {
                            refreshView.onPullDownRefreshFailed();
                        }
                        break;
                    case SOURCE_SCROLL_UP:
                        if (type == REFRESH_STATE_COMPLETE) {
                            refreshView.onScrollRefreshComplete();
                        } else if (type == REFRESH_STATE_NOMORE) {
                            refreshView.onScrollRefreshNoMore();
                        } else if (type == REFRESH_STATE_FAILED) {
                            refreshView.onScrollRefreshFail();
                        }
                        break;
                }
            }
        });
    }

}
