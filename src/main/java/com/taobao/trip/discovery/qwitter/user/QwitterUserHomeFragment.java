/*
 * Shows a user's personal page as a pull-to-refresh list: either that user's posts, or for the
 * logged-in user's own page a choice between the own posts (mPostContents) and a second list
 * fetched from a different API (mCommentContents). Arguments are read in onCreate; onViewCreated
 * then builds the views and adapter, after which sendInitDbRequest shows any cached response from
 * the local database before launchRequest fetches from the network. Both paths end in
 * handleReqResult, which refills the backing list for the state the request was made in and copies
 * it into the adapter only if that state is still shown. On the own page, local drafts from
 * PostsCacheHelper are placed ahead of server posts, and publish broadcasts keep mPostContents,
 * the adapter and savedPosts in step. Worker-thread work always returns to the main thread through
 * mHandler before touching views or the adapter.
 */
package com.taobao.trip.discovery.qwitter.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshRecyclerView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.biz.common.FoundationHelper;
import com.taobao.trip.discovery.biz.dao.bean.PrivatePostListBean;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;
import com.taobao.trip.discovery.biz.mtop.MtopFailedException;
import com.taobao.trip.discovery.biz.mtop.MtopManagerProxy;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareFragment;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.common.cache.CommentCacheHelper;
import com.taobao.trip.discovery.qwitter.common.cache.LocalDataCreater;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.page.FragmentArgs;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;
import com.taobao.trip.discovery.qwitter.common.util.SpmUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.detail.data.events.VoteStateChangeEvent;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.publish.net.SquarePublishResponseData;
import com.taobao.trip.discovery.qwitter.user.adapter.UserHomeAdapter;
import com.taobao.trip.discovery.qwitter.user.net.GetPrivatePostListNet;
import com.taobao.trip.discovery.qwitter.user.net.OperateAttentionRelation;
import com.taobao.trip.login.LoginManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 我的动态
 */
public class QwitterUserHomeFragment extends BaseSquareFragment implements LocalDataCreater<String, GetPrivatePostListNet.Response> {
    private static final String TAG = QwitterUserHomeFragment.class.getSimpleName();
	/**
	 * Key read from the detail page's result in onFragmentResult; the same "timeline_index" string
	 * is written as a literal when the detail page is opened.
	 */
	public static final String BUNDLE_TIMELINE_INDEX = "timeline_index";

	private MtopManagerProxy mMtopManager;
	/**
	 * Lets the first SOURCE_INIT launch skip showing a progress dialog, since onCreate and
	 * sendInitDbRequest have already shown one.
	 */
	private boolean mIsFirstLoad = true;
	/**
	 * Used as the owner id when loading cached drafts and copied into the user info as uid on the
	 * own page.
	 */
	private String mUserId;
	private UserHomeAdapter mAdapter;
	/**
	 * Reset to 1 on every SOURCE_INIT launch and advanced after every response, failed or not.
	 */
	private AtomicInteger mPageIndex = new AtomicInteger(1);
	private NavgationbarView mNavBar;
	private RefreshViewLayout mRefreshLayout;
	private RefreshRecyclerView mRecyclerView;
	private UserInfo mUserInfo;
	/**
	 * True only when a logged-in account's nick equals the page's nick; it decides the broadcast
	 * registration, the draft loading and whether the session id goes into requests.
	 */
	private boolean mIsSelf;
	/**
	 * Chooses which backing list the adapter shows and, in composeRequest, which API and paging
	 * scheme a request uses.
	 */
	private int mFragmentState = FRAGMENT_STATE_SELF_NO;//0:not self 1:self posts 2:self comments
	public static final int FRAGMENT_STATE_SELF_NO = 0;
	public static final int FRAGMENT_STATE_SELF_PUBLISH = 1;
	public static final int FRAGMENT_STATE_SELF_COMMENT = 2;
	/**
	 * The two lists are kept apart so switching states in setFragmentState can redisplay one
	 * without refetching it.
	 */
	private List<StatusContent> mPostContents = new ArrayList<>();// 发区
	private List<StatusContent> mCommentContents = new ArrayList<>();// 点评区
	/**
	 * Page number for the second list, which is paged by number instead of by the last item's id.
	 */
	private int mCommentPage = 1;
	/**
	 * Set on the first switch from posts to the second list, so only that first switch fetches
	 * from the network.
	 */
	private boolean hasCommentLoad = false;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Set by deleting or retrying a draft; reported to the caller as update_local_post in
	 * backToHome.
	 */
	private boolean mIsLocalPostChanged = false;

