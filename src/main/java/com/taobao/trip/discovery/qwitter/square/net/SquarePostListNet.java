/*
 * Request and response types for the home post list mtop API. HomePostListRequest holds the API
 * name, version and session flags, plus paging, filter, tab and user fields that callers fill
 * through plain setters with no checks. HomePostListResponse carries the returned
 * HomePostListData. Both implement Serializable with fixed serialVersionUIDs, and getDbKey derives
 * a key from the API name and tab type alone.
 */
package com.taobao.trip.discovery.qwitter.square.net;

import com.taobao.trip.discovery.qwitter.square.net.data.HomePostListData;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SquarePostListNet {

    public static class HomePostListRequest implements Serializable, IMTOPDataObject {

        /**
         * A fixed serialVersionUID keeps serialized request objects compatible as long as the
         * field layout stays compatible and the value is not changed.
         */
        private static final long serialVersionUID = -1708776466859324889L;
        public String API_NAME = "mtop.trip.community.getHomePostList";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;

        /**
         * Paging values are kept as strings exactly as set, and nothing here parses or checks
         * them.
         */
        private String pageNo;
        String startId;
        String startTime;

        private int color;

        private String destination;//目的地
        private String departure;//出发地
        private String rankType;//榜单类型

        public String getRankType() {
            return rankType;
        }

        public void setRankType(String rankType) {
            this.rankType = rankType;
        }

        public String getDeparture() {
            return departure;
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getPageNo() {
            return pageNo;
        }

        /**
         * The argument is stored as pageNo as given, and null is accepted.
         */
        public void setPageNo(String at) {
            this.pageNo = at;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        String cityName;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String city) {
            this.cityName = city;
        }

        int fcVersion;

        public int getFcVersion() {
            return fcVersion;
        }

        public void setFcVersion(int fcVersion) {
            this.fcVersion = fcVersion;
        }

        String userId;
        String userNick;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getStartId() {
            return startId;
        }

        public void setStartId(String startId) {
            this.startId = startId;
        }

        String sid;
        int tabType;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public int getTabType() {
            return tabType;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }


        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * Joins the API name and tabType with an underscore. For example, tabType 2 gives
         * "mtop.trip.community.getHomePostList_2". Requests that differ only in page, city, user
         * or filters share one key.
         */
        public String getDbKey() {
            return API_NAME + "_" + tabType;
        }
    }

    public static class HomePostListResponse extends BaseOutDo implements Serializable {

        /**
         * Fixed serialVersionUID for the response, kept separate from the request's.
         */
        private static final long serialVersionUID = -1967629310940159317L;
        HomePostListData data;

        /**
         * Narrows the return type to HomePostListData. It returns null until setData has been
         * called.
         */
        @Override
        public HomePostListData getData() {
            return data;
        }

        public void setData(HomePostListData data) {
            this.data = data;
        }

    }
}
