/*
 * Holds every field of a post as plain accessors or public fields, with no logic besides
 * compareTo. Text, place, tags, media, video and journey data describe the content. journeyCard,
 * photoLoc, photoTime and photoColor have getters but no setters or constructor, so within this
 * class they are filled only by deserialization. Numeric-looking values such as coordinates,
 * timestamp and videoSize are strings and need parsing by readers.
 */
package com.taobao.trip.discovery.qwitter.publish.model;

import com.taobao.trip.discovery.qwitter.common.model.JourneyCard;
import com.taobao.trip.discovery.qwitter.common.model.VideoInfo;
import com.zenvelix.picturecomment.data.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post being published, and its draft: the publish page fills it, it travels as JSON in the
 * publish message's "publish_info", PostsCacheHelper keeps it as JSON under its cacheName, and the
 * broadcasts carry it. The natural order puts the most recently saved (highest sortIndex) first.
 */
public class PublishPostBean implements Serializable, Comparable<PublishPostBean> {
    private String id;
    private String cacheName;
    /**
     * compareTo uses only this field, so two drafts with equal sortIndex compare as 0 even if
     * their content differs, and a TreeSet keeps just one of them.
     */
    private long sortIndex;
    private String content;
    private String type;
    private String taskId;
    private String timestamp;
    private String errorMsg;
    private String cityName;
    private String poiName;
    private String poiCityName;
    private String address;
    private String locationInfo;
    private String latitude;
    private String longitude;
    private List<String> tagList;
    private List<MediaInfo> mediaInfos;
    private List<PublishImageBean> imageList;
    private String videoUrl;
    private String localvideoThub;
    private String serverVideoThub;
    private VideoInfo videoInfo;
    private String departure;
    private String departureTime;
    /**
     * Declared as ArrayList rather than List in both the field and its accessors, so callers must
     * pass an ArrayList.
     */
    private ArrayList<String> destination;
    private JourneyCard journeyCard;
    private String photoLoc;
    private String photoTime;
    private String photoColor;
    /**
     * These public fields are read and written directly and form part of the Serializable state,
     * like the private fields.
     */
    public String title;
    /** The writing tips as a JSON array of DiscoveryPostNoteTipsBean. */
    public String tips;
    public String sourceId;
    public String sourceExt;
    public String videoSize;

    @Override
    public int compareTo(PublishPostBean other) {
        // The comparison is reversed: with this at 5 and other at 3, other is smaller, so the
        // result is -1 and this sorts first. Comparing instead of subtracting avoids overflow for
        // far-apart longs, and a null other throws NullPointerException.
        return other.sortIndex < sortIndex ? -1 : (other.sortIndex == sortIndex ? 0 : 1);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public long getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Kept as a string, so code that compares times must parse it first.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiCityName() {
        return poiCityName;
    }

    public void setPoiCityName(String poiCityName) {
        this.poiCityName = poiCityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * The setter keeps the caller's list itself, so later changes to that list show up in this
     * bean.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<MediaInfo> getMediaInfos() {
        return mediaInfos;
    }

    public void setMediaInfos(List<MediaInfo> mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    public List<PublishImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<PublishImageBean> imageList) {
        this.imageList = imageList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocalvideoThub() {
        return localvideoThub;
    }

    public void setLocalvideoThub(String localvideoThub) {
        this.localvideoThub = localvideoThub;
    }

    public String getServerVideoThub() {
        return serverVideoThub;
    }

    public void setServerVideoThub(String serverVideoThub) {
        this.serverVideoThub = serverVideoThub;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Returns the stored list itself, so changes made through it change this draft.
     */
    public ArrayList<String> getDestination() {
        return destination;
    }

    public void setDestination(ArrayList<String> destination) {
        this.destination = destination;
    }

    /**
     * This getter and the photo getters below have no matching setters here.
     */
    public JourneyCard getJourneyCard() {
        return journeyCard;
    }

    public String getPhotoLoc() {
        return photoLoc;
    }

    public String getPhotoTime() {
        return photoTime;
    }

    public String getPhotoColor() {
        return photoColor;
    }
}
