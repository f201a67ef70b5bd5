/*
 * Turns post data into StatusContent view models for the timeline and opens pages from those
 * models. Server data arrives as a QwitterBean and goes through toStatusContent. That method
 * copies the post, location, image, video and author fields and stores styled text in the shared
 * static PostsCacheHelper.spannableCache. Locally drafted posts (PublishPostBean) are first
 * wrapped into a QwitterBean by createPostContent or createPublishedContent and sent through the
 * same conversion. Draft-only fields such as the retry cache name, video thumbnails and together
 * info are then written over the result. The open methods pick a destination from a post's jump
 * URL, a fusion URL or a user's jump info.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.biz.common.FoundationHelper;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareFragment;
import com.taobao.trip.discovery.qwitter.common.cache.PostsCacheHelper;
import com.taobao.trip.discovery.qwitter.common.model.Geo;
import com.taobao.trip.discovery.qwitter.common.model.PicUrls;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.model.WeiBoUser;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterStatusBean;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterStatusBean.ImageBean;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterStatusBean.LocationBean;
import com.taobao.trip.discovery.qwitter.common.net.data.TogetherInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;
import com.taobao.trip.discovery.qwitter.common.page.FragmentArgs;
import com.taobao.trip.discovery.qwitter.common.widget.TimelineItemView;
import com.taobao.trip.discovery.qwitter.publish.model.PublishPostBean;
import com.taobao.trip.discovery.qwitter.user.QwitterUserHomeActivity;
import com.taobao.trip.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class ContentUtil {

    /**
     * open status detail
     * 
     * @param fragment
     * @param content
     * @param mStatuses
     * @param bUseCache
     */
    public static void openStatusDetail(TripBaseFragment fragment, StatusContent content,
                                        List<StatusContent> mStatuses, boolean bUseCache) {
        // content is read without a null check, so callers must pass a non-null post; a null
        // fragment makes the whole call do nothing.
        if (fragment != null) {
            // A jump URL supplied by the server takes priority over the built-in detail page, so a
            // post with jumpUrl set never reaches the community_detail route.
            if (!TextUtils.isEmpty(content.getJumpUrl())) {
                FoundationHelper.openUrl(fragment, content.getJumpUrl());
            } else {
                FragmentArgs fragmentArgs = new FragmentArgs();
                fragmentArgs.add("postId", content.getId());
                Bundle bundle = FragmentArgs.transToBundle(fragmentArgs,fragment.getActivity());
                // Opened for result with REQ_QWITTER_DETAIL, so the calling fragment can react
                // when the detail page returns.
                Nav.from(fragment.getContext()).withExtras(bundle).forResult(BaseSquareFragment.REQ_QWITTER_DETAIL).toUri(NavUri.scheme("page").host("community_detail"));
                Activity activity = fragment.getActivity();
                // getActivity() is null once the fragment is detached, so the slide transition is
                // applied only while the fragment is attached.
                if(activity!=null){
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }

        }
    }

    /**
     * open fusion url
     * 
     * @param fragment
     * @param fusionUrl
     */
    public static void openFusionUrl(TripBaseFragment fragment, String fusionUrl) {
        // An empty URL or a null fragment is ignored.
        if (!TextUtils.isEmpty(fusionUrl) && fragment != null) {
            FusionMessage fusionMessage = FusionProtocolManager.parseURL(fusionUrl);
            // Only URLs that parse to the Page scheme are opened; any other scheme, or a URL that
            // fails to parse, is dropped without a log entry.
            if (fusionMessage != null
                    && FusionMessage.SCHEME.Page.equals(fusionMessage.getScheme())) {
                fragment.openPage(fusionMessage);
            }
        }
    }

    /**
     * create post content
     * 
     * @param fragment
     * @param message
     * @param me
     * @return
     */
    public static StatusContent createPostContent(TripBaseFragment fragment,
                                                  PublishPostBean message, UserInfo me) {
        // Builds a status bean from the draft so that the shared toStatusContent conversion can be
        // reused for a post that has not come from the server.
        QwitterStatusBean statusBean = new QwitterStatusBean();
        statusBean.setContent(message.getContent());
        List<MediaInfo> mediaInfos = message.getMediaInfos();
        // Only the URL of each media item is carried over; width and height are left unset on the
        // ImageBean, so the resulting PicUrls get whatever the bean returns by default.
        if (mediaInfos != null && mediaInfos.size() > 0) {
            List<ImageBean> imageList = new ArrayList<ImageBean>();
            for (MediaInfo mediaInfo : mediaInfos) {
                ImageBean imageBean = new ImageBean();
                imageBean.setUrl(mediaInfo.getUrl());
                imageList.add(imageBean);
            }
            statusBean.setImageList(imageList);
        }
        // A location is always attached, even when every draft location field is null, so
        // toStatusContent always builds a Geo for a draft.
        LocationBean location = new LocationBean();
        location.city = message.getCityName();
        location.address = message.getAddress();
        location.poiName = message.getPoiName();
        location.poiCityName = message.getPoiCityName();
        statusBean.setLocation(location);
        QwitterBean qwitterBean = new QwitterBean();
        qwitterBean.setPostInfo(statusBean);
        qwitterBean.setUserInfo(me);
        // With a null fragment this returns a StatusContent with no fields copied, and the setters
        // below still run on it.
        StatusContent statusContent = toStatusContent(fragment, qwitterBean);
        // A fixed "just published" label replaces the relative time that a server post would show.
        statusContent.displayTime = "刚刚 发布";
        statusContent.setRetryCachedName(message.getCacheName());
        statusContent.setVideoUrl(message.getVideoUrl());
        statusContent.setLocalvideoThub(message.getLocalvideoThub());
        statusContent.setServerVideoThub(message.getServerVideoThub());
        statusContent.setVideoInfo(message.getVideoInfo());
        statusContent.setJourneyCard(message.getJourneyCard());

        statusContent.setErrorMsg(message.getErrorMsg());
        
        // Together info is built only when a departure is set, and the route and time labels are
        // fixed text. For example, a draft with a departure and a destination gets both values
        // with those two labels.
        if(!TextUtils.isEmpty(message.getDeparture())){
            TogetherInfo togetherInfo = new TogetherInfo();
            togetherInfo.setLineDestination(message.getDestination());
            togetherInfo.setLineName("路线：");
            togetherInfo.setTimeName("时间：");
            togetherInfo.setDepartureTime(message.getDepartureTime());
            togetherInfo.setLineDeparture(message.getDeparture());
            statusContent.setTogetherInfo(togetherInfo);
        }
        // Set after the conversion, so the draft id overrides the id that toStatusContent copied
        // from the status bean.
        statusContent.setId(message.getId());
        // getUser() is non-null only when toStatusContent received a non-null me, so me can be
        // read here. The screen name is changed to the nick instead of the tbNick that the
        // conversion used.
        if(statusContent.getUser()!=null) {
            statusContent.getUser().setScreen_name(me.getNick());
        }
        
        return statusContent;
    }

    /**
     * create new status content,use page info.
     * @param fragment
     * @param qwitterBean
     * @return
     */
    public static StatusContent toStatusContent(Fragment fragment, QwitterBean qwitterBean) {
        // Returns an empty StatusContent when fragment is null; otherwise copies the post bean
        // field by field and then the author.
        StatusContent statusContent = new StatusContent();
        if(fragment!=null) {
            statusContent.reportJumpInfo = qwitterBean.getPostInfo().reportJumpInfo;
            QwitterStatusBean statusBean = qwitterBean.getPostInfo();
            if (statusBean != null) {
                statusContent.postType = statusBean.postType;
                statusContent.photoTime = statusBean.photoTime;
                statusContent.setSourceId(statusBean.getSourceId());
                statusContent.setAppBizType(qwitterBean.getAppBizType());
                statusContent.setText(statusBean.getContent());
                statusContent.setId(statusBean.getPostId());
                statusContent.setHeadlineId(statusBean.getHeadlineId());
                // The reply count is stored as text, so 12 becomes "12".
                statusContent.setComments_count(String.valueOf(statusBean.getReplycount()));
                // set support info
                statusContent.setAttitudes_count(statusBean.getSupport());
                statusContent.setIsLiked(qwitterBean.isSupported());
                statusContent.setOperationTypes(qwitterBean.getOplist());
                // set location info
                LocationBean loc = statusBean.getLocation();
                // A Geo is created only when the bean has a location; otherwise the content keeps
                // its default geo.
                if (loc != null) {
                    Geo geo = new Geo();
                    geo.setCity_name(loc.city);
                    geo.setAddress(loc.address);
                    geo.setDestJumpUrl(loc.destJumpUrl);
                    geo.setPoiJumpUrl(loc.poiJumpUrl);
                    geo.displayName = loc.displayName;
                    geo.poiName = loc.poiName;
                    geo.poiCityName = loc.poiCityName;
                    geo.countryJumpUrl = loc.countryJumpUrl;
                    geo.country = loc.country;
                    statusContent.setGeo(geo);
                }
                // display photos
                PicUrls[] mMultiPicUrls = toPicUrls(statusBean.getImageList(), fragment.getActivity());
                // toPicUrls returns null for a missing or empty image list, and in that case the
                // content keeps its default pictures.
                if (mMultiPicUrls != null) {
                    statusContent.setPic_urls(mMultiPicUrls);
                }
                if (!TextUtils.isEmpty(statusBean.getSource())) { // set status source
                    statusContent.setSource(statusBean.getSource());
                }

                // set created time
                statusContent.setCreated_at(statusBean.getCtime());
                statusContent.setAttrs(statusBean.getAttrs());

                if (statusBean.getPostCardInfo() != null) {
                    statusContent.setPostCardInfo(statusBean.getPostCardInfo());
                }
                // The video object uses the object key and falls back to the raw video URL when
                // the key is empty.
                if(statusBean.getVideoInfo() != null){
                    statusContent.getVideoInfo().setCoverImg(statusBean.getVideoInfo().getCoverImg());
                    if(TextUtils.isEmpty(statusBean.getVideoInfo().getObjectKey())){
                        statusContent.getVideoInfo().setObject(statusBean.getVideoInfo().vedioUrl);
                    }else{
                        statusContent.getVideoInfo().setObject(statusBean.getVideoInfo().getObjectKey());
                    }
                }
                statusContent.setJourneyCard(statusBean.getJourneyCard());

                // set detail jumpInfo
                String jumpUrl = statusBean.getJumpUrl();
                // Only a non-empty jump URL is copied. That field later makes openStatusDetail
                // open the URL instead of the built-in detail page.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    statusContent.setJumpUrl(jumpUrl);
                }
                //set together info
                if(statusBean.getTogetherInfo() != null){
                    statusContent.setTogetherInfo(statusBean.getTogetherInfo());
                }
                
                // Blank text skips the styled-text step entirely.
                if (!StringUtils.isBlank(statusContent.getText())) {
                    // build the styled text once per post and cache it
                    if (!PostsCacheHelper.spannableCache.containsKey(statusContent.getId())){
                        String text = statusContent.getText();
                        // Newlines become <br> because the text is parsed as HTML in the next
                        // step.
                        text = text.replaceAll("\n", "<br>");
                        // Every occurrence of the colour #009FF0 in the markup is replaced by
                        // #ee9900 before parsing.
                        text = text.replaceAll("#009FF0", "#ee9900");
                        SpannableStringBuilder b = TimelineItemView.generateSpannableStringBuilder(DiscoveryHtml.fromHtml(text), statusContent, fragment);
                        PostsCacheHelper.spannableCache.put(statusContent.getId(), b);
                    }
                    
                }
                
                
            }

            // The name comes from the nick and the screen name from the tbNick. The avatar URL is
            // passed through Utils.getCdnImageUrl before being stored.
            UserInfo userInfo = qwitterBean.getUserInfo();
            if (userInfo != null) {
                WeiBoUser user = new WeiBoUser();
                user.setName(userInfo.getNick());
                user.setScreen_name(userInfo.getTbNick());
                String imgUrl = userInfo.getImg();
                user.setProfile_image_url(Utils.getCdnImageUrl(fragment.getActivity(), imgUrl, 60));
                user.setSourceId(statusBean.getSourceId());
                user.setTypeUrl(userInfo.getTypeUrl());
                user.setJumpInfo(userInfo.getJumpInfo());
                statusContent.setUser(user);
            }
        }
        return statusContent;
    }

    /**
     * Caps the list at nine entries; twelve images, for example, give an array of nine built from
     * the first nine. A null or empty list returns null. Every thumbnail uses the single-image
     * quality only when the capped array has exactly one entry.
     */
    private static PicUrls[] toPicUrls(List<ImageBean> imageList,Context context) {
        PicUrls[] picUrls = null;
        if (imageList != null && imageList.size() > 0) {

            int showCount = imageList.size();
            if (showCount > 9) {
                showCount = 9;
            }
            picUrls = new PicUrls[showCount];
            for (int i = 0; i < showCount; i++) {
                ImageBean imgUrl = imageList.get(i);
                String url = imgUrl.getUrl();
                PicUrls picurl = new PicUrls();
                picurl.setPicUrl(imgUrl.getUrl());
                // picUrls.length is the capped count, so only a one-image post gets the larger
                // single-image thumbnail.
                picurl.setThumbnail_pic(getThumbnailUrl(context,url,picUrls.length == 1));
                picurl.height = imgUrl.getHeight();
                picurl.width = imgUrl.getWidth();
                picUrls[i] = picurl;
            }
        }
        return picUrls;
    }
    
    /**
     * Picks a webp quality from two facts: whether there is one image or several, and whether the
     * device is on Wi-Fi. A single image gets 200 on Wi-Fi and 180 otherwise; several images get
     * 160 and 140. For example, a three-image post on mobile data passes 140 to Utils.getWebpUrl.
     */
    public static String getThumbnailUrl(Context ctx,String url,boolean isSingle){
        String thumbnailUrl = url;
        // A non-null URL without an http prefix, such as a local path, is returned unchanged
        // without checking the network.
        if (url != null && !url.startsWith("http") && !url.startsWith("https")) {
            return thumbnailUrl;
        }
        boolean isWifi = SystemUtils.getNetWorkType(ctx) == SystemUtils.NetWorkType.wifi;
        if (isSingle) {
            int quality = 0;
            if (isWifi) {
                quality = 200;
            } else {
                quality = 180;
            }
            thumbnailUrl = Utils.getWebpUrl(url, quality);
        } else {
            int quality = 0;
            if (isWifi) {
                quality = 160;
            } else {
                quality = 140;
            }
            thumbnailUrl = Utils.getWebpUrl(url, quality);
        }
        return thumbnailUrl;
    }

    /**
     * create published post content
     * 
     * @param fragment
     * @param message
     * @param me
     * @return
     */
    public static StatusContent createPublishedContent(TripBaseFragment fragment,
                                                       PublishPostBean message, UserInfo me) {
        // Returns null for a null message. Unlike createPostContent, it overwrites the text, the
        // pictures and the user with draft values after the conversion.
        StatusContent statusContent = null;

        if (message != null) {
            QwitterStatusBean statusBean = new QwitterStatusBean();
            List<MediaInfo> mediaInfos = message.getMediaInfos();
            if (mediaInfos != null && mediaInfos.size() > 0) {
                List<ImageBean> imageList = new ArrayList<ImageBean>();
                for (MediaInfo mediaInfo : mediaInfos) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setUrl(mediaInfo.getUrl());
                    imageList.add(imageBean);
                }
                statusBean.setImageList(imageList);
            }
            LocationBean location = new LocationBean();
            location.city = message.getCityName();
            location.address = message.getAddress();
            location.poiName = message.getPoiName();
            location.poiCityName = message.getPoiCityName();
            statusBean.setLocation(location);

            QwitterBean qwitterBean = new QwitterBean();
            qwitterBean.setPostInfo(statusBean);
            qwitterBean.setUserInfo(me);
            statusContent = toStatusContent(fragment,qwitterBean);
            statusContent.displayTime = "刚刚 发布";
            statusContent.setErrorMsg(message.getErrorMsg());
            // The status bean built above was given no content, so the text is taken straight from
            // the draft here.
            statusContent.setText(message.getContent());
            statusContent.setRetryCachedName(message.getCacheName());
            List<MediaInfo> mediaInfos2 = message.getMediaInfos();
            // Pictures are rebuilt from the raw media URLs and capped at nine, as in toPicUrls.
            // The full URL also serves as the thumbnail, replacing the webp thumbnails made during
            // conversion.
            if (mediaInfos2 != null && mediaInfos2.size() > 0) {
                int showCount = mediaInfos2.size();
                if (showCount > 9) {
                    showCount = 9;
                }
                PicUrls[] picUrls = new PicUrls[showCount];
                for (int i = 0; i < showCount; i++) {
                    MediaInfo mediaInfo = mediaInfos2.get(i);
                    PicUrls picurl = new PicUrls();
                    picurl.setThumbnail_pic(mediaInfo.getUrl());
                    picurl.setPicUrl(mediaInfo.getUrl());
                    picUrls[i] = picurl;
                }
                
                statusContent.setPic_urls(picUrls);
            }

            // A fresh user built from me replaces the one made during conversion, so me must be
            // non-null. It uses the nick for both names, the uid as id and the raw avatar URL.
            WeiBoUser user = new WeiBoUser();
            user.setScreen_name(me.getNick());
            user.setName(me.getNick());
            user.setId(me.getUid());
            user.setProfile_image_url(me.getImg());
            user.setJumpInfo(me.getJumpInfo());
            statusContent.setUser(user);
            statusContent.setLocalvideoThub(message.getLocalvideoThub());
            statusContent.setServerVideoThub(message.getServerVideoThub());
            statusContent.setVideoUrl(message.getVideoUrl());
            statusContent.setVideoInfo(message.getVideoInfo());
            statusContent.setJourneyCard(message.getJourneyCard());
            if(!TextUtils.isEmpty(message.getDeparture())){
                TogetherInfo togetherInfo = new TogetherInfo();
                togetherInfo.setLineDestination(message.getDestination());
                togetherInfo.setLineName("路线：");
                togetherInfo.setTimeName("时间：");
                togetherInfo.setDepartureTime(message.getDepartureTime());
                togetherInfo.setLineDeparture(message.getDeparture());
                statusContent.setTogetherInfo(togetherInfo);
            }
            // As in createPostContent, the draft id overrides the id from the conversion.
            statusContent.setId(message.getId());
        }
        return statusContent;
    }


    /**
     * Does nothing for a null context or user. The profile is skipped in one case only: when the
     * top activity is already the user home activity and the user's id equals the logged-in id.
     * Every other case opens the user's jump info.
     */
    public static void openUserProfile(Context context,WeiBoUser user) {
        if (context != null && user != null) {
            Activity topActivity = RunningPageStack.getTopActivity();
            if (topActivity == null || !(topActivity instanceof QwitterUserHomeActivity) || !TextUtils.equals(LoginManager.getInstance().getUserId(), user.getId())) {
              OpenPageUtil.openPageByJumpInfo(context,user.getJumpInfo());

            }
        }
    }
}