	/**
	 * A logged-out user is sent to login instead; onLoginSuccess then reloads the list but does
	 * not repeat the follow operation. If no login service exists the operation is sent directly.
	 */
	private UserHomeAdapter.AttentionClickListener mAttentionClickListener = new UserHomeAdapter.AttentionClickListener() {
        @Override
        public void onAttentionItemClick(int operate) {
           LoginManager accountService = getLoginService();
           if (accountService != null && !accountService.hasLogin()) {
               accountService.login(true);
           } else {
               requestOperateAttentionRelation(operate);
           }
        }
    };
    /**
     * 更新粉丝关注关系
     */
    private void requestOperateAttentionRelation(final int operate){
    	showProgressDialog();
    	GlobalExecutorService.getInstance().execute(new Runnable(){
			@Override
			public void run() {
				final OperateAttentionRelation.Request request = new OperateAttentionRelation.Request();
				if(mUserInfo!=null && !TextUtils.isEmpty(mUserInfo.getNick())){
					request.setOperateNick(mUserInfo.getNick());
				}
	
				request.setOperate(operate);
				try{
					dismissProgressDialog();
					final OperateAttentionRelation.Response response = mMtopManager.executeRequest(request, OperateAttentionRelation.Response.class);
					// A null response or missing data is reported with a generic failure toast
					// rather than an exception.
					if (response == null || response.getData()==null) {
						toastOnMain("操作失败");
		            } else {
		            	mHandler.post(new Runnable(){
							@Override
							public void run() {
								// The relation string from the server replaces the adapter's value
								// and the whole list is redrawn.
								String relation = response.getData().getRelation();
								mAdapter.setmRelation(relation);
								mAdapter.notifyDataSetChanged();
							}
		            	});
		            }
				}catch (MtopFailedException e) {
					dismissProgressDialog();
					toastOnMain(e.getErrorDesc());
				}
			}
    	});
    }

