package com.taobao.trip.discovery.qwitter.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.PageHelper;
import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.home.HomeConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.square.QwitterSquareHomeActivity;
import com.taobao.trip.discovery.qwitter.square.common.BitmapUtil;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OpenPageUtil {
	public static void openPage2(TripBaseFragment fragment,String url){
		TLog.d("OpenPageUtil", "url=" + url);
		if(fragment != null && !TextUtils.isEmpty(url)){
			FusionMessage fusionMessage = null;
			// Only the scheme check uses the lowercased copy; the original url is what gets parsed
			// or passed on, so its case is preserved.
			String lowerUrl = url.toLowerCase(Locale.getDefault());
			if (lowerUrl.startsWith("page://")) {
				fusionMessage = FusionProtocolManager.parseURL(url);
				if (fusionMessage != null) {
					fragment.openPage(true,fusionMessage,true);
				}
			} else if (lowerUrl.startsWith("http://")
					|| lowerUrl.startsWith("https://")) {
				Bundle bundle = new Bundle();
				bundle.putString("url",url);
				fragment.openPage(true,"act_webview",bundle,TripBaseFragment.Anim.none);
			}else{
			    TLog.w("OpenPageUtil", "非法url。");
			}
		}
	}
	/**
	 * Same dispatch as openPage2, but it opens through PageHelper with a Context, so it needs no
	 * fragment.
	 */
	public static void openPageByUrl(Context context,String url){
		TLog.d("OpenPageUtil", "url=" + url);
		if(context != null && !TextUtils.isEmpty(url)){
			FusionMessage fusionMessage = null;
			String lowerUrl = url.toLowerCase(Locale.getDefault());
			if (lowerUrl.startsWith("page://")) {
                fusionMessage = FusionProtocolManager.parseURL(url);
                if (fusionMessage != null) {
				    PageHelper.getInstance().openPage(true,context,fusionMessage,true);
                }
            } else if (lowerUrl.startsWith("http://")
                    || lowerUrl.startsWith("https://")) {
                Bundle bundle = new Bundle();
				bundle.putString("url",url);
				PageHelper.getInstance().openPage(true,context,"act_webview",bundle,TripBaseFragment.Anim.none,true);
			}else{
                TLog.w("OpenPageUtil", "非法url。");
            }
        }
    }

	/**
	 * open page by nearby jumpinfo protocol.
	 *
	 * @param jumpInfo
	 */
	public static void openPageByNearbyJumpInfo(Context context, TripNearbyJumpInfo jumpInfo) {
		if (context != null && jumpInfo != null) {
			openPageByUrl(context,jumpInfo.getJumpInfoUrl());
		} else {
			Log.w("OpenPageUtil", "openPageByJumpInfo failed by jumpInfo is null");
		}
	}
	/**
	 * open page by jumpinfo protocol.
	 * 
	 * @param jumpInfo
	 */
	public static void openPageByJumpInfo(Context context,TripJumpInfo jumpInfo) {
		openPageByJumpInfoWithAnim(context, jumpInfo, false);
	}
	/**
     * open page by jumpinfo protocol.
     * 
     * @param jumpInfo
     */
    public static void openPageByJumpInfoWithAnim(Context context,TripJumpInfo jumpInfo, boolean isNeedAnim) {
		Utils.openJumpInfo(context,jumpInfo);
        // The cast requires context to be an Activity whenever isNeedAnim is true and the jump is
        // native. The transition runs after the open call, so it applies to the page just started.
        if (isNeedAnim && jumpInfo != null && jumpInfo.isJumpNative()
                ) {
            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * 获取页面中活动的fragment
     * @param activity
     * @return
     */
    public static TripBaseFragment getActiveFragment2(Activity activity){
		TripBaseFragment fragment = null;
		// A null or finishing activity gives null.
		if (activity == null || activity.isFinishing())
			return null;
		// The square home activity is checked first and asked for its current fragment. Other
		// TripBaseActivity types return their active fragment, and any other activity gives null.
		if(activity instanceof QwitterSquareHomeActivity) {
			fragment = ((QwitterSquareHomeActivity)activity).getCurrentFragment();
		} else if(activity instanceof TripBaseActivity){
			fragment = ((TripBaseActivity)activity).getActiveFragment();
		}
		return fragment;
	}
	
    /**
     * open the detail feed page
     * @param mContext
     * @param feed
     */
    public static void openFeedPage(Context mContext,DiscoverResponse.Feed feed,ImageView icon, boolean showNormalBack) {
        if (feed != null && feed.jumpInfo != null) {
            // Non-native jumps go through the generic jump-info path, and none of the extras below
            // are built for them.
            if (!feed.jumpInfo.isJumpNative()) {
                OpenPageUtil.openPageByJumpInfo(mContext, feed.jumpInfo);
            } else {
                Bundle bundle = new Bundle();
                if (icon != null) {
                    // keep the icon bitmap and pass the icon position to the target page
                    Drawable drawable = icon.getDrawable();
                    if (drawable != null) {
                        // The bitmap is held in the static HomeConfig.homeBitmap, so it stays
                        // referenced until something replaces it.
                        HomeConfig.homeBitmap = BitmapUtil.drawableToBitmap(drawable);
                    }
                    int[] mImgLocations = new int[2];
                    icon.getLocationOnScreen(mImgLocations);
                    // A single imageInfo takes priority over the images list; with neither, no
                    // thumbnailUrl is put.
                    if(feed.imageInfo!=null){
                        bundle.putString("thumbnailUrl", feed.imageInfo.image);
                        bundle.putDouble("imgRatio", feed.imageInfo.imgRatio);
                    }else if(!CollectionUtils.isEmpty(feed.images)){
                        bundle.putString("thumbnailUrl", feed.images.get(0).image);
                        bundle.putDouble("imgRatio", feed.images.get(0).imgRatio);
                    }

                    bundle.putInt("width", icon.getWidth());
                    bundle.putInt("left", mImgLocations[0]);
                    bundle.putInt("height", icon.getHeight());
                    bundle.putInt("top", mImgLocations[1]);
                }
                if (showNormalBack) {
                    bundle.putInt("showNormalBack", 1);
                }
                String targetActivity = feed.jumpInfo.getPageName();
                // Each jump parameter is copied as a string, so a value 3 becomes "3" and null
                // stays null. A parameter with the same key as one of the geometry extras above
                // overwrites it.
                if(feed.jumpInfo!=null && feed.jumpInfo.getParams()!=null){
                    Map<String, Object> jumpParams = feed.jumpInfo.getParams();
                    Set<String> mKeySet = jumpParams.keySet();
                    for (String key : mKeySet) {
                        Object value = jumpParams.get(key);
                        bundle.putString(key, value == null ? null : value.toString());
                    }
                }
                Nav.from(mContext).withExtras(bundle).toUri(NavUri.scheme("zenvelix").host(targetActivity));
                // Without a thumbnail URL (no icon, or no image data), the whole-page slide
                // transition is used, and mContext must then be an Activity for the cast.
                if(TextUtils.isEmpty(bundle.getString("thumbnailUrl"))){
                    //没有icon的时候  就使用整体的动画跳转
                    ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }
        }
    }
}
