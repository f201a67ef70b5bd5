/*
 * Describes the publish-post call mtop.trip.community.publishPost: Request holds what the user
 * posts and where it was taken, and Response carries the answer as SquarePublishResponseData. A
 * caller fills the Request through its setters, and assigns the public fields locationInfo, title,
 * tips, sourceId and ext directly, before it is sent as an IMTOPDataObject. The reply arrives as a
 * Response, whose getData returns the typed payload.
 */
package com.taobao.trip.discovery.qwitter.publish.net;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request and response for publishing a post. The list-valued fields (imageList, videoInfo,
 * journeyCard, tagList) travel as JSON text.
 */
public class SquarePublishMtop {

    /**
     * Every value here is a String except destination, so latitude, longitude and timestamp must
     * already be formatted as text by the caller before they are set.
     */
    public static class Request implements Serializable, IMTOPDataObject {
        /**
         * The API name and version of the call are kept as instance fields on each request object,
         * next to its data, rather than as constants.
         */
        public String API_NAME = "mtop.trip.community.publishPost";
        public String VERSION = "1.0";
        /**
         * Call flags: no ecode and a session required, as opposed to the topic detail call, which
         * asks for neither.
         */
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = true;
        private String content;
        private String address;
        private String photoLoc;
        private String photoTime;
        private String photoColor;
        private String taskId;
        private String imageList;
        private String videoInfo;
        private String type;
        private String journeyCard;
        private String cityName;
        private String latitude;
        private String longitude;
        private String tagList;
        private String timestamp;
        private String departure;
        private String departureTime;
        /**
         * destination is the only list-valued field kept as a List rather than JSON text.
         * setDestination stores the caller's own list, so later changes to that list show in the
         * request.
         */
        private List<String> destination;
        /**
         * These public fields have no setters and are assigned directly by callers; they stay null
         * unless set.
         */
        public String locationInfo;
        public String title;
        public String tips;
        public String sourceId;
        /** {"sourceExt": ...} as JSON text. */
        public String ext;

        public void setContent(String content) {
            this.content = content;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPhotoLoc(String photoLoc) {
            this.photoLoc = photoLoc;
        }

        public void setPhotoTime(String photoTime) {
            this.photoTime = photoTime;
        }

        public void setPhotoColor(String photoColor) {
            this.photoColor = photoColor;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setImageList(String imageList) {
            this.imageList = imageList;
        }

        public void setVideoInfo(String videoInfo) {
            this.videoInfo = videoInfo;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setJourneyCard(String journeyCard) {
            this.journeyCard = journeyCard;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setTagList(String tagList) {
            this.tagList = tagList;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }

        public void setDestination(List<String> destination) {
            this.destination = destination;
        }
    }

    /**
     * getData narrows BaseOutDo's data to SquarePublishResponseData and returns null until setData
     * has stored one.
     */
    public static class Response extends BaseOutDo implements Serializable {
        private SquarePublishResponseData data;

        @Override
        public SquarePublishResponseData getData() {
            return data;
        }

        public void setData(SquarePublishResponseData data) {
            this.data = data;
        }
    }
}