    /**
     * Lets worker threads show a toast by posting it to the main-thread handler.
     */
    private void toastOnMain(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
        // Shown before anything is loaded; it is dismissed by the callbacks of the later network
        // request.
        showProgressDialog();
		if (getArguments() != null) {
			extractArgs(getArguments());
		}
		// Publish broadcasts only matter for the own page, so the receiver is registered only
		// then; onDestroy unregisters it only when the manager was created here.
		if(mIsSelf){
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(mAct);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.taobao.trip.community.publish_success");
			intentFilter.addAction("com.taobao.trip.community.publish_ing");
			intentFilter.addAction("com.taobao.trip.community.publish_fail");
			mLocalBroadcastManager.registerReceiver(mPublishReceiver, intentFilter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.discovery_frag_private_zone, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initUI creates mAdapter and mNavBar, which handleReqResult uses once the
		// cached or network result arrives.
		initUI();
		iniData();
		sendInitDbRequest();
		// Paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
	}

	/**
	 * On a worker thread, reads the cached JSON stored under the request's db key; on a hit the
	 * parsed response is shown on the main thread, and the network request is then launched in
	 * every case. Because both results go through handleReqResult with SOURCE_INIT, the network
	 * result clears and replaces what the cached one showed.
	 */
	private void sendInitDbRequest() {
		showProgressDialog();
		GlobalExecutorService.getInstance().execute(new Runnable() {
			@Override
			public void run() {

				final GetPrivatePostListNet.Request request = new GetPrivatePostListNet.Request();
				composeRequest(request, SOURCE_INIT);
				final String result = DiscoveryDaoImpl.getInstance().queryValue(request.getDbKey(), "QueryPrivatePostList");
				if (!TextUtils.isEmpty(result)) {
					final GetPrivatePostListNet.Response response = JSON.parseObject(result, GetPrivatePostListNet.Response.class);
					if (response != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								handleReqResult(response, SOURCE_INIT, mFragmentState);
							}
						});

					}

				}
				launchRequest(SOURCE_INIT);
			}
		});
	}

	private void initUI() {
		mNavBar = (NavgationbarView) getView().findViewById(R.id.private_zone_navigationbar);
		mNavBar.setShowNavigationView();
		mNavBar.setLeftItemClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				TripUserTrack.getInstance().uploadClickProps(v, "Back", null, "181.8951878.6858006.0");
				backToHome();
			}
		});
		mNavBar.setStatusBarEnable(true);

		mRefreshLayout = (RefreshViewLayout) getView().findViewById(R.id.refreshview);
		FeatureCircleRefreshHeader circlePtrHeaderView = new FeatureCircleRefreshHeader(getActivity());

		mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				// Pending votes are sent before the list is reloaded.
				mVoteManager.submitPendingVotes();
				launchRequest(SOURCE_PULL_DOWN);
			}
		}, circlePtrHeaderView);
		
		mRefreshLayout.setScrollRefreshListener(new RefreshViewLayout.OnScrollRefreshListener(){
            @Override
            public void onScrollRefresh(){
            	// Loading more is allowed only after setFlagScrollTrigger has been called by a
            	// successful handleReqResult; otherwise the refresh indicator is closed at once.
            	if(isFlagScrollTrigger()){
                	launchRequest(SOURCE_SCROLL_UP);
                }
            	else{
            		mRefreshLayout.onPullDownRefreshComplete();
            	}
            }
        });
        
		
        // The recycler is built in code and must receive its adapter before being set as the
        // layout's content view.
        mRecyclerView = new RefreshRecyclerView(mAct);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		setRecyclerAdapter();
		mRefreshLayout.setContentView(mRecyclerView);
	}




	private void iniData() {
		mMtopManager = MtopManagerProxy.getInstance();
		// mMtopManager must be set before requestOperateAttentionRelation can run.
		initOperDictionary();
	}

	/**
	 * User info is taken from, in order: the serialized "user_info", a UserInfo built from
	 * "userNick", or a default with a fixed nick. For example a bundle holding only userNick "abc"
	 * yields a UserInfo whose nick is "abc". mUserId is the given uid only on the own page with a
	 * non-blank uid; in every other case it is the logged-in account's id, if a login service
	 * exists.
	 */
	private void extractArgs(Bundle argBundle) {
		if (argBundle != null) {
			mUserInfo = (UserInfo) argBundle.getSerializable("user_info");
		}
		if (mUserInfo == null && argBundle != null) {
			String nick = argBundle.getString("userNick");
			if (!TextUtils.isEmpty(nick)) {
				UserInfo info = new UserInfo();
				info.setNick(nick);
				mUserInfo = info;
			}
		}
		if (mUserInfo == null) {
			UserInfo info = new UserInfo();
			info.setNick("i发现频道");
			mUserInfo = info;
		}
		mIsSelf = checkIsSelf(mUserInfo.getNick());
		mFragmentState = mIsSelf ? FRAGMENT_STATE_SELF_PUBLISH : FRAGMENT_STATE_SELF_NO;
		if (mIsSelf && !StringUtils.isBlank(mUserInfo.getUid())) {
			mUserId = mUserInfo.getUid();
		} else {
			if(getLoginService() != null){
			  mUserId = getLoginService().getUserId();
			}
		}
	}

	@Override
	protected void onLoginSuccess(int request_code) {
		super.onLoginSuccess(request_code);
		// After login the list is reloaded from the first page.
		launchRequest(SOURCE_INIT);
	}

	@Override
	protected void onLoginCancel(int request_code) {
		super.onLoginCancel(request_code);
	}

	@Override
	protected void onLogoutSuccess(int request_code) {
		super.onLogoutSuccess(request_code);
	}

	/**
	 * Only server posts (retryPostMode 0) open the detail page; local drafts in mode 1 or 2 ignore
	 * the tap. The row position is passed as timeline_index so the detail result can delete that
	 * row.
	 */
	private void setRecyclerAdapter() {
		mAdapter = new UserHomeAdapter(getActivity(), this, mRecyclerView);
		mAdapter.setmAttentionClickListener(mAttentionClickListener);
		mAdapter.setmOnUserListRequestListener(userListRequestListener);
		mAdapter.setOnItemClickListener(new UserHomeAdapter.UserHomeItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				mVoteManager.submitPendingVotes();
				StatusContent status = mAdapter.getStatusByPos(position);
				if (status != null && status.getRetryPostMode() == 0) {
				    FragmentArgs args = new FragmentArgs();
				    args.add("status_content", status);
				    args.add("postId", status.getId());
                    args.add("timeline_index", position);
                    args.add("status_appbiztype", status.getAppBizType());
				    
				    openPageForResult("community_detail",FragmentArgs.transToBundle(args, mAct), TripBaseFragment.Anim.city_guide,REQ_QWITTER_DETAIL);
				}
			}

		});
		// Draft loading happens here, after the adapter is created, because fetchSavedPosts checks
		// the adapter's item count.
		fetchSavedPosts();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View parent, View child) {

			}

			@Override
			public void onChildViewAdded(View parent, View child) {
				// When a footer reading either load-failed or no-more is added to an empty list,
				// it is hidden so only the empty or error view shows.
				TextView tv = (TextView) child.findViewById(R.id.foot_tips);
				if (tv != null && (tv.getText().toString().equals("加载失败") || tv.getText().toString().equals("亲，没有更多了")) && mAdapter.getLastStatus() == null) tv.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Re-reads the arguments, adds the message entry to the navigation bar on the own page and
	 * reloads from the first page.
	 */
	@Override
	public void onFragmentDataReset(Bundle argBundle) {
		super.onFragmentDataReset(argBundle);
		extractArgs(argBundle);
		if (mIsSelf) {
			mNavBar.setRightItem(R.drawable.discovery_msg_entrance);
			mNavBar.setRightItemClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					TripUserTrack.getInstance().uploadClickProps(v, "Message", null, "181.8951878.6857791.0");
					Bundle bundle = new Bundle();
					openPage("community_message_box", bundle, TripBaseFragment.Anim.none);
				}
			});
		}
		launchRequest(SOURCE_INIT);
	}

	private List<StatusContent> getAllStatus() {
		return mAdapter.getAllStatus();
	}

	/**
	 * Builds the list request for the current state; it is also called from the worker thread in
	 * sendInitDbRequest. The own page sends the logged-in nick and session id, another user's page
	 * sends that user's nick, and userId is left empty either way. The second list is paged by
	 * number: each SOURCE_SCROLL_UP adds one before sending, so after two scroll loads page 3 is
	 * requested, and any other load type resets to page 1. The counter advances when the request
	 * is built, before any response.
	 */
	public final void composeRequest(GetPrivatePostListNet.Request request, int loadType) {
		if(mFragmentState == FRAGMENT_STATE_SELF_COMMENT){
			request.setAPI_NAME("mtop.trip.community.getOtherPostListByUserId");
		}
		else{
			request.setAPI_NAME("mtop.trip.community.getPostListByUserId");
		}
		if (mIsSelf) {
			LoginManager accountService = getLoginService();
			request.setUserName(accountService.getUserNick());
			request.setUserId("");
			request.setSid(accountService.getSid());
		} else {
			request.setUserName(mUserInfo.getNick());
			request.setUserId("");
		}
		if(mFragmentState == FRAGMENT_STATE_SELF_COMMENT){
			if (loadType == SOURCE_SCROLL_UP) {
				mCommentPage += 1;
				request.setPageNo(mCommentPage);
			}
			else{
				mCommentPage = 1;
				request.setPageNo(mCommentPage); 
			}
		}
		else{
			// Posts are paged by the id of the last shown status, or "" if the list is empty; init
			// and pull-down loads set no start id.
			if (loadType == SOURCE_SCROLL_UP) {
				StatusContent status = mAdapter.getLastStatus();
				request.setStartId(status == null ? "" : status.getId());
			}
		}
	}

	@Override
	public void gotoPostDetailPageAndOpenKeyboard(StatusContent status) {
		HashMap<String, String> args = new HashMap<>();
		args.put("PostId", status.getId());
		Utils.uploadClickTrack(null, "ClickContent", args, SpmUtil.buildSpm(getSpmCnt(), "ContentList", "Content"));
		ContentUtil.openStatusDetail(this, status, getAllStatus(), true);

	}

	@Override
	public void operDelPost(QwitterOperHelper helper) {
		TripUserTrack.getInstance().uploadClickProps(null, "Delete", null, "181.8951878.6857816.0");
		int pos = helper.getStatus();
		if(helper.getPosition() == mFragmentState){
			mAdapter.delStatusByPos(pos);
		}
		if(helper.getPosition() == FRAGMENT_STATE_SELF_COMMENT){
			if(pos >= 1){
				mCommentContents.remove(pos-1);
			}
		}
		else{
			if(pos >= 1){
				mPostContents.remove(pos-1);
			}
		}
		showNOShopView(mAdapter.getLastStatus() == null);
	}

	@Override
	public void gotoPostDetailPage(StatusContent status) {
		HashMap<String, String> args = new HashMap<>();
		args.put("PostId", status.getId());
		Utils.uploadClickTrack(null, "ClickContent", args, SpmUtil.buildSpm(getSpmCnt(), "ContentList", "Content"));
		ContentUtil.openStatusDetail(this, status, getAllStatus(), false);

	}

	/**
	 * Returns false when there is no login service or no logged-in account.
	 */
	private boolean checkIsSelf(String userNick) {
		LoginManager accountService = getLoginService();
		if (accountService != null && accountService.hasLogin()) {
			String accountName = accountService.getUserNick();
			if (accountName != null && accountName.equals(userNick)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On the own page only, appends to mPostContents first the drafts still publishing (mode 2),
	 * then every saved draft (mode 1), and replaces savedPosts with the freshly loaded list.
	 * handleReqResult clears mPostContents before calling this, so drafts always come before
	 * server posts.
	 */
	private void fetchSavedPosts() {
		if(mIsSelf){
			List<PublishPostBean> posts = PostsCacheHelper.loadPublishingPosts(mAct, mUserId);
			if (posts != null && posts.size() > 0) {
			    for(PublishPostBean ppb : posts){
			        StatusContent sc = ContentUtil.createPublishedContent(QwitterUserHomeFragment.this, ppb, mUserInfo);
			        if(sc != null){
			            sc.setRetryPostMode(2);
			            mPostContents.add(sc); 
			        }
			    }
			}
			savedPosts = PostsCacheHelper.loadAllPosts(mAct, mUserId);
			if (savedPosts != null && savedPosts.size() > 0) {
			    for(PublishPostBean ppb : savedPosts){
			        StatusContent sc = ContentUtil.createPublishedContent(QwitterUserHomeFragment.this, ppb, mUserInfo);
			        if(sc != null){
			            sc.setRetryPostMode(1);
			            mPostContents.add(sc); 
			        }
			    }
			}
			if(mAdapter.getItemCount() > 0){
				showNetErrView(false);
			}
		}
	}
	/**
	 * Saved drafts as loaded from PostsCacheHelper and kept in step by deleteBean, the publish
	 * broadcasts and updateSavedPost; savedIndex searches it by cache name.
	 */
	private List<PublishPostBean> savedPosts;

    @Override
    public void delLocalPost(View v, StatusContent stat, int position) {
        mIsLocalPostChanged = true;
        // The draft is found in savedPosts by its cache name; the adapter also lists publishing
        // drafts that savedPosts does not hold.
        deleteBean(savedIndex(stat));
        // The draft is then also removed by cache name from the backing list and by position from
        // the adapter, so all three stay in step.
        delStatusByCacheName(mPostContents, stat.getRetryCachedName());
        mAdapter.delStatusByPos(position);
        showNOShopView(mAdapter.getLastStatus() == null);
    }

    @Override
    public void retryLocalPost(View v, StatusContent stat, int position) {
        // Opens the publish page again with the saved draft; nothing happens if the draft is not
        // found in savedPosts.
        mIsLocalPostChanged = true;
        retryBean(savedIndex(stat));
    }

    /** The index of the draft in savedPosts, or savedPosts' size when it is not there. */
    private int savedIndex(StatusContent stat) {
        // Null entries are skipped; for example with savedPosts [A, null, B], a status cached as B
        // gives 2 and one cached as C gives 3, the list size.
        int i = 0;
        while (savedPosts != null && i < savedPosts.size() && (savedPosts.get(i) == null
                || !TextUtils.equals(savedPosts.get(i).getCacheName(), stat.getRetryCachedName()))) {
            i++;
        }
        return i;
    }

    /**
     * An index equal to the size, meaning not found, leaves everything untouched. The cache entry
     * is deleted under the logged-in account's id before the list entry is removed.
     */
    private void deleteBean(int index) {
        LoginManager accountService = getLoginService();
        if (savedPosts != null && accountService != null && savedPosts.size() > index) {
            PostsCacheHelper.deletePost(mAct, savedPosts.get(index).getCacheName(), accountService.getUserId());
            savedPosts.remove(index);
        }
    }

    /**
     * The draft is sent as JSON with a retry flag; type "3" opens the moment publish page and any
     * other type the normal publish page.
     */
    private void retryBean(int index) {
        if (index < savedPosts.size()) {
            PublishPostBean bean = savedPosts.get(index);
            if (bean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bean", JSON.toJSONString(bean));
                bundle.putBoolean("retry", true);
                gotoPage(true, "3".equals(bean.getType()) ? "community_moment_publish" : "community_publish", bundle, null);
            }
            else {
                deleteBean(index);
            }
        }
    }


	/**
	 * The hardware back key follows the same path as the navigation bar's back button and is
	 * consumed by returning true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TripUserTrack.getInstance().uploadClickProps(null, "Back", null, "181.8951878.6858006.0");
			backToHome();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A result goes back only when the caller passed needResult, this is the own page and the user
	 * info has a non-empty image; it carries the image, its type URL and whether local drafts
	 * changed.
	 */
	public void backToHome() {
		if(getArguments() != null && getArguments().containsKey("needResult") && mIsSelf && !TextUtils.isEmpty(mUserInfo.getImg())){
			Intent intent = new Intent();
			intent.putExtra("private_img_url", mUserInfo.getImg());
			intent.putExtra("private_img_typeUrl", mUserInfo.getTypeUrl());
			intent.putExtra("update_local_post", mIsLocalPostChanged);
			setFragmentResult(Activity.RESULT_OK, intent);
		}
		popToBack();
	}

	/**
	 * The state at send time is captured in stateReq, so a response for a list the user has
	 * already switched away from still fills that list's backing data but leaves the shown list
	 * alone. Successful responses are also saved to the local database for the next
	 * sendInitDbRequest.
	 */
	@Override
	protected void launchRequest(final int load_type) {
		if (load_type == SOURCE_INIT) {
			mPageIndex.set(1);
		}
		final int stateReq = mFragmentState;
		final GetPrivatePostListNet.Request request = new GetPrivatePostListNet.Request();
		composeRequest(request, load_type);
		RBBuilder.create(request).addListener(new IRemoteBaseListener() {
			@Override
			public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
				dismissProgressDialog();
				resetRefreshView(mRefreshLayout, load_type, REFRESH_STATE_FAILED);
				mPageIndex.incrementAndGet();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {

				dismissProgressDialog();
				if (baseOutDo != null && baseOutDo instanceof GetPrivatePostListNet.Response) {
					GetPrivatePostListNet.Response response = (GetPrivatePostListNet.Response) baseOutDo;
					showNetErrView(false);
					showNoResult(false);
					handleReqResult(response, load_type, stateReq);
					mPageIndex.incrementAndGet();
					saveLocalData(request.getDbKey(), response);
				}
				else{
					resetRefreshView(mRefreshLayout, load_type, REFRESH_STATE_FAILED);
					showNoResult(true);
				}
			}

			@Override
			public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
				dismissProgressDialog();
				resetRefreshView(mRefreshLayout, load_type, REFRESH_STATE_FAILED);
				mPageIndex.incrementAndGet();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}).send(GetPrivatePostListNet.Response.class);
		// The first SOURCE_INIT call skips the dialog, since one is already showing from onCreate.
		if (load_type == SOURCE_INIT) {
			if (!mIsFirstLoad) {
				showProgressDialog();
			} else {
				mIsFirstLoad = false;
			}
		}
	}

	@Override
	public void saveLocalData(final String key, final GetPrivatePostListNet.Response response) {
		if (response != null && response.getData() != null) {
			GlobalExecutorService.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					PrivatePostListBean bean = new PrivatePostListBean();
					bean.mKey = key;
					bean.mValue = JSON.toJSONString(response);
					DiscoveryDaoImpl.getInstance().createAndIgnoreNewer(bean, "QueryPrivatePostList", 10);
					TLog.d("LocalData", "保存数据库成功");
				}
			});

		}
	}

	/**
	 * Runs on the main thread for both cached and network results. Returned user info is adopted
	 * only when it has an image, and on the own page it gets mUserId as uid. For init and
	 * pull-down loads the backing list of stateReq is cleared first, and for posts it is refilled
	 * with local drafts before server posts are appended. Every received bean is also handed to
	 * CommentCacheHelper.
	 */
	void handleReqResult(GetPrivatePostListNet.Response response, int load_type, int stateReq) {
		
		if (response != null && response.getData() != null) {
			GetPrivatePostListNet.GetPrivatePostListData data = response.getData();
			UserInfo userinfo = data.getUserInfo();
			if ((userinfo != null && !TextUtils.isEmpty(userinfo.getImg()))) {
				mUserInfo = data.getUserInfo();
				if(mIsSelf){
					mUserInfo.setUid(mUserId);
				}
				mAdapter.setUserInfo(mUserInfo);
			}
			if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getTbNick())) {
				mNavBar.setTitle(mUserInfo.getTbNick());
			}
			if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getRelation())) {
				mAdapter.setmRelation(mUserInfo.getRelation() );
			}
			if(response.getData().getFunsBanners() != null){
                mAdapter.setmBannners(response.getData().getFunsBanners());
			}
            if (load_type == SOURCE_PULL_DOWN || load_type == SOURCE_INIT) {
                if(stateReq!=FRAGMENT_STATE_SELF_COMMENT){
                    mPostContents.clear();
                    fetchSavedPosts();
                }else{
                    mCommentContents.clear();
                }
                
            }
            List<QwitterBean> lstBeans = data.getPostList();            
            if (lstBeans != null) {
                for (QwitterBean b : lstBeans) {
                    if (stateReq != FRAGMENT_STATE_SELF_COMMENT) {
                        mPostContents.add(ContentUtil.toStatusContent(this, b));
                    } else {
                        mCommentContents.add(ContentUtil.toStatusContent(this, b));
                    }
                    CommentCacheHelper.addBean(b);
                }
            }
			// If the user switched lists while the request was running, the new data stays in its
			// backing list and the shown list is left untouched.
			if(stateReq!=mFragmentState){
				return;
			}
			// The adapter always gets a full copy of the current backing list, not just the new
			// page.
			mAdapter.clearStatus();
			if(mFragmentState == FRAGMENT_STATE_SELF_COMMENT){
				mAdapter.getAllStatus().addAll(mCommentContents);
			}
			else{
				mAdapter.getAllStatus().addAll(mPostContents);
			}
            mAdapter.notifyDataSetChanged();
            // Only a value of exactly 1 means more pages; for example 0 or 2 both show the no-more
            // footer.
            final boolean hasMore = data.getHasMore() == 1;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (hasMore) {
                        resetRefreshView(mRefreshLayout, load_type, REFRESH_STATE_COMPLETE);
                    } else {
                        resetRefreshView(mRefreshLayout, load_type, REFRESH_STATE_NOMORE);
                    }
                }
            });
            setFlagScrollTrigger();
        } else {
            // A response without data still closes the refresh indicator, as complete rather than
            // failed.
            resetRefreshView(mRefreshLayout, load_type, REFRESH_STATE_COMPLETE);
        }
		
		// Posted so the empty view is checked after the adapter update above.
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				showNOShopView(mAdapter.getLastStatus() == null);
			}
		});
	}

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mRecyclerView != null) {
            // Removes the footer-hiding listener set in setRecyclerAdapter.
            mRecyclerView.setOnHierarchyChangeListener(null);
        }
        // the receiver is only registered when the page was opened for the own account
        if (mLocalBroadcastManager != null){
            mLocalBroadcastManager.unregisterReceiver(mPublishReceiver);  
        }
        super.onDestroy();
    }

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// The detail page's result is treated as a deletion of the row at timeline_index in the
		// current state; the default of -1 means no index was returned and nothing is removed. Any
		// exception, including one from a null intent, is logged rather than thrown.
		if (requestCode == REQ_QWITTER_DETAIL && resultCode == Activity.RESULT_OK) {
			try {
                int pos = data.getIntExtra(BUNDLE_TIMELINE_INDEX, -1);
                if(pos > -1){
                    QwitterOperHelper helper = new QwitterOperHelper();
                    helper.setStatus(pos);
                    helper.setPosition(mFragmentState);
                    operDelPost(helper);
                }
            } catch (Exception e) {
                TLog.w(TAG, e);
            }

		}
		
		
	}

	/**
	 * Delivered on the main thread so the adapter can be changed directly.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEvent(VoteStateChangeEvent event) {
        if (event != null) {
            mAdapter.updateLikeStatus(event.getLabel(), event.isVoted());
        }
    }

    @Override
    protected void showNetErrView(boolean show) {
        if (getView() != null) {
            if (mViewNetError == null) {
                mViewNetError = ((ViewStub) getView().findViewById(R.id.discovery_trip_net_error)).inflate();
            }
            if (show && mAdapter != null && mAdapter.getLastStatus() == null) {
                show = true;
                mViewNetError.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        launchRequest(SOURCE_INIT);
                    }
                });
                mViewNetError.setVisibility(View.VISIBLE);
            }
            else {
                show = false;
                mViewNetError.setVisibility(View.GONE);
            }
            checkErrorState(show);
        }
    }

    /**
     * Same pattern as showNetErrView for the empty view: shown only when asked for and the adapter
     * has no status, with fixed texts and a button that opens the discovery home on its square
     * tab.
     */
    private void showNOShopView(boolean isShow) {
        if (getView() != null) {
            if (mViewNoResult == null) {
                mViewNoResult = ((ViewStub) getView().findViewById(R.id.discovery_trip_no_result)).inflate();
                mViewNoResult.setBackgroundDrawable(null);
            }
            if (isShow && mAdapter != null && mAdapter.getLastStatus() == null) {
                isShow = true;
                TextView textView = (TextView) mViewNoResult.findViewById(R.id.trip_no_result_text);
                Button retryButton = (Button) mViewNoResult.findViewById(R.id.trip_no_result_button);
                textView.setText("还没有发布内容呢");
                retryButton.setText("去首页逛逛");
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tabtype", "square");
                        openPage("discovery_home", bundle, null);
                    }
                });
                mViewNoResult.setVisibility(View.VISIBLE);
            } 
            else {
                isShow = false;
                mViewNoResult.setVisibility(View.GONE);
            }
            checkErrorState(isShow);
        }
    }
    /**
     * Hides the list footer while an error or empty view is visible and shows it again otherwise;
     * a recycler with one child or fewer is left alone.
     */
    void checkErrorState(boolean isError) {
        if (isError) {
            if (mRecyclerView != null && mRecyclerView.getChildCount() > 1) {
                View v = mRecyclerView.findViewById(R.id.foot_tips);
                if (v != null) v.setVisibility(View.GONE);
            }
        }
        else {
            if (mRecyclerView != null && mRecyclerView.getChildCount() > 1) {
                View v = mRecyclerView.findViewById(R.id.foot_tips);
                if (v != null) v.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Reacts to the three publish actions, registered only on the own page. On success the
	 * response is converted on a worker thread, then on the main thread the draft with that cache
	 * name is dropped and the new post is inserted before the first server post. On publishing or
	 * failure a draft entry (mode 2 or 1) is put at the top. The adapter is changed only while
	 * posts are shown; any exception is logged and ignored.
	 */
	private BroadcastReceiver mPublishReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if("com.taobao.trip.community.publish_success".equals(action)){
					String postjson = intent.getStringExtra("responsedata");
					final String cachename = intent.getStringExtra("cachename");
					if(!StringUtils.isBlank(postjson)){
						final SquarePublishResponseData squarePublishResponseData = JSON.parseObject(postjson, SquarePublishResponseData.class);
						final QwitterBean bean = new QwitterBean();
						bean.setPostInfo(squarePublishResponseData.getPostInfo());
						bean.setUserInfo(squarePublishResponseData.getUserInfo());
						bean.setOplist(squarePublishResponseData.getOplist());
						GlobalExecutorService.getInstance().execute(new Runnable() {
							@Override
							public void run() {
							    final StatusContent statusContent = ContentUtil.toStatusContent(QwitterUserHomeFragment.this, bean);
						        mHandler.post(new Runnable() {
                                    public void run() {
                                        if(!StringUtils.isBlank(cachename)){
                                            delStatusByCacheName(mPostContents, cachename);
                                            if(mFragmentState != FRAGMENT_STATE_SELF_COMMENT){
                                                mAdapter.delStatusByCacheName(cachename);
                                            }
                                        }

                                    	insertNewStatus(mPostContents, statusContent);
                                        if(mFragmentState != FRAGMENT_STATE_SELF_COMMENT){
                                        	mAdapter.insertNewStatus(statusContent);
                                        	mAdapter.notifyDataSetChanged();
                                        }
                                        // With a null bean this only removes the finished draft
                                        // from savedPosts.
                                        updateSavedPost(cachename, null, true);
                                    }
                                });
							}
						});
					}
				}else if("com.taobao.trip.community.publish_ing".equals(action)){
					String publishPostBeanStr = intent.getStringExtra("publishpostbean");
					if(!StringUtils.isBlank(publishPostBeanStr)){
						PublishPostBean publishPostBean = JSON.parseObject(publishPostBeanStr, PublishPostBean.class);
						StatusContent statusContent = ContentUtil.createPostContent(QwitterUserHomeFragment.this, publishPostBean, mUserInfo);
						statusContent.setRetryPostMode(2);
						if(!StringUtils.isBlank(publishPostBean.getCacheName())){
							delStatusByCacheName(mPostContents, publishPostBean.getCacheName());
							if(mFragmentState != FRAGMENT_STATE_SELF_COMMENT){
								mAdapter.delStatusByCacheName(publishPostBean.getCacheName());
							}
						}
						mPostContents.add(0, statusContent);
						if(mFragmentState != FRAGMENT_STATE_SELF_COMMENT){
							mAdapter.addStatus(0, statusContent);
							mAdapter.notifyDataSetChanged();
						}
						// Moves the draft to the front of savedPosts, replacing any entry with the
						// same cache name.
						updateSavedPost(publishPostBean.getCacheName(), publishPostBean, false);
					}
				}else if("com.taobao.trip.community.publish_fail".equals(action)){
					String publishPostBeanStr = intent.getStringExtra("publishpostbean");
					if(!StringUtils.isBlank(publishPostBeanStr)){
						PublishPostBean publishPostBean = JSON.parseObject(publishPostBeanStr, PublishPostBean.class);
						StatusContent statusContent = ContentUtil.createPostContent(QwitterUserHomeFragment.this, publishPostBean, mUserInfo);
						statusContent.setRetryPostMode(1);
						if(!StringUtils.isBlank(publishPostBean.getCacheName())){
							delStatusByCacheName(mPostContents, publishPostBean.getCacheName());
							if(mFragmentState != FRAGMENT_STATE_SELF_COMMENT){
								mAdapter.delStatusByCacheName(publishPostBean.getCacheName());
							}
						}
						mPostContents.add(0, statusContent);
						if(mFragmentState != FRAGMENT_STATE_SELF_COMMENT){
							mAdapter.addStatus(0, statusContent);
							mAdapter.notifyDataSetChanged();
						}
						updateSavedPost(publishPostBean.getCacheName(), publishPostBean, false);
					}
				}
			} catch (Exception e) {
				TLog.w(TAG, e);
			}
		}
	};

	/**
	 * Removes the first saved draft whose cache name matches, then adds the given bean at the
	 * front, or at the end when delete is true; a null bean only removes.
	 */
	private void updateSavedPost(String cacheName, PublishPostBean bean, boolean delete) {
        if (!StringUtils.isBlank(cacheName) && savedPosts != null ) {
            for (PublishPostBean p : savedPosts) {
                if (cacheName.equals(p.getCacheName())) {
                    savedPosts.remove(p);
                    break;
                }
            }
        }
        if (bean != null && savedPosts != null) {
            if (delete) {
                savedPosts.add(bean);         
            }else {
                savedPosts.add(0, bean);
            }
        }
    }

    public int getFragmentState() {
		return mFragmentState;
	}

	/**
	 * Leaving the second list copies the held posts back into the adapter, or reloads if
	 * mPostContents is null. The first switch from posts to the second list sets the new state
	 * before launchRequest, so the request uses the second list's API and page 1; later switches
	 * reuse mCommentContents. From state 0 only the state is changed, and re-attaching the adapter
	 * makes the recycler rebind every row.
	 */
	public void setFragmentState(int fragmentState) {
		if (mFragmentState != fragmentState) {
			if (mFragmentState == FRAGMENT_STATE_SELF_COMMENT) {
				if (mPostContents == null) {
					this.mFragmentState = fragmentState;
					launchRequest(SOURCE_INIT);
					return;
				}
				mAdapter.clearStatus();
				mAdapter.getAllStatus().addAll(mPostContents);
			} else if (mFragmentState == FRAGMENT_STATE_SELF_PUBLISH) {
				if (!hasCommentLoad) {
					hasCommentLoad = true;
					this.mFragmentState = fragmentState;
					launchRequest(SOURCE_INIT);
					return;
				}
				mAdapter.clearStatus();
				mAdapter.getAllStatus().addAll(mCommentContents);
			}
			showNOShopView(mAdapter.getLastStatus() == null);
			mFragmentState = fragmentState;
			mRecyclerView.setAdapter(mAdapter);
		}
	}

	/**
	 * Removes only local drafts (retryPostMode not 0) with the given cache name; i-- keeps the
	 * loop on the element that moved into the removed slot. For example [draft X, draft X, post]
	 * with name X leaves [post]. An empty name removes nothing.
	 */
	public void delStatusByCacheName(List<StatusContent> datas, String name){
		if(!TextUtils.isEmpty(name)){
			for (int i = 0; i < datas.size(); i++) {
				StatusContent status = datas.get(i);
				if(status.getRetryPostMode() != 0 && name.equals(status.getRetryCachedName())){
					datas.remove(i--);
				}
			}
		}
	}

	/**
	 * Inserts before the first server post (mode 0); for example [mode 1, mode 2, mode 0] puts it
	 * at index 2. If the list holds no server post, the index stays 0 and the status goes to the
	 * front.
	 */
	public void insertNewStatus(List<StatusContent> datas, StatusContent statusContent){
		int index = 0;
		for (int i = 0; i < datas.size(); i++) {
			StatusContent sc = datas.get(i);
			if(sc.getRetryPostMode() == 0){
				index = i;
				break;
			}
		}
		datas.add(index, statusContent);
	}

    @Override
    public void menuActions(View menuAnchor, StatusContent stat, QwitterOperHelper operHelper) {
		// Tags the helper with the state shown now so operDelPost later knows which backing list
		// the row belongs to.
		operHelper.setPosition(mFragmentState);
        super.menuActions(menuAnchor, stat, operHelper);
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Redraws the list when the fragment becomes visible again.
		if(!hidden && mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Opens a link from the adapter, first sending logged-out users to login.
	 */
	private UserHomeAdapter.OnUserListRequest userListRequestListener = new UserHomeAdapter.OnUserListRequest() {
        @Override
        public void jumpToPage(String linkurl) {
        	LoginManager accountService = getLoginService();
            if(accountService != null && !accountService.hasLogin()){
                accountService.login(true);
            }else{
            	FoundationHelper.openUrl(QwitterUserHomeFragment.this, linkurl);
            }
        }
    };

	@Override
	protected String getPageSpmCnt() {
		return "181.8951878.0.0";
	}

	@Override
	protected String getPageName() {
		return "Community_Person_Home";
	}
	
}
