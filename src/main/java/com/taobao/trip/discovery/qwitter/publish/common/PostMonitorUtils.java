/*
 * Builds parameter maps for post-publishing monitor events and commits them through TripUserTrack.
 * Two parallel families write the same parameters under two event names:
 * "discovery_post_notice_sync_monitor" for the trackSync methods and
 * "discovery_post_notice_monitor" for the rest. taskId ties one session's events together; the
 * enter-page methods give it a new random UUID and clear postBean, so media type and image count
 * appear only after setPostBean. ComponentSquarePublishActor obtains its instance by parsing JSON,
 * so there the fields start from that JSON.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.text.TextUtils;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PostMonitorUtils {

    /**
     * Null until an enter-page method runs, unless filled from JSON.
     */
    public String taskId;
    public int imageCount;
    public PublishPostBean postBean;

    public String getTaskId() {
        return taskId;
    }

    /**
     * Null arguments are stored as null values. isdefer becomes "err_type" and state becomes
     * "notice_type"; the actor passes the post type as state.
     */
    public Map<String, String> buildParams(String action, String result, String errorMsg, String isdefer, String state) {
        Map<String, String> params = new HashMap();
        params.put("task_id", getTaskId());
        params.put("action", action);
        params.put("result", result);
        params.put("err_msg", errorMsg);
        params.put("err_type", isdefer);
        params.put("notice_type", state);
        if (postBean != null) {
            // postBean is non-null here, which resolveMediaType and countImages both require.
            params.put("media_type", resolveMediaType());//0无 1图片 2视频
            params.put("img_number", countImages()+"");
        }
        return params;
    }

    // 在基础参数上附加视频大小
    public Map<String, String> buildVideoParams(String action, String result, String errorMsg, String isdefer, String state, String videoSize) {
    	Map<String, String> params = buildParams(action, result, errorMsg, isdefer, state);
    	// videoSize may be null, as on the actor's video failure path.
    	params.put("vedioSize", videoSize);
    	return params;
    }

    public void trackSyncEvent(String action, String result, String errorMsg, String isdefer, String state) {
        TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_sync_monitor",
                buildParams(action, result, errorMsg, isdefer, state));
    }
    public void trackSyncVideoEvent(String action, String result, String errorMsg, String isdefer, String state, String videoSize) {
        TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_sync_monitor",
                buildVideoParams(action, result, errorMsg, isdefer, state, videoSize));
    }

	public void trackSyncImageUpload(String result, String errorMsg, String isdefer, String state) {
		trackSyncEvent("image_upload", result, errorMsg, isdefer, state);
	}

	public void trackSyncNoticeUpload(String result, String errorMsg, String isdefer, String state) {
		trackSyncEvent("notice_upload", result, errorMsg, isdefer, state);
	}
	public void trackSyncVideoUpload(String result, String errorMsg, String isdefer, String state, String videoSize) {
		trackSyncVideoEvent("video_upload", result, errorMsg, isdefer, state, videoSize);
	}
	/**
	 * isManual true gives notice_type "2", false gives "4"; the same mapping is used by every page
	 * and start-post method.
	 */
	public void trackSyncBackPress(boolean isManual) {
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_sync_monitor",
				buildParams("back_btn_press", "1", null, null, (isManual == true ? "2" : "4")));
	}
	public void trackSyncEnterPage(boolean isManual) {
		taskId = UUID.randomUUID().toString();
		postBean = null;
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_sync_monitor",
				buildParams("enter_page", "1", null, null, (isManual == true ? "2" : "4")));
	}
	public void trackSyncLeavePage(boolean isManual) {
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_sync_monitor",
				buildParams("leave_page", "1", null, null, (isManual == true ? "2" : "4")));
	}
	/**
	 * 发布前检查
	 * 
	 * @param result
	 *            0失败， 1成功
	 */
	public void trackSyncPreCheck(String result) {
		// Only "0" gives err_msg "pre_check_fail"; any other value gives "pre_check_success".
		trackSyncEvent("pre_check", result, result.equals("0") ? "pre_check_fail" : "pre_check_success", null, null);
	}
	public void trackSyncStartPost(boolean isManual) {
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_sync_monitor",
				buildParams("start_post", "1", null, null, (isManual == true ? "2" : "4")));
	}
	
	//发布前检查请求
	public void trackPreCheckRequest(String result, String errorMsg, String isdefer, String state) {
		trackSyncEvent("pre_check_request", result, errorMsg, isdefer, state);
	}
	//图片上传取消
	public void trackImageUploadCancel(String result, String errorMsg, String isdefer, String state) {
		trackSyncEvent("image_upload_cancel", result, errorMsg, isdefer, state);
	}



	public void trackEvent(String action, String result, String errorMsg, String isdefer, String state) {
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_monitor",
				buildParams(action, result, errorMsg, isdefer, state));
	}
	public void trackVideoEvent(String action, String result, String errorMsg, String isdefer, String state, String videoSize) {
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_monitor",
				buildVideoParams(action, result, errorMsg, isdefer, state, videoSize));
	}

	public void trackImageEvent(String result, String errorMsg, String isdefer, String state) {
		trackEvent("image_upload", result, errorMsg, isdefer, state);
	}

	public void trackNoticeEvent(String result, String errorMsg, String isdefer, String state) {
		trackEvent("notice_upload", result, errorMsg, isdefer, state);
	}
	public void trackVideoUpload(String result, String errorMsg, String isdefer, String state, String videoSize) {
		trackVideoEvent("video_upload", result, errorMsg, isdefer, state, videoSize);
	}
	public void trackBackPress(boolean isManual) {
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_monitor",
				buildParams("back_btn_press", "1", null, null, (isManual == true ? "2" : "4")));
	}
	public void trackEnterPage(boolean isManual) {
		taskId = UUID.randomUUID().toString();
		postBean = null;
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_monitor",
				buildParams("enter_page", "1", null, null, (isManual == true ? "2" : "4")));
	}
	public void trackLeavePage(boolean isManual) {
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_monitor",
				buildParams("leave_page", "1", null, null, (isManual == true ? "2" : "4")));
	}
	/**
	 * 发布前检查
	 * 
	 * @param result
	 *            0失败， 1成功
	 */
	public void trackPreCheck(String result) {
		trackEvent("pre_check", result, result.equals("0") ? "pre_check_fail" : "pre_check_success", null, null);
	}

	public void setPostBean(PublishPostBean postBean) {
		this.postBean = postBean;
	}
	public void trackStartPost(boolean isManual) {
		TripUserTrack.getInstance().trackCommitEvent("discovery_post_notice_monitor",
				buildParams("start_post", "1", null, null, (isManual == true ? "2" : "4")));
	}

	/**
	 * A video URL wins with "2"; otherwise "0" when both media infos and image list are empty,
	 * else "1". E.g. no video, three images in imageList, empty mediaInfos gives "1".
	 */
	public String resolveMediaType() {
		if (!TextUtils.isEmpty(postBean.getVideoUrl())) {
			return "2";
		}

		if (CollectionUtils.isEmpty(postBean.getMediaInfos()) && CollectionUtils.isEmpty(postBean.getImageList())) {
			return "0";
		}
		return "1";
	}
    /**
     * Counts only mediaInfos, so in the example above img_number is "0" while media_type is "1";
     * each call overwrites imageCount.
     */
    public int countImages(){
    	if (CollectionUtils.isEmpty(postBean.getMediaInfos())) {
    		imageCount = 0;
    	} else {
    		imageCount = postBean.getMediaInfos().size();
        }
    	return imageCount;
    }
}
