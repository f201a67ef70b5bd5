/*
 * Connects the publish page's image selector to photo picking, photo preview and video recording.
 * initImageSelector must run first. It takes the fragment from the presenter, finds the selector
 * and installs a callback that routes add, view, close and video taps to the presenter, the
 * fragment or the recording page. onActivityResult then rebuilds the selector's adapter from the
 * returned media. Photo and preview results replace fragment.mediaInfos and list one item per
 * entry. A video result stores the video and cover paths on the fragment and lists only the cover.
 * The adapter's isVideo flag marks which kind of content the grid holds.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.publish.BaseQwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishPresenter;
import com.taobao.trip.discovery.qwitter.publish.module.PhotoModelExt;
import com.taobao.trip.discovery.qwitter.publish.widget.DiscoveryImageSelectorView;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页图片视频控制
 */

public class PublishPhotoPlugin {
    private View rootView;

    /**
     * Set only in initImageSelector; while it is null, onActivityResult returns at once.
     */
    private BaseQwitterPublishFragment fragment;

    public QwitterPublishPresenter presenter;

    public DiscoveryImageSelectorView imageSelector;

    private static final String TAG = PublishPhotoPlugin.class.getSimpleName();

    public RecyclerView imageRecycler;

    public PublishPhotoPlugin(View rootView, QwitterPublishPresenter presenter) {
        this.rootView = rootView;
        this.presenter = presenter;
    }

