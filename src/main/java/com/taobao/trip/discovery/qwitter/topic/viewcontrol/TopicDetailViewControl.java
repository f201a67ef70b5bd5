/*
 * Drives the topic detail page's navigation bar: it fades the bar and title in as the list
 * scrolls, wires the back, share and publish buttons, and toggles the user's subscription to the
 * topic. The constructor attaches the scroll listener right away, so the fragment's RecyclerView
 * must already be non-null. bindTopic stores the TopicDetail that the publish button, the follow
 * flow and the network request all read. Until then, follow taps do nothing and publish gets a
 * null name. Subscribing sends a request at once, while unsubscribing first asks for confirmation.
 * A response with no error code updates the shared TopicDetail and hands it back to the fragment.
 */
package com.taobao.trip.discovery.qwitter.topic.viewcontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.thememanager.ThemeManager;
import com.nineoldandroids.view.ViewHelper;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.ui.share.ShareEntryUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.DensityPixel;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.net.MtopMsgHelper;
import com.taobao.trip.discovery.qwitter.detail.data.local.DetailStatusBean;
import com.taobao.trip.discovery.qwitter.topic.QwitterTopicDetailFragment;
import com.taobao.trip.discovery.qwitter.topic.model.TopicDetail;
import com.taobao.trip.discovery.qwitter.topic.net.AttentionTopicOptionNet;
import com.taobao.trip.login.LoginManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TopicDetailViewControl extends BaseControl {

	private static final String logTag = TopicDetailViewControl.class.getSimpleName();

	/**
	 * Running sum of every dy the scroll listener reports, so it tracks the list's vertical offset
	 * in pixels; BigDecimal allows the fade ratio to be divided with a fixed scale and rounding.
	 */
	private BigDecimal scrollOffset = new BigDecimal(0);
	/**
	 * Fade window: alpha stays 0 below minOffset (130dp minus 100dp in pixels) and is 1 from
	 * maxOffset (130dp) onward.
	 */
	private BigDecimal maxOffset;
	private BigDecimal minOffset;

	private NavgationbarView navBar;

	/**
	 * Same object as the base fragment, kept with its concrete type for popToBack, setTopic and
	 * getLoginService.
	 */
	private QwitterTopicDetailFragment topicFragment;
	private ZenvelixImageView shareImage;
	private IconFontTextView shareDefaultIcon;
	private View shareLayout;

	/**
	 * Set by bindTopic and null before it; the publish and follow paths check for that.
	 */
	private TopicDetail topicDetail;

	public interface TopicDetailViewControlCallback extends BaseViewControlCallBack {

		void openPublishPage(View view, String topicName);

		void openShare(View view);

	}

	public TopicDetailViewControl(Context context,
			View rootView,
			Bundle bundle,
			QwitterTopicDetailFragment fragment,
			TopicDetailViewControlCallback callBack) {
		super(context, rootView, bundle, fragment, callBack);

		this.topicFragment = fragment;
		this.navBar = (NavgationbarView) rootView.findViewById(R.id.nav_bar);
		this.navBar.setShowNavigationView();
		this.navBar.setBackgroundColor(Color.TRANSPARENT);

		this.navBar.setLeftItemClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				topicFragment.popToBack();
			}
		});

		// Inflated without a parent and given to the nav bar as its right item, so the share and
		// publish views are looked up in rightBar, not rootView.
		View rightBar = LayoutInflater.from(context).inflate(R.layout.discovery_avatar_topic_layout, null, false);
		this.navBar.setRightItem(rightBar);
		this.navBar.setStatusBarEnable(true);

		// Both right-hand icons take their text color from the theme resolved for this fragment.
		int textColor = Color.parseColor(ThemeManager.getInstance().getZenvelixTheme(fragment).getTextColor());

		shareImage = (ZenvelixImageView) rightBar.findViewById(R.id.img_share);
		shareDefaultIcon = (IconFontTextView) rightBar.findViewById(R.id.img_share_default);
		shareDefaultIcon.setTextColor(textColor);
		shareLayout = rightBar.findViewById(R.id.img_share_layout);
		// Default share action; loadShareEntry replaces this listener once share parameters
		// arrive.
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.openShare(v);
			}
		});

		IconFontTextView icon = (IconFontTextView) rightBar.findViewById(R.id.img_publish);
		icon.setTextColor(textColor);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, so a topic bound after construction is used.
				String name = topicDetail != null ? topicDetail.getTopicName() : null;
				callBack.openPublishPage(v,name);
			}
		});

		// Background and title start fully transparent to match a scroll offset of zero.
		this.navBar.setBackgroundAlpha(0f);
		ViewHelper.setAlpha(this.navBar.findViewById(R.id.text_title),0f);

		maxOffset = new BigDecimal(DensityPixel.dip2px(context,130));
		// If dip2px returns 260 for 130dp and 200 for 100dp, maxOffset is 260 and minOffset is 60.
		minOffset = maxOffset.subtract(new BigDecimal(DensityPixel.dip2px(context,100)));

		//监听滚动事件
		fragment.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// 参考比列是0-1之间的浮点值
				float rate = 0f;

				// 得到当前滚动距离
				scrollOffset = scrollOffset.add(new BigDecimal(dy));

				// Below minOffset the ratio is 0, from minOffset up to maxOffset it is linear, and
				// from maxOffset on it is 1. With the values above, an offset of 160 gives (160 -
				// 60) / (260 - 60) = 0.5000 at four decimal places.
				if (scrollOffset.compareTo(minOffset) == -1) {
					rate = 0f;
				} else if (scrollOffset.compareTo(minOffset) != -1 && scrollOffset.compareTo(maxOffset) == -1) {
					rate = scrollOffset.subtract(minOffset).divide(maxOffset.subtract(minOffset),4,RoundingMode.HALF_UP)
							.floatValue();
				} else {
					rate = 1f;
				}

				// Bar background and title fade together by the same ratio.
				navBar.setBackgroundAlpha(rate);
				ViewHelper.setAlpha(navBar.findViewById(R.id.text_title),rate);
			}

		});


	}

	/**
	 * Queries a share entry image and share parameters; when shareInfo or fragment is null it does
	 * nothing, leaving the share button as the constructor set it up.
	 */
	public void loadShareEntry(final TripBaseFragment fragment, DetailStatusBean.ShareInfo shareInfo,
			String shareUrl, String extendParams){
		if(shareInfo != null && fragment != null) {
			ShareEntryUtils.queryShareEntry(shareLayout.getContext(), "Discovery_Topic_Detail", shareInfo.getTitle(), shareUrl, null, shareInfo.getForwardUrl(), extendParams, new ShareEntryUtils.IGetShareEntryCallback() {

				@Override
				public void getShareEntryView(String url) {
					// A non-empty url swaps the default icon for the remote image; an empty or
					// null one shows the icon instead.
					if (!TextUtils.isEmpty(url)) {
						shareImage.setVisibility(View.VISIBLE);
						shareDefaultIcon.setVisibility(View.GONE);
						shareImage.setImageUrl(url);
					} else {
						shareImage.setVisibility(View.GONE);
						shareDefaultIcon.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void getShareParams(final Bundle result) {
					// Replaces the constructor's openShare listener, so later taps open the share
					// page directly with the returned bundle.
					shareLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fragment.openPageForResult("shareV2", result, null, 0);
						}
					});
				}

				@Override
				public void getExtendParams(String str) {

				}

				@Override
				public void onFailed(String msg) {
					TLog.w(logTag, "onFailed" + msg);
				}
			});
		}
	}

	/**
	 * detail must be non-null because its name is read at once; requestAttention later changes
	 * this same object.
	 */
	public void bindTopic(TopicDetail detail){
		this.topicDetail = detail;
		this.navBar.setTitle(detail.getTopicName());

	}

	/**
	 * Passes the opposite of the current state, so each tap toggles between the subscribe and
	 * unsubscribe paths.
	 */
	public void onFollowClick(View v){
		if(topicDetail != null) {
			trackFollow(v, !topicDetail.isAttention());
		}
	}

	private void trackFollow(View v, boolean isAttention) {
		// Tracks the tap under a name and code chosen by the requested state, before any of the
		// checks below.
		TripUserTrack.getInstance().uploadClickProps(v, isAttention ? "Button-Follow" : "Button-Follow_Cancel", null, isAttention ? "181.8776130.6740347.0" : "181.8776130.6740347.1");
		if (topicDetail == null) {
			return;
		}
		// Nothing to do when the topic is already in the requested state.
		if(topicDetail.isAttention() == isAttention){
			return;
		}
		// Goes on only when the follow TextView exists in rootView.
		TextView follow = (TextView) rootView.findViewById(R.id.topic_follow_tv);
		if(follow == null){
			return;
		}

		// Unsubscribing needs confirmation: the left button only tracks the tap, and the right
		// button tracks it and sends the request.
		if(!isAttention){
			showAlertDialog("", "确定不再订阅此话题", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TripUserTrack.getInstance().uploadClickProps(null, "Button-Follow_Cancel", null, "181.8776130.6740347.1");

				}
			}, "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TripUserTrack.getInstance().uploadClickProps(null, "Button-Follow_Confirm", null, "181.8776130.6740347.2");
					requestAttention(false);

				}
			});
			return;
		}

		requestAttention(isAttention);
	}

	private String getAttentionMessage(boolean isAttention){
		return isAttention ? "订阅成功" : "已取消";
	}

	/**
	 * Checks the state again because the dialog path runs later. A logged-out user is sent to
	 * login and no request is made, so the tap must be repeated after logging in.
	 */
	private void requestAttention(final boolean attention) {
		if (topicDetail == null || topicDetail.isAttention() == attention) {
			return;
		}
		LoginManager loginManager = topicFragment.getLoginService();
		if (!loginManager.hasLogin()) {
			loginManager.login(true,null,0);
			return;
		}
		AttentionTopicOptionNet.Request request = new AttentionTopicOptionNet.Request();
		request.setsId(loginManager.getSid());
		request.setUserId(loginManager.getUserId());
		request.setUserNick(loginManager.getUserNick());
		// Sent as 1 to subscribe and 0 to unsubscribe.
		request.setAttention(attention ? 1 : 0);
		request.setTopicId(topicDetail.getTopicId());

		MTopNetTaskMessage message = new MTopNetTaskMessage(request,AttentionTopicOptionNet.Response.class);
		message.setFusionCallBack(new FusionCallBack(topicFragment){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onProgress(com.taobao.trip.common.api.FusionMessage fusionMessage) {
				super.onProgress(fusionMessage);
			}

			@Override
			public void onFinish(com.taobao.trip.common.api.FusionMessage fusionMessage) {
				// Local state and the fragment's view change only when the finished message has
				// no error code.
				if(fusionMessage != null && fusionMessage.getErrorCode() == 0){
					topicDetail.setAttention(attention);
					topicFragment.setTopic(topicDetail);
				}

				// The toast text depends only on the requested state, not on the error code.
				TopicDetailViewControl.this.showToast(getAttentionMessage(attention));
				super.onFinish(fusionMessage);
			}

			@Override
			public void onFailed(com.taobao.trip.common.api.FusionMessage fusionMessage) {
				// Shows the error description carried by the failed message.
				TopicDetailViewControl.this.showToast(fusionMessage.getErrorDesp());
				super.onFailed(fusionMessage);
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}
		});
		// Sends the request; the callback above handles the outcome.
		MtopMsgHelper.sendMtopMsg(message);


	}
}
