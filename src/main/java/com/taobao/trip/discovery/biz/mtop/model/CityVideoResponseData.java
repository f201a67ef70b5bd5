/*
 * Holds a list of post entries for the city video call, each entry bundling user, post, rating,
 * paging and operation fields. Only the list lives on the outer class. Every entry is a
 * PostInfoResponse, an inner class whose instances are tied to an outer instance.
 */
package com.taobao.trip.discovery.biz.mtop.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CityVideoResponseData implements IMTOPDataObject {
    /**
     * Not initialised, so getVideoPostInfo returns null until setVideoPostInfo is called.
     */
    private List<PostInfoResponse> videoPostInfo;

    public List<PostInfoResponse> getVideoPostInfo() {
        return videoPostInfo;
    }

    public void setVideoPostInfo(List<PostInfoResponse> videoPostInfo) {
        this.videoPostInfo = videoPostInfo;
    }

    /**
     * Because this is a non-static inner class, a PostInfoResponse can only be created through an
     * existing CityVideoResponseData instance, for example outer.new PostInfoResponse().
     */
    public class PostInfoResponse implements IMTOPDataObject {
        /**
         * Has no default and stays null until setOperateInfo is called.
         */
        private Map<String, String> operateInfo;
        /**
         * Starts as an empty ArrayList, so getMixRates returns a non-null list unless setMixRates
         * is passed null.
         */
        private List<MixItemRateVO> mixRates = new ArrayList<>();
        private UserInfo userInfo;
        private boolean supported;
        private PostInfo postInfo;
        /**
         * totalNum and hasNextPage are boxed Integers, so both are null until set, and unboxing
         * either one before then throws a NullPointerException.
         */
        private Integer totalNum;
        private Integer hasNextPage;
        private String oplist;
        private String appBizType;

        public String getAppBizType() {
            return appBizType;
        }

        public void setAppBizType(String appBizType) {
            this.appBizType = appBizType;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public boolean isSupported() {
            return supported;
        }

        public void setSupported(boolean supported) {
            this.supported = supported;
        }

        public PostInfo getPostInfo() {
            return postInfo;
        }

        public void setPostInfo(PostInfo postInfo) {
            this.postInfo = postInfo;
        }

        public String getOplist() {
            return oplist;
        }

        public void setOplist(String oplist) {
            this.oplist = oplist;
        }

        public List<MixItemRateVO> getMixRates() {
            return mixRates;
        }

        public void setMixRates(List<MixItemRateVO> mixRates) {
            this.mixRates = mixRates;
        }

        public Integer getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(Integer totalNum) {
            this.totalNum = totalNum;
        }

        public Integer getHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(Integer hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public Map<String, String> getOperateInfo() {
            return operateInfo;
        }

        public void setOperateInfo(Map<String, String> operateInfo) {
            this.operateInfo = operateInfo;
        }
    }
}
