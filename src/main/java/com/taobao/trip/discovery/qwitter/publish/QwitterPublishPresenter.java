/*
 * Mediates between the publish fragment interface and the business layer. The constructor creates
 * the business object and registers itself as its view-data listener, which supplies the fragment
 * back as context. Location, photo, preview, video and tag calls are forwarded unchanged. Scroll
 * requests are turned into section codes the fragment's scroll2TipSection understands. It also
 * shows a one-time drag guide over a given view.
 */
package com.taobao.trip.discovery.qwitter.publish;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.view.View;

import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.widget.gudieview.Guide;
import com.taobao.trip.discovery.qwitter.common.widget.gudieview.GuideBuilder;
import com.taobao.trip.discovery.qwitter.publish.widget.GragGuidComponent;
import com.taobao.trip.discovery.util.ScreenUtils;

import java.util.List;

public class QwitterPublishPresenter implements QwitterPublishBiz.OnGetViewDataListener {

	IQwitterPublishFragment fragment;
	IQwitterPublishBiz biz;

	public QwitterPublishPresenter(IQwitterPublishFragment fragment) {
		this.fragment = fragment;
		biz = new QwitterPublishBiz();
		biz.setonGetViewData(this);
	}

	@Override
	public TripBaseFragment getFrgContext() {
		// Hands the business layer the fragment as returned by the fragment interface's getSelf.
		return getFragment();
	}

	public void openMapLocation(String cityCode, String poiName, String address) {
		biz.openMapLocationPage(cityCode, poiName, address);
	}

	public void openPhotoSelection(List<MediaInfo> mediaInfos) {
		biz.openSelectPhoto(mediaInfos);
	}

	public void previewPhoto(int currentIndex, List<MediaInfo> mediaInfos) {
		biz.preViewPhoto(currentIndex, mediaInfos);
	}

	public void removeVideo(String VideoPath, String Thumb) {
		biz.deleteVideo(VideoPath, Thumb);
	}

	public void checkTags(List<String> currentTags, SpannableString content, String mainWord, int type) {
		biz.checkTag(currentTags, content, mainWord, type);
	}

	public void onViewPrepared(View root) {
	}

	public void showDragGuide(View view) {
		if (fragment.getSelf() == null || fragment.getSelf().getActivity() == null) {
			return;
		}
		// A private preference flag limits the guide to one showing per install. The flag is
		// committed before the guide is built, so the guide is not offered again even if showing
		// fails.
		SharedPreferences sp = view.getContext().getSharedPreferences("QwitterPublishPresenter", Context.MODE_PRIVATE);
		if (!sp.getBoolean("key_show_drag_guide", true)) {
			return;
		}
		sp.edit().putBoolean("key_show_drag_guide", false).commit();

		int offset = Utils.dp2px(fragment.getSelf().getContext(), 2);
		GuideBuilder builder = new GuideBuilder();
		// The guide highlights the target with alpha 150, a 3 dp padding and a 2 dp offset. It
		// stays until dismissed explicitly and fades out on exit.
		builder.setTargetView(view).setAlpha(150).setHighTargetCorner(0)
				.setHighTargetPadding(ScreenUtils.dip2px(view.getContext(), 3.0F)).setHighTargetGraphStyle(2).setHighTargetPosition(2).setHighTargetOffset(offset).setOverlayTarget(false)
				.setExitAnimationId(android.R.anim.fade_out).setAutoDismiss(false);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
			}

			@Override
			public void onDismiss() {
			}
		});
		builder.addComponent(new GragGuidComponent());
		Guide guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(true);

		guide.show(fragment.getSelf().getActivity());
	}

	public BaseQwitterPublishFragment getFragment() {
		return fragment.getSelf();
	}

	public void scrollToTips() {
		if(fragment != null) {
			// 17 selects the tips branch of scroll2TipSection.
			fragment.scroll2TipSection(17);
		}
	}

	public void scrollToEdit() {
		if (fragment != null) {
			// 16 selects the editor-divider branch of scroll2TipSection.
			fragment.scroll2TipSection(16);
		}
	}
}