    public void initImageSelector() {
        if (rootView == null || presenter == null || presenter.getFragment() == null) {
            return;
        }
        this.fragment = presenter.getFragment();
        imageSelector = (DiscoveryImageSelectorView) rootView.findViewById(R.id.discovery_publish_image_selector);
        this.imageRecycler = imageSelector.getImageRecycler();
        imageSelector.setParentFragment(this.fragment,presenter);//设置它的父容器给它开启通道
        imageSelector.setImageSelectorCallBack(new DiscoveryImageSelectorView.ImageSelectorCallBack() {
            @Override
            public void onAddImage(View v, int ops) {
                //添加图片
                TripUserTrack.getInstance().uploadClickPropsWithSpmCD(v, "photoPreview", null, "photoPreview", String.valueOf(ops));
                // Hands the fragment's current media list to the presenter's photo selection flow.
                submitMediaInfos();
            }

            @Override
            public void onViewImage(boolean isVideo, int position) {
                if (isVideo) {
                    TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "videoPreview", null, "videoPreview", "0");
                    Utils.openMultimediaPlayer(presenter.getFragment(),"file://" + fragment.mVideoPath, null);
                } else {
                    //跳转图片预览和编辑界面
                    submitMedia(position, fragment.mediaInfos);
                }
            }

            @Override
            public void onCloseClick(int position) {
                // After an item's close button is tapped, the fragment refreshes its bottom bar.
                fragment.updateBottomBar();
            }

            @Override
            public void onLongClick(int position) {
            }

            @Override
            public void onAddVideo(View v) {
                TripUserTrack.getInstance().uploadClickPropsWithSpmCD(v, "Vedio", null, "6816758", "0");
                //打开视频录制界面
                Bundle bundle = new Bundle();
                // Opens the recording page for a result under REQUEST_VIDEO. The next line tells
                // the host activity which fragment that request belongs to, and the cast requires
                // the host to be a TripBaseActivity.
                Nav.from(presenter.getFragment().getActivity()).forResult(BaseQwitterPublishFragment.REQUEST_VIDEO).withExtras(bundle).toUri("http://h5.m.taobao.com/taopai/record.html?max_duration=60&max_clip_duration=60&bizcode=wantu_video&biztype=weitao&back_camera=1&shot_ratio=3&return_page=edit&preset_record_aspect=0&shot_ratio=111&edit_type=edit");
                ((TripBaseActivity) fragment.getActivity()).setFragmenResult(fragment,BaseQwitterPublishFragment.REQUEST_VIDEO);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A missing intent, missing extras or an uninitialized plugin ignores the result entirely.
        if (intent == null || intent.getExtras() == null || fragment == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BaseQwitterPublishFragment.REQUEST_PHOTO) {
                ArrayList<MediaInfo> mediaList = null;
                // If reading the list fails, the error is logged and the fragment keeps its
                // previous media list.
                try {
                    mediaList = (ArrayList<MediaInfo>) intent.getExtras().getSerializable("mediaInfos");
                } catch (Exception e) {
                    TLog.log("serializable", "serializable error");
                    TLog.logException(TAG, e);
                }
                if (mediaList != null) {
                    fragment.mediaInfos = mediaList;
                }
                // A photo result leaves video mode and rebuilds the grid, e.g. three returned
                // MediaInfo entries become three PhotoModelExt items, each with its url and info.
                imageSelector.getPhotoAdapter().isVideo = false;
                imageSelector.getPhotoAdapter().clear();
                for (int i = 0; i < fragment.mediaInfos.size(); ++i) {
                    PhotoModelExt photoModel = new PhotoModelExt(fragment.mediaInfos.get(i).getUrl());
                    photoModel.mediaItemInfo = fragment.mediaInfos.get(i);
                    imageSelector.getPhotoAdapter().addItem(photoModel);
                }
                imageSelector.updatePhotoGrid();
            } else if (requestCode == BaseQwitterPublishFragment.REQUEST_PREVIEW) {
                if (intent == null || intent.getExtras() == null) {
                    return;
                }
                ArrayList<MediaInfo> mediaList = (ArrayList<MediaInfo>) intent.getExtras().getSerializable("mediaInfos");
                if (mediaList != null) {
                    fragment.mediaInfos = mediaList;
                }
                // Preview rebuilds the grid; it does not change the video flag.
                imageSelector.getPhotoAdapter().clear();
                for (int i = 0; i < fragment.mediaInfos.size(); ++i) {
                    PhotoModelExt photoModel = new PhotoModelExt(fragment.mediaInfos.get(i).getUrl());
                    photoModel.mediaItemInfo = fragment.mediaInfos.get(i);
                    imageSelector.getPhotoAdapter().addItem(photoModel);
                }
                imageSelector.updatePhotoGrid();
            } else if (requestCode == BaseQwitterPublishFragment.REQUEST_VIDEO) {
                // The extra keys for the video and cover paths depend on the static isOldRecorder
                // flag.
                String videoPathKey = BaseQwitterPublishFragment.isOldRecorder ? "tempVideoPath" : "videoURL";
                String coverKey = BaseQwitterPublishFragment.isOldRecorder ? "tempCoverPath" : "coverImage";
                fragment.mVideoPath = intent.getExtras().getString(videoPathKey);
                fragment.mVideoCoverPath = intent.getExtras().getString(coverKey);
                // Both paths must be non-empty to update the grid; otherwise the method returns
                // after the fragment fields have already been overwritten.
                if (TextUtils.isEmpty(fragment.mVideoPath) || TextUtils.isEmpty(fragment.mVideoCoverPath)) {
                    return;
                }
                imageSelector.getPhotoAdapter().isVideo = true;
                imageSelector.getPhotoAdapter().clear();
                // In video mode the grid holds at most one item, the cover image.
                if (intent.getStringExtra(coverKey)!= null) {
                    PhotoModelExt photoModel = new PhotoModelExt(intent.getExtras().getString(coverKey));
                    imageSelector.getPhotoAdapter().addItem(photoModel);
                }
                imageSelector.updatePhotoGrid();
            }
        }
    }

    private void submitMediaInfos() {
        presenter.openPhotoSelection(fragment.mediaInfos);
    }

    private void submitMedia(int position, List<MediaInfo> mediaList) {
        presenter.previewPhoto(position, mediaList);
    }

    /**
     * Both setters need imageSelector, which initImageSelector sets.
     */
    public void setImageHint(DiscoveryPublishConfigBean.ImageTextBean imageText) {
        imageSelector.setHintText(imageText);
    }

    public void setVideoMode(boolean videoMode) {
        imageSelector.setVideoState(videoMode);
    }
}
