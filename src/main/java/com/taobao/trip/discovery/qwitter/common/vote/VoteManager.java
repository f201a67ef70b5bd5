/*
 * Records like and unlike taps on posts, updating the tapped view, the post's count and the
 * comment cache at once, and holds the changes in two pending queues until submitPendingVotes
 * sends them in batches. onVoteClicked may log a click track and then calls toggleVote. toggleVote
 * calls updateVoteView before flipping the post's liked flag, because updateVoteView reads that
 * flag as the state before the tap. A tap that reverses a still-pending tap removes the pending
 * entry instead of queuing the opposite one. Server results go to voteResultListener when it is
 * non-null.
 */
package com.taobao.trip.discovery.qwitter.common.vote;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvelix.commonui.widget.ZenvelixLottieView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.cache.CommentCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.BatchUpvoteLikeNet;
import com.taobao.trip.discovery.qwitter.common.net.MtopMsgHelper;
import com.taobao.trip.discovery.qwitter.common.net.data.CommentCache;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.home.follow.model.LikeDataModel;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.trip.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class VoteManager {
    private static final String TAG = VoteManager.class.getSimpleName();
    private VoteResultListener voteResultListener;
    /**
     * Pending likes and pending unlikes, both keyed by content.getId().hashCode(); toggleVote adds
     * to one or deletes from the other, and collectVoteIds empties them on submit.
     */
    private SparseArray<VoteData> upVoteList = new SparseArray<>();
    private SparseArray<VoteData> cancelVoteList = new SparseArray<>();
    private TripBaseFragment tripFragment;

    public VoteManager(TripBaseFragment tripFragment) {
        this.tripFragment = tripFragment;
    }

    /**
     * The public variants pass false for play so the asset is only loaded; updateVoteView uses the
     * private ones with true.
     */
    public static void setLikeAnimation(ZenvelixLottieView lottieView) {
        setLikeAnimation(lottieView, false);
    }

    public static void setUnlikeAnimation(ZenvelixLottieView lottieView) {
        setUnlikeAnimation(lottieView, false);
    }

    private static void setLikeAnimation(ZenvelixLottieView lottieView, boolean play) {
        lottieView.setAnimation("asset://lottie/like.json", play);
    }

    private static void setUnlikeAnimation(ZenvelixLottieView lottieView, boolean play) {
        lottieView.setAnimation("asset://lottie/unlike.json", play);
    }

    private String[] likeTexts = {"喜欢你", "有品位", "多赞好运来", "赞到人品爆发", "赞赞赞", "换个姿势再赞一次", "再点一下试试", "送你一个小红心"};

    public void onVoteClicked(String tag, int type, View zanView, TextView zanCount, StatusContent content, boolean isUp) {
        // The click track is sent only when content exists and tag is non-empty; the toggle below
        // runs in every case.
        if (content != null && !TextUtils.isEmpty(tag)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("Tab", String.valueOf(type));
            params.put("PostId", content.getId());
            Utils.uploadClickTrack(zanView, "Like", params, "181.8776066.6813590.0");
        }
        toggleVote(zanView, zanCount, content, isUp);
    }

    /**
     * Precondition: the post id and comments count must be numeric strings, since both are parsed
     * for the cache entry. Order matters: the old liked state is read, the view and count are
     * updated from it, the queues are adjusted, and only then is the flag flipped.
     */
    public void toggleVote(View vote, TextView voteCountView, StatusContent content, boolean isClicked) {

        if (null == content) {
            return;
        }

        // A tap while logged out only starts login; nothing is changed or queued.
        if (!LoginManager.getInstance().hasLogin()) {
            LoginManager.getInstance().login(true);
            return;
        }
        // 连点控制
        if (vote instanceof LottieAnimationView) {
            if (((LottieAnimationView) vote).isAnimating()) {
                return;
            }
        }
        //点赞动画
        boolean upped = content.isLiked();
        // Besides the view, this changes the post's attitudes count when a count view with text is
        // passed, so the cache entry below stores the new count.
        updateVoteView(vote, voteCountView, content);
        // 预备处理数据缓存,数据上传
        if (upped) {
            if (upVoteList.get(content.getId().hashCode()) == null) {
                VoteData voteData = createVoteData(content);
                // createVoteData returns null when the id it needs is missing; such taps still
                // change the view and cache but are never sent.
                if (voteData != null) {
                    cancelVoteList.put(content.getId().hashCode(), voteData);
                }
            } else {
                upVoteList.delete(content.getId().hashCode());
            }
        } else {
            if (cancelVoteList.get(content.getId().hashCode()) == null) {
                VoteData voteData = createVoteData(content);
                if (voteData != null) {
                    upVoteList.put(content.getId().hashCode(), voteData);
                }
            } else {
                cancelVoteList.delete(content.getId().hashCode());
            }
        }
        TLog.d("allen", "up list " + upVoteList);
        TLog.d("allen", "cancle list " + cancelVoteList);

        // The cache entry is keyed by the numeric post id and reflects the state after this tap.
        content.setIsLiked(!upped);
        CommentCache cache = new CommentCache();
        cache.setSupported(!upped);
        cache.setSupport(content.getAttitudes_count());
        cache.setReplycount(Integer.parseInt(content.getComments_count()));
        cache.setRtime(content.getReply_time());
        CommentCacheHelper.putComment(Long.parseLong(content.getId()), cache);
    }

    /**
     * Headline-source posts are voted on by headline id, all others by post id; biz type falls
     * back to 1400 when the post has none. Example: a headline post with headlineId h1 and no biz
     * type yields VoteData(h1, 1400). getUser() must be non-null.
     */
    private VoteData createVoteData(StatusContent content){
        if ("QUA_HEADLINE".equals(content.getUser().getSourceId())) {
            if (content.getHeadlineId() != null) {
                return (content.getAppBizType() != null) ? new VoteData(content.getHeadlineId(), content.getAppBizType()) : new VoteData(content.getHeadlineId(), 1400);
            }
        } else if (content.getId() != null) {
            return (content.getAppBizType() != null) ? new VoteData(content.getId(), content.getAppBizType()) : new VoteData(content.getId(), 1400);
        }
        return null;
    }

    /**
     * Reads isLiked as the state before the tap, so it has to run before the flag is flipped; each
     * branch draws the opposite of that state.
     */
    public static void updateVoteView(View voteView, TextView voteCountView, StatusContent content) {
        boolean upped = content.isLiked();
        boolean isAnimStart = false;
        if (voteView != null) {
            if (voteView instanceof TextView) {
                if (!upped) {
                    ((TextView) voteView).setText(R.string.icon_zan);
                    ((TextView) voteView).setTextColor(Color.parseColor("#ff5b45"));
                } else {
                    ((TextView) voteView).setText(R.string.icon_zan1);
                    ((TextView) voteView).setTextColor(Color.parseColor("#a5a5a5"));
                }
            } else if (voteView instanceof ZenvelixLottieView) {
                // Lottie views play their own animation, which suppresses the shake below.
                if (!upped) {
                    isAnimStart = true;
                    setLikeAnimation(((ZenvelixLottieView) voteView), true);
                } else {
                    isAnimStart = true;
                    setUnlikeAnimation(((ZenvelixLottieView) voteView), true);
                }
            } else {
                voteView.setSelected(!upped);
            }

            // The shake plays only when liking with a view that isn't a ZenvelixLottieView.
            if (!upped && !isAnimStart) {
                ObjectAnimator animatorX = Utils.createShakeAnimator(voteView, 2.5f, 3f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(1000);
                animatorSet.play(animatorX);
                animatorSet.start();
            }
        }

        // The count changes only if the count view already shows text; empty text leaves both the
        // view and the attitudes count alone. Example: 5 and not liked becomes 6 in red; 1 and
        // liked becomes 0 and shows the fixed label instead of a number.
        if (voteCountView != null && !TextUtils.isEmpty(voteCountView.getText())) {
            try {
                int newCount = content.getAttitudes_count() + (upped ? -1 : 1);

                voteCountView.setText(upped ? (newCount <= 0 ? "赞" : String.valueOf(newCount)) : String.valueOf(newCount));
                content.setAttitudes_count(newCount);
            } catch (NumberFormatException e) {
                TLog.printStackTrace(TAG, e);
            }
            voteCountView.setTextColor(!upped ? 0xffFF5B45 : 0x69000000);
        }
    }

    /**
     * Likes are sent with a null request type, so the request keeps its default API_NAME; unlikes
     * use UPVOTE_CANCLE. Each queue yields one request per biz type.
     */
    public void submitPendingVotes() {
        HashMap<Integer, StringBuilder> hashMap = null;
        if (upVoteList != null && upVoteList.size() > 0) {
            hashMap = (HashMap<Integer, StringBuilder>) collectVoteIds(upVoteList);
            for (Integer key : hashMap.keySet()) {
                sendVoteRequest(hashMap.get(key).toString(), null, key);
            }
        }
        if (cancelVoteList != null && cancelVoteList.size() > 0) {
            hashMap = (HashMap<Integer, StringBuilder>) collectVoteIds(cancelVoteList);
            for (Integer key : hashMap.keySet()) {
                sendVoteRequest(hashMap.get(key).toString(), BatchUpvoteLikeNet.Request.UPVOTE_CANCLE, key);
            }
        }
    }

    /**
     * Groups ids by biz type into comma-joined strings, skipping empty ids, then clears the queue
     * so a later submit won't resend them. Example: ids 11 and 12 with type 1400 and 13 with type
     * 7 give {1400: 11,12; 7: 13}. A failed request is only reported, not queued again.
     */
    private Map<Integer, StringBuilder> collectVoteIds(SparseArray<VoteData> votes) {
        Map<Integer, StringBuilder> voteIds = new HashMap<>();
        for (int i = 0; i < votes.size(); i++) {
            if (!TextUtils.isEmpty(votes.valueAt(i).getId())) {
                Integer bizType = votes.valueAt(i).getBizType();
                if (!voteIds.containsKey(bizType)) {
                    voteIds.put(bizType, new StringBuilder());
                }
                StringBuilder ids = voteIds.get(bizType);
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(votes.valueAt(i).getId());
            }
        }
        votes.clear();
        return voteIds;
    }

    /**
     * Sends nothing when childId is empty; requestType replaces the request's API_NAME only when
     * non-empty.
     */
    private void sendVoteRequest(String childId, String requestType, final Integer bizType) {
        if (!TextUtils.isEmpty(childId)) {
            final String childIds = childId;
            final String apiName = requestType;
            BatchUpvoteLikeNet.Request mGetFollowRequest = new BatchUpvoteLikeNet.Request();
            mGetFollowRequest.setChildIds(childIds);
            if (!TextUtils.isEmpty(apiName)) {
                mGetFollowRequest.API_NAME = apiName;
            }
            if (bizType != null) {
                mGetFollowRequest.setBizType(bizType);
            }
            MTopNetTaskMessage mTopNetTaskMessage = new MTopNetTaskMessage(mGetFollowRequest, BatchUpvoteLikeNet.Response.class);
            mTopNetTaskMessage.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish(FusionMessage message) {
                    super.onFinish(message);
                    // A success message from the server, if any, is toasted before the listener is
                    // notified.
                    if (message.getResponseData() != null && message.getResponseData() instanceof BatchUpvoteLikeNet.Response) {
                        LikeDataModel dataModel = ((BatchUpvoteLikeNet.Response) message.getResponseData()).getData();
                        if (dataModel != null && dataModel.data != null && !TextUtils.isEmpty(dataModel.data.successMsg)) {
                            tripFragment.toast(dataModel.data.successMsg, 0);
                        }
                    }
                    if (voteResultListener != null) {
                        voteResultListener.onVoteUpSuccess(childIds, apiName);
                    }
                }

                @Override
                public void onFailed(FusionMessage message) {
                    super.onFailed(message);
                    String msg = "";
                    // Only error codes starting with CHECK_ show the server's description; any
                    // other code, or an empty description, falls back to a fixed message.
                    if (!TextUtils.isEmpty(message.getErrorMsg()) && message.getErrorMsg().startsWith("CHECK_")) {
                        msg = message.getErrorDesp();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = "运气不好 点赞失败";
                    }
                    if (voteResultListener != null) {
                        voteResultListener.onVoteUpFailed(childIds, apiName, msg);
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }

                @Override
                public void onProgress(FusionMessage message) {
                    super.onProgress(message);
                }
            });
            mTopNetTaskMessage.setParam("issec", "1");
            MtopMsgHelper.sendMtopMsg(mTopNetTaskMessage);
        }
    }


    /**
     * One queued vote: the id voted on and its biz type.
     */
    private static class VoteData {
        private final String id;
        private final Integer bizType;

        /**
         * bizType is boxed from an int, so getBizType never returns null and collectVoteIds can
         * use it as a map key.
         */
        VoteData(String id, int bizType) {
            this.id = id;
            this.bizType = bizType;
        }

        String getId() {
            return id;
        }

        Integer getBizType() {
            return bizType;
        }
    }
}
